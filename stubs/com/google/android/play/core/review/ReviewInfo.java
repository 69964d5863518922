/*
 * Stand-in for Play in-app review (an app-store service, not reachable here): only the members
 * the project calls. See README and ReviewManager.
 */
package com.google.android.play.core.review;

//what a successful request hands to launchReviewFlow
public class ReviewInfo {
    ReviewInfo() {
    }
}
