package com.cs.createtime.Models.ProfileResponce

/**
 * Property names keep their capitalised spelling. Dates stay unparsed strings, and ManagerId and
 * VehicleId are strings while the other ids are Int.
 */
data class Data(
    val Company: String,
    val CompanyId: Int,
    val DateOfBirth: String,
    val DateOfJoining: String,
    val Department: String,
    val Designation: String,
    val DesignationId: Int,
    val Email: String,
    val EmpName: String,
    val EmpNo: String,
    val Gender: String,
    val GraceMinutes: Int,
    val HasPortalAccess: Boolean,
    val Id: Int,
    val IsActive: Boolean,
    val IsOTEligible: Boolean,
    val Manager: String,
    val ManagerEmail: String,
    val ManagerId: String,
    val ManagerMobile: String,
    val Mobile: String,
    val NationalId: String,
    val NationalIdExpiryDate: String,
    val Nationality: String,
    val NationalityId: Int,
    val Photo: String,
    val PortalRoleId: Int,
    val Role: String,
    val Site: String,
    val Username: String,
    val VehicleExpiryDate: String,
    val VehicleId: String
)
