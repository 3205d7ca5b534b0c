package com.ralrevio.clean.bean;

/**
 * The goods on sale: the price now and the original price.
 */
public class GooInfo {
    private float price;
    private float originalPrice;

    public float getPrice() {
        return price;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }
}
