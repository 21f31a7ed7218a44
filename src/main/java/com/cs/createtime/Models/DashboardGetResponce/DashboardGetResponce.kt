package com.cs.createtime.Models.DashboardGetResponce

/**
 * All fields are non-null, and Data here is a list rather than one object.
 */
data class DashboardGetResponce(
    val Data: List<Data>,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
