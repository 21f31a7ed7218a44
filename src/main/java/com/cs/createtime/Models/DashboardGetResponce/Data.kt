/*
 * Holds one dashboard entry that Gson fills from the JSON keys named in each SerializedName: a
 * site with its coordinates and punch radius, the last check, and the current time.
 */
package com.cs.createtime.Models.DashboardGetResponce

import com.google.gson.annotations.SerializedName

/**
 * allowPunch is an Int, unlike the Boolean locationBinded, and the times stay raw Strings, so any
 * parsing is left to callers.
 */
data class Data(
    @SerializedName("AllowPunch")
    val allowPunch: Int,
    @SerializedName("CheckTime")
    val checkTime: String,
    @SerializedName("CheckType")
    val checkType: String,
    @SerializedName("CurrentTime")
    val currentTime: String,
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Latitude")
    val latitude: Double,
    @SerializedName("LocationBinded")
    val locationBinded: Boolean,
    @SerializedName("Longitude")
    val longitude: Double,
    @SerializedName("PunchRadius")
    val punchRadius: Int,
    @SerializedName("SN")
    val sN: String,
    @SerializedName("SiteName")
    val siteName: String,
    @SerializedName("UserId")
    val userId: Int,
    @SerializedName("VerifyMode")
    val verifyMode: String
)
