/*
 * Stand-in for AppLovin MAX (an ad service that cannot serve ads here): only the members the
 * project calls. See README.
 */
package com.applovin.sdk;

import java.util.Locale;

public class AppLovinSdkConfiguration {

    //the device locale's country, such as "US"
    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
