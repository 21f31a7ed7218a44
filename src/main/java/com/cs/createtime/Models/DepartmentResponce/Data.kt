package com.cs.createtime.Models.DepartmentResponce

/**
 * Fields typed Any accept a value of any type, but never null.
 */
data class Data(
    val CompanyId: Int,
    val CompanyName: Any,
    val CreatedBy: Int,
    val DeletedBy: Int,
    val DepartmentName: String,
    val FlagId: Int,
    val Id: Int,
    val Logo: Any,
    val Message: Any,
    val ModifiedBy: Int,
    val ProjectId: Int,
    val ProjectName: Any,
    val SiteId: Int,
    val SiteName: Any
)
