package com.torviria.russia.bean;

import java.util.List;

/**
 * Google Geocoding reply; status is "OK" when results were found.
 */
public class AddressResponse {
    private String status;
    private List<Results> results;

    public String getStatus() {
        return status;
    }

    public List<Results> getResults() {
        return results;
    }
}
