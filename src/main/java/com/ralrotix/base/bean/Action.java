package com.ralrotix.base.bean;

/**
 * A navigation action: launch is the route to open, launchParams what the page needs.
 */
public class Action {
    private String launch;
    private LaunchParamsBean launchParams;

    public String getLaunch() {
        return launch;
    }

    public void setLaunch(String launch) {
        this.launch = launch;
    }

    public LaunchParamsBean getLaunchParams() {
        return launchParams;
    }

    public void setLaunchParams(LaunchParamsBean launchParams) {
        this.launchParams = launchParams;
    }

    /**
     * Page options: htmlUrl and title of a web page, whether the phead header goes with it
     * (withHead) and whether it is loaded by POST (userPost), and free data for other pages.
     */
    public static class LaunchParamsBean {
        private String htmlUrl;
        private String title;
        private boolean withHead;
        private boolean userPost;
        private String environment;
        private Object data;

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public void setHtmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isWithHead() {
            return withHead;
        }

        public void setWithHead(boolean withHead) {
            this.withHead = withHead;
        }

        public boolean isUserPost() {
            return userPost;
        }

        public void setUserPost(boolean userPost) {
            this.userPost = userPost;
        }

        public String getEnvironment() {
            return environment;
        }

        public Object getData() {
            return data;
        }
    }
}
