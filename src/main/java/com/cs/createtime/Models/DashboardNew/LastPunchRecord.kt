package com.cs.createtime.Models.DashboardNew

/**
 * All four fields are strings, and data-class equality compares every one.
 */
data class LastPunchRecord(
    val CheckTime: String,
    val CheckType: String,
    val VerifyMode: String,
    val SN: String
)
