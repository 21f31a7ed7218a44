package com.cs.createtime.Models.ObjactionStatusResponce

import com.google.gson.annotations.SerializedName

/**
 * `data` is a list here, unlike the single Data object in the submit and accept responses.
 */
data class ObjactionStatusResponce(
    @SerializedName("Data")
    val `data`: List<Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean,
    @SerializedName("Time")
    val time: Any
)
