package com.cs.createtime.Models.DashboardNew

/**
 * ConfValue is always held as a String, whatever setting ConfKey names.
 */
data class AppConf(
    val ConfKey: String,
    val ConfValue: String
)
