/*
 * Carries a ProjectDetail payload in data alongside the BaseResponse fields.
 */
package com.torviria.russia.bean;

public class ProjectDetailResponse extends BaseResponse{
    private ProjectDetail data;

    public ProjectDetail getData() {
        return data;
    }

    public void setData(ProjectDetail data) {
        this.data = data;
    }
}
