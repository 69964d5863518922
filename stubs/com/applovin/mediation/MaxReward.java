/*
 * Stand-in for AppLovin MAX (an ad service that cannot serve ads here): only the members the
 * project calls. See README.
 */
package com.applovin.mediation;

public class MaxReward {
    private final int amount;
    private final String label;

    public MaxReward(int amount, String label) {
        this.amount = amount;
        this.label = label;
    }

    public int getAmount() {
        return amount;
    }

    public String getLabel() {
        return label;
    }
}
