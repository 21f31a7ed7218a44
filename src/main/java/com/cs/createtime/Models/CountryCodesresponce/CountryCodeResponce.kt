package com.cs.createtime.Models.CountryCodesresponce

import com.google.gson.annotations.SerializedName

/**
 * `data` resolves to this package's Data, and the list can be empty.
 */
data class CountryCodeResponce(
    @SerializedName("Data")
    val `data`: List<Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
