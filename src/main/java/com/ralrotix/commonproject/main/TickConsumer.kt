/*
 * Receives each countdown tick and does nothing with it.
 */
package com.ralrotix.commonproject.main

import io.reactivex.functions.Consumer

object TickConsumer : Consumer<Long> {
    override fun accept(t: Long) {}
}
