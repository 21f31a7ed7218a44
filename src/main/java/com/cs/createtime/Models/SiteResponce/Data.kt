package com.cs.createtime.Models.SiteResponce

/**
 * Properties typed Any need a type check or cast before use; Latitude and Longitude are strings,
 * parsed before any numeric use.
 */
data class Data(
    val AllowPunch: Int,
    val CheckTime: String,
    val CheckType: Any,
    val CompanyCode: Any,
    val CompanyId: Int,
    val CompanyName: Any,
    val CostCode: Any,
    val CreatedBy: Int,
    val CurrentTime: String,
    val DeletedBy: Int,
    val FlagId: Int,
    val Id: Int,
    val Latitude: String,
    val LocationBinded: Boolean,
    val Longitude: String,
    val Message: Any,
    val ModifiedBy: Int,
    val ProjectId: Int,
    val ProjectName: Any,
    val PunchRadius: Int,
    val PunchRadiusMtrs: Int,
    val SN: Any,
    val SiteId: Int,
    val SiteName: String,
    val UserId: Int,
    val VerifyMode: Any
)
