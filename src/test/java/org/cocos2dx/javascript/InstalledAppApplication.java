package org.cocos2dx.javascript;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app as Android runs it after install: the manifest's normal permissions are granted before
 * AppApplication starts Adjust, which refuses to start without INTERNET.
 */
public class InstalledAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        super.onCreate();
    }
}
