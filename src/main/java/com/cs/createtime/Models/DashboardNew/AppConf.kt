package com.cs.createtime.Models.DashboardNew

import com.google.gson.annotations.SerializedName

/**
 * confValue is always held as a String, whatever setting confKey names.
 */
data class AppConf(
    @SerializedName("ConfKey")
    val confKey: String,
    @SerializedName("ConfValue")
    val confValue: String
)
