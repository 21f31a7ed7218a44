package com.cs.createtime.Models.LeaveEmeployeeSelection

import com.google.gson.annotations.SerializedName

/**
 * dateOfJoining is typed Any, so callers must check its runtime type before using it.
 */
data class Data(
    @SerializedName("CompanyId")
    val companyId: Int,
    @SerializedName("CompanyName")
    val companyName: String,
    @SerializedName("DateOfJoining")
    val dateOfJoining: Any,
    @SerializedName("DepartmentId")
    val departmentId: Int,
    @SerializedName("DepartmentName")
    val departmentName: String,
    @SerializedName("DesignationId")
    val designationId: Int,
    @SerializedName("DesignationName")
    val designationName: String,
    @SerializedName("Devices")
    val devices: Int,
    @SerializedName("EmpName")
    val empName: String,
    @SerializedName("EmpNo")
    val empNo: String,
    @SerializedName("FPCount")
    val fPCount: Int,
    @SerializedName("HasPortalAccess")
    val hasPortalAccess: Boolean,
    @SerializedName("SiteId")
    val siteId: Int,
    @SerializedName("SiteName")
    val siteName: String
)
