package com.cs.createtime.Models.LeaveEmeployeeSelection

/**
 * DateOfJoining is typed Any, so callers must check its runtime type before using it.
 */
data class Data(
    val CompanyId: Int,
    val CompanyName: String,
    val DateOfJoining: Any,
    val DepartmentId: Int,
    val DepartmentName: String,
    val DesignationId: Int,
    val DesignationName: String,
    val Devices: Int,
    val EmpName: String,
    val EmpNo: String,
    val FPCount: Int,
    val HasPortalAccess: Boolean,
    val SiteId: Int,
    val SiteName: String
)
