package com.cs.createtime.Models.LoginResponce

/**
 * All 35 properties are non-null with no defaults, so every value must be supplied. Dates and
 * ManagerId stay plain strings; nothing here parses or checks their format.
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
    val LocationBinded: Boolean,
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
    val PhotoDirectory: String,
    val PortalRoleId: Int,
    val Portallist: List<Portallist>,
    val Role: String,
    val Site: String,
    val Username: String,
    val VehicleExpiryDate: String,
    val VehicleId: String
)
