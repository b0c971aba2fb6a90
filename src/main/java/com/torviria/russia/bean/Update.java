/*
 * Holds one app version record: a version string, change text, a download link, an int id and a
 * force flag.
 */
package com.torviria.russia.bean;

/**
 * 版本更新实体类
 */

public class Update {
    private String appVer;
    private String appContent;
    private String dlUrl;
    private int id;
    /**
     * isForce defaults to false when never set.
     */
    private boolean isForce;

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getAppContent() {
        return appContent;
    }

    public void setAppContent(String appContent) {
        this.appContent = appContent;
    }

    public String getDlUrl() {
        return dlUrl;
    }

    public void setDlUrl(String dlUrl) {
        this.dlUrl = dlUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Callers use getIsForce and setIsForce; there is no isForce() method.
     */
    public boolean getIsForce() {
        return isForce;
    }

    public void setIsForce(boolean force) {
        isForce = force;
    }
}
