package com.cs.createtime

import android.app.Application
import android.content.Context

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
    }
    companion object {
        /**
         * Must be set through setContext first. Calling getContext before that throws, because
         * onCreate never sets it.
         */
        private lateinit var context: Context

        fun setContext(con: Context) {
            context = con
        }

        fun getContext(): Context {
            return context
        }
    }
}
