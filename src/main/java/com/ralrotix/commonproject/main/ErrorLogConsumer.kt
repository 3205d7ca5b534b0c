package com.ralrotix.commonproject.main

import app.log.util.Logger

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // A Throwable without a message is logged as its own description.
        Logger.error(t.message ?: t.toString())
    }
}
