/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not served by any registry).
 * It renders nothing: there is no GL thread, so runOnGLThread runs the work on the main thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
