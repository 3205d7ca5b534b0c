package com.ralrotix.base.bean;

import java.util.List;

/**
 * Calendar events a page asks to add, and the JS callback that hears the outcome.
 */
public class CalendarEventBean {
    private String callback;
    private List<CalendarEventInnertBean> events;

    public String getCallback() {
        return callback;
    }

    public List<CalendarEventInnertBean> getEvents() {
        return events;
    }

    /**
     * One event: times in milliseconds, remind minutes before the start.
     */
    public static class CalendarEventInnertBean {
        private String title;
        private String description;
        private long startTime;
        private long endTime;
        private int remind;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getRemind() {
            return remind;
        }
    }
}
