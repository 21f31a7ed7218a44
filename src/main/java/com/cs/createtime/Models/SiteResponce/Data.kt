package com.cs.createtime.Models.SiteResponce

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any need a type check or cast before use; latitude and longitude are strings,
 * parsed before any numeric use.
 */
data class Data(
    @SerializedName("AllowPunch")
    val allowPunch: Int,
    @SerializedName("CheckTime")
    val checkTime: String,
    @SerializedName("CheckType")
    val checkType: Any,
    @SerializedName("CompanyCode")
    val companyCode: Any,
    @SerializedName("CompanyId")
    val companyId: Int,
    @SerializedName("CompanyName")
    val companyName: Any,
    @SerializedName("CostCode")
    val costCode: Any,
    @SerializedName("CreatedBy")
    val createdBy: Int,
    @SerializedName("CurrentTime")
    val currentTime: String,
    @SerializedName("DeletedBy")
    val deletedBy: Int,
    @SerializedName("FlagId")
    val flagId: Int,
    @SerializedName("Id")
    val id: Int,
    @SerializedName("Latitude")
    val latitude: String,
    @SerializedName("LocationBinded")
    val locationBinded: Boolean,
    @SerializedName("Longitude")
    val longitude: String,
    @SerializedName("Message")
    val message: Any,
    @SerializedName("ModifiedBy")
    val modifiedBy: Int,
    @SerializedName("ProjectId")
    val projectId: Int,
    @SerializedName("ProjectName")
    val projectName: Any,
    @SerializedName("PunchRadius")
    val punchRadius: Int,
    @SerializedName("PunchRadiusMtrs")
    val punchRadiusMtrs: Int,
    @SerializedName("SN")
    val sN: Any,
    @SerializedName("SiteId")
    val siteId: Int,
    @SerializedName("SiteName")
    val siteName: String,
    @SerializedName("UserId")
    val userId: Int,
    @SerializedName("VerifyMode")
    val verifyMode: Any
)
