package com.cs.createtime.Models.LoginResponce

import com.google.gson.annotations.SerializedName

/**
 * All 35 properties are non-null with no defaults, so every value must be supplied. Dates and
 * managerId stay plain strings; nothing here parses or checks their format.
 */
data class Data(
    @SerializedName("Company")
    val company: String,
    @SerializedName("CompanyId")
    val companyId: Int,
    @SerializedName("DateOfBirth")
    val dateOfBirth: String,
    @SerializedName("DateOfJoining")
    val dateOfJoining: String,
    @SerializedName("Department")
    val department: String,
    @SerializedName("Designation")
    val designation: String,
    @SerializedName("DesignationId")
    val designationId: Int,
    @SerializedName("Email")
    val email: String,
    @SerializedName("EmpName")
    val empName: String,
    @SerializedName("EmpNo")
    val empNo: String,
    @SerializedName("Gender")
    val gender: String,
    @SerializedName("GraceMinutes")
    val graceMinutes: Int,
    @SerializedName("HasPortalAccess")
    val hasPortalAccess: Boolean,
    @SerializedName("Id")
    val id: Int,
    @SerializedName("IsActive")
    val isActive: Boolean,
    @SerializedName("IsOTEligible")
    val isOTEligible: Boolean,
    @SerializedName("LocationBinded")
    val locationBinded: Boolean,
    @SerializedName("Manager")
    val manager: String,
    @SerializedName("ManagerEmail")
    val managerEmail: String,
    @SerializedName("ManagerId")
    val managerId: String,
    @SerializedName("ManagerMobile")
    val managerMobile: String,
    @SerializedName("Mobile")
    val mobile: String,
    @SerializedName("NationalId")
    val nationalId: String,
    @SerializedName("NationalIdExpiryDate")
    val nationalIdExpiryDate: String,
    @SerializedName("Nationality")
    val nationality: String,
    @SerializedName("NationalityId")
    val nationalityId: Int,
    @SerializedName("Photo")
    val photo: String,
    @SerializedName("PhotoDirectory")
    val photoDirectory: String,
    @SerializedName("PortalRoleId")
    val portalRoleId: Int,
    @SerializedName("Portallist")
    val portallist: List<Portallist>,
    @SerializedName("Role")
    val role: String,
    @SerializedName("Site")
    val site: String,
    @SerializedName("Username")
    val username: String,
    @SerializedName("VehicleExpiryDate")
    val vehicleExpiryDate: String,
    @SerializedName("VehicleId")
    val vehicleId: String
)
