package com.cs.createtime.Models.DashboardNew

/**
 * Unlike DashboardGetResponce, this adds StatusCode and holds a single Data object.
 */
data class DashboardNewResponse(
    val StatusCode: Int,
    val MessageEn: String,
    val MessageAr: String,
    val Status: Boolean,
    val Data: Data
)
