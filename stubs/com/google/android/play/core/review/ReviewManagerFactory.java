/*
 * Stand-in for Play in-app review (an app-store service, not reachable here): only the members
 * the project calls. See README and ReviewManager.
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager(context.getApplicationContext());
    }
}
