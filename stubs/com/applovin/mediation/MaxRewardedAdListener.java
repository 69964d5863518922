/*
 * Stand-in for AppLovin MAX (an ad service that cannot serve ads here): only the members the
 * project calls. See README.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
