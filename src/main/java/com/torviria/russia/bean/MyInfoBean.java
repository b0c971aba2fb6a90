/*
 * Plain data holder for a list of info-detail entries plus an integer success code, read and
 * written through getters and setters. The snake_case field names carry over unchanged into each
 * getter and setter pair, so a rename has to touch all three together.
 */
package com.torviria.russia.bean;

import java.util.List;

public class MyInfoBean {
    private List<InfoDetailBean> info_detail;
    /**
     * success is an int, not a boolean; it stays 0 if never set.
     */
    private int success;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<InfoDetailBean> getInfo_detail() {
        return info_detail;
    }

    public void setInfo_detail(List<InfoDetailBean> info_detail) {
        this.info_detail = info_detail;
    }

    /**
     * Static nested class, so entries can be created without an outer MyInfoBean instance; each
     * holds image and text links, a title, two text fields and a time.
     */
    public static class InfoDetailBean {
        private String image_url;
        private String text_url;
        private String info_title;
        private String info_tex;
        /**
         * time is a long defaulting to 0; this class sets no unit for it.
         */
        private long time;
        private String info_text_1;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getText_url() {
            return text_url;
        }

        public void setText_url(String text_url) {
            this.text_url = text_url;
        }

        public String getInfo_title() {
            return info_title;
        }

        public void setInfo_title(String info_title) {
            this.info_title = info_title;
        }

        public String getInfo_tex() {
            return info_tex;
        }

        public void setInfo_tex(String info_tex) {
            this.info_tex = info_tex;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getInfo_text_1() {
            return info_text_1;
        }

        public void setInfo_text_1(String info_text_1) {
            this.info_text_1 = info_text_1;
        }
    }
}
