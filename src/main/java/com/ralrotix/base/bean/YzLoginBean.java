package com.ralrotix.base.bean;

/**
 * Login data a Youzan shop page asks for.
 */
public class YzLoginBean {
}
