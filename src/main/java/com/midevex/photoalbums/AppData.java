/*
 * Groups the records parsed from the app feeds; AppEntry is a mutable holder filled one field at a
 * time through its setters and read back through its getters.
 */
package com.midevex.photoalbums;

public class AppData {
    /**
     * One app of a feed: its name, store URL, image URL and, in the update feed, its label.
     */
    public static class AppEntry {
        /**
         * Each field stays null until its setter runs, so a reader gets null for any value that
         * was never set.
         */
        private String appName, appUrl, imgUrl, label;

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
