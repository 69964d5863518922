/*
 * Stand-in for Play in-app review (an app-store service, not reachable here): only the members
 * the project calls. See README and ReviewManager.
 */
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    private final int errorCode;

    ReviewException(int errorCode, String message) {
        super("Review error " + errorCode + ": " + message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
