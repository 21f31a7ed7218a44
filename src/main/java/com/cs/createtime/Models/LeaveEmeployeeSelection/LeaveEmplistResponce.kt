package com.cs.createtime.Models.LeaveEmeployeeSelection

/**
 * Data here resolves to this package's Data class, not the LeaveRequestBox one.
 */
data class LeaveEmplistResponce(
    val Data: List<Data>,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
