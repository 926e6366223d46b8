/*
 * Rx error consumer that swallows every throwable; its shared instance is the clock subscription's
 * error handler.
 */
package com.cyravio.premium.fragment

import io.reactivex.rxjava3.functions.Consumer

class ErrorIgnorer :
    Consumer<Throwable> {
    @Override
    override fun accept(throwable: Throwable) {
    }

companion object{
     val instance = ErrorIgnorer()
} }
