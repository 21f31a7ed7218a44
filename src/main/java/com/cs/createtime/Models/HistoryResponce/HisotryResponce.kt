package com.cs.createtime.Models.HistoryResponce

import com.google.gson.annotations.SerializedName

/**
 * status and `data` are independent fields; nothing here ties an empty `data` list to status.
 */
data class HisotryResponce(
    @SerializedName("Data")
    val `data`: List<Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
