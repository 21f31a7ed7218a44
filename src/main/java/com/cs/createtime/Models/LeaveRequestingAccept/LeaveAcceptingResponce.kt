package com.cs.createtime.Models.LeaveRequestingAccept

/**
 * Same fields as LeaveRequestAccept, minus the Data and Time properties.
 */
data class LeaveAcceptingResponce(
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
