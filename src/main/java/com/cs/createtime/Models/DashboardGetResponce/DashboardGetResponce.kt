package com.cs.createtime.Models.DashboardGetResponce

import com.google.gson.annotations.SerializedName

/**
 * All fields are non-null, and `data` here is a list rather than one object.
 */
data class DashboardGetResponce(
    @SerializedName("Data")
    val `data`: List<Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
