/*
 * Declares a single method that returns a list of Image beans.
 */
package com.torviria.russia.ui.personal.net;

import com.torviria.russia.bean.Image;

import java.util.List;

public interface Dao<T> {
    public List<Image> getData();
}
