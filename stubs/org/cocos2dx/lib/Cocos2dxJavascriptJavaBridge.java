/*
 * Stand-in for the Cocos2d-x engine's JS bridge (the engine is not served by any registry). There
 * is no JS engine here: each string the Java side hands to the game is printed and logged under
 * the tag "evalString", so a run and a test can see what reached the game.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static void evalString(String value) {
        System.out.println("evalString: " + value);
        Log.i(TAG, value);
    }
}
