package com.cs.createtime.Models.LeaveRequestBox

/**
 * Bundles a list of Data with two message strings and a Status flag.
 */
data class LeaveRequestBox(
    val Data: List<Data>,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
