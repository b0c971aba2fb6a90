/*
 * One Geocoding result; only its formatted address text is kept.
 */
package com.torviria.russia.bean;

public class Results {
    private String formatted_address;

    public String getFormatted_address() {
        return formatted_address;
    }
}
