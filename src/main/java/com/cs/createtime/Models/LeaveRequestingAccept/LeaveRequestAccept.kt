package com.cs.createtime.Models.LeaveRequestingAccept

/**
 * Time is typed Any, so check its runtime type before using it.
 */
data class LeaveRequestAccept(
    val Data: Data,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean,
    val Time: Any
)
