package com.ralrotix.base.bean;

/**
 * A dialog the main module is asked to show.
 */
public class DialogInfo {
}
