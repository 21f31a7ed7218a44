package com.cs.createtime

import android.app.Application
import android.content.Context

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }
    companion object {
        /**
         * Set in onCreate, before any screen opens.
         */
        lateinit var context: Context
    }
}
