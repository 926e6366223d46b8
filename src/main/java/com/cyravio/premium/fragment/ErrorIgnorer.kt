package com.cyravio.premium.fragment

import e.a.a.e.c_2

/**
 * Drops every clock error silently; one shared instance serves all callers.
 */
class ErrorIgnorer :
    c_2<Throwable> {
    @Override
    override fun accept(throwable: Throwable) {
    }

companion object{
     val instance = ErrorIgnorer()
} }
