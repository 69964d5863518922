/*
 * Stand-in for AppLovin MAX (an ad service that cannot serve ads here): only the members the
 * project calls. See README.
 */
package com.applovin.mediation;

/**
 * A placeholder ad filled by the stand-in. Its revenue is impressionRevenue at the time it was
 * filled; a test may set that value.
 */
public class MaxAd {
    public static double impressionRevenue = 0.002;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue = impressionRevenue;
    private String placement;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }
}
