package org.cocos2dx.javascript;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Keeps the events the app hands to Firebase, which has no Play services to send them here. */
@Implements(FirebaseAnalytics.class)
public class ShadowFirebaseAnalytics {
    static final List<String> names = new ArrayList<String>();
    static final List<Bundle> params = new ArrayList<Bundle>();

    /** The parameters of the latest event of that name. */
    static Bundle last(String name) {
        return params.get(names.lastIndexOf(name));
    }

    @Implementation
    protected void logEvent(String name, Bundle bundle) {
        names.add(name);
        params.add(bundle);
    }
}
