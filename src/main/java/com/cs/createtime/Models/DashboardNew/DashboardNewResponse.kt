package com.cs.createtime.Models.DashboardNew

import com.google.gson.annotations.SerializedName

/**
 * Unlike DashboardGetResponce, this adds statusCode and holds a single Data object.
 */
data class DashboardNewResponse(
    @SerializedName("StatusCode")
    val statusCode: Int,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("Status")
    val status: Boolean,
    @SerializedName("Data")
    val `data`: Data
)
