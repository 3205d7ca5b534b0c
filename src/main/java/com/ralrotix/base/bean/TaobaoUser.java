package com.ralrotix.base.bean;

/**
 * A Taobao account linked to the user.
 */
public class TaobaoUser {
}
