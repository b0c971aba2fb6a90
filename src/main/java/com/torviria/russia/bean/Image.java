package com.torviria.russia.bean;

import android.net.Uri;

/**
 * An image of the device's gallery: its file path and content uri.
 */
public class Image {
    private String path;
    private Uri uri;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
