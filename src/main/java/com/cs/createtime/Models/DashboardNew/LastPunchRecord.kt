/*
 * Holds a punch record decoded by Gson from PascalCase keys; all four fields, including the check
 * time, stay unparsed strings.
 */
package com.cs.createtime.Models.DashboardNew

import com.google.gson.annotations.SerializedName

data class LastPunchRecord(
    @SerializedName("CheckTime")
    val checkTime: String,
    @SerializedName("CheckType")
    val checkType: String,
    @SerializedName("VerifyMode")
    val verifyMode: String,
    @SerializedName("SN")
    val sN: String
)
