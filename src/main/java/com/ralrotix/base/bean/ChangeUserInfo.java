package com.ralrotix.base.bean;

/**
 * Changes to the user's profile.
 */
public class ChangeUserInfo {
}
