package com.ralrotix.base.base;

/**
 * Loads ads for one host activity; the ad service hands it out.
 */
public interface AdLoader {
}
