/*
 * Holds one entry's drawable resource id, title and description text.
 */
package com.ralrevio.clean.weight

data class Item(var img: Int, var name: String, var text: String)
