package com.ralrevio.clean.bean;

/**
 * The protection items of the home page; speed is how many seconds one run of the item takes.
 */
public enum ItemSpeed {
    JUNK("垃圾清理", 600),
    MEMORY("内存加速", 300),
    VIRUS("病毒查杀", 1800),
    BATTERY("电池保养", 3600);

    private final String title;
    private final int speed;

    ItemSpeed(String title, int speed) {
        this.title = title;
        this.speed = speed;
    }

    public String getTitle() {
        return title;
    }

    public int getSpeed() {
        return speed;
    }
}
