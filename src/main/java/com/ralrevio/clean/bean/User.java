package com.ralrevio.clean.bean;

/**
 * The device's user from activation. paid is 1 once the user has paid; firstScreen 1 asks for the
 * splash ad.
 */
public class User {
    private String userId;
    private String advertiserId;
    private String aid;
    private String campaignId;
    private int paid;
    private int firstScreen;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getAid() {
        return aid;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public int getFirstScreen() {
        return firstScreen;
    }
}
