package com.cs.createtime.Models.DashboardGetResponce

/**
 * Shares its simple name with DashboardNew.Data, so importing both needs an alias.
 */
data class Data(
    val AllowPunch: Int,
    val CheckTime: String,
    val CheckType: String,
    val CurrentTime: String,
    val Id: Int,
    val Latitude: Double,
    val LocationBinded: Boolean,
    val Longitude: Double,
    val PunchRadius: Int,
    val SN: String,
    val SiteName: String,
    val UserId: Int,
    val VerifyMode: String
)
