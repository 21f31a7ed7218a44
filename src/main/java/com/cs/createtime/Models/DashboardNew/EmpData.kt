package com.cs.createtime.Models.DashboardNew

/**
 * Times stay as raw strings, and nothing here parses or checks them.
 */
data class EmpData(
    val UserId: Int,
    val AllowPunch: String,
    val LocationBinded: Boolean,
    val LocationTrack: String,
    val AutoPunch: Boolean,
    val ProfilePic: String,
    val RosterStartTime: String,
    val RosterEndTime: String,
    val CurrentTime: String
)
