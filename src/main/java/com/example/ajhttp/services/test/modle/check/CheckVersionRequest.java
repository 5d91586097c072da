package com.example.ajhttp.services.test.modle.check;

/**
 * Request of the update check; the market is sent as the "market" parameter.
 */
public class CheckVersionRequest {

    private String market;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }
}
