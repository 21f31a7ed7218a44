package com.cs.createtime.Models.EmeployeeSelect

import com.google.gson.annotations.SerializedName

/**
 * Nothing here ties status to `data`, so check `data` for emptiness separately.
 */
data class SelectEmpID(
    @SerializedName("Data")
    val `data`: List<Data>,
    @SerializedName("MessageAr")
    val messageAr: String,
    @SerializedName("MessageEn")
    val messageEn: String,
    @SerializedName("Status")
    val status: Boolean
)
