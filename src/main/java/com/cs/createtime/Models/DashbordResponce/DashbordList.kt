/*
 * Gson maps a JSON object with a status flag and two message strings onto this data class.
 */
package com.cs.createtime.Models.DashbordResponce

import com.google.gson.annotations.SerializedName

data class DashbordList(
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
