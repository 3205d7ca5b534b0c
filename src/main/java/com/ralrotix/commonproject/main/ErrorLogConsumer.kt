package com.ralrotix.commonproject.main

import b.a.a.a

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // The !! requires the Throwable to have a non-null message.
        a.c(t.message!!)
    }
}
