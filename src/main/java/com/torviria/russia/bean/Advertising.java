package com.torviria.russia.bean;

/**
 * The advert; url is a path on the server.
 */
public class Advertising {
    private String url;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
