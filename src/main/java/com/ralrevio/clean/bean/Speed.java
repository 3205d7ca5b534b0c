package com.ralrevio.clean.bean;

/**
 * One item's runs today and how far the current run is, in percent.
 */
public class Speed {
    private int todayCount;
    private int progress;

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
