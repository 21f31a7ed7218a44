package com.cs.createtime.Models.SiteResponce

import com.google.gson.annotations.SerializedName

/**
 * `data` may be an empty list, so check it before reading an element.
 */
data class SiteResponce(
    @SerializedName("Data")
    val `data`: List<com.cs.createtime.Models.SiteResponce.Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
