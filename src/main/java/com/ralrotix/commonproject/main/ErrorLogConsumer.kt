package com.ralrotix.commonproject.main

import b.a.a.a

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // A Throwable without a message is logged as its own description.
        a.c(t.message ?: t.toString())
    }
}
