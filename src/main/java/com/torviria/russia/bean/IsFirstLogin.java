/*
 * Holds one first-login flag, which is false until setFirst changes it.
 */
package com.torviria.russia.bean;

public class IsFirstLogin {
    private boolean isFirst = false;

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
