package com.cs.createtime.Models.LeaveResponce

/**
 * MessageAr is Any here, unlike String in sibling models; cast before use.
 */
data class LeaveInboxResponce(
    val Data: Data,
    val MessageAr: Any,
    val MessageEn: String,
    val Status: Boolean,
    val Time: Any
)
