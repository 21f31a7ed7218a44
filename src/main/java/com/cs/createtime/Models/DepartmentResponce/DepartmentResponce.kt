package com.cs.createtime.Models.DepartmentResponce

import com.google.gson.annotations.SerializedName

/**
 * `data` is a non-null list, which is empty when there are no departments.
 */
data class DepartmentResponce(
    @SerializedName("Data")
    val `data`: List<Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
