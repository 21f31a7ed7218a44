package com.cs.createtime.Models.LeaveStatusResponce

/**
 * Time is typed Any, so callers must check its type before use.
 */
data class LeaveReaqsteStatus(
    val Data: List<Data>,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean,
    val Time: Any
)
