/*
 * Carries one employee's dashboard settings decoded by Gson, each SerializedName mapping a
 * PascalCase JSON key to a camelCase property.
 */
package com.cs.createtime.Models.DashboardNew

import com.google.gson.annotations.SerializedName

/**
 * The roster start, roster end and current times stay raw strings and are not parsed here.
 */
data class EmpData(
    @SerializedName("UserId")
    val userId: Int,
    @SerializedName("AllowPunch")
    val allowPunch: String,
    @SerializedName("LocationBinded")
    val locationBinded: Boolean,
    @SerializedName("LocationTrack")
    val locationTrack: String,
    @SerializedName("AutoPunch")
    val autoPunch: Boolean,
    @SerializedName("ProfilePic")
    val profilePic: String,
    @SerializedName("RosterStartTime")
    val rosterStartTime: String,
    @SerializedName("RosterEndTime")
    val rosterEndTime: String,
    @SerializedName("CurrentTime")
    val currentTime: String
)
