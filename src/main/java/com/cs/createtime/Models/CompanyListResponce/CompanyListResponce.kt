package com.cs.createtime.Models.CompanyListResponce

import com.google.gson.annotations.SerializedName

/**
 * `data` resolves to this package's Data, and the list can be empty.
 */
data class CompanyListResponce(
    @SerializedName("Data")
    val `data`: List<Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
