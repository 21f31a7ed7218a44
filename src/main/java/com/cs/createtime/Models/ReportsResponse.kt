/*
 * Gson model of a report reply whose Data is a single string, with status and messages.
 */
package com.cs.createtime.Models

import com.google.gson.annotations.SerializedName

data class ReportsResponse(
    @SerializedName("Data")
    val `data`: String,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
