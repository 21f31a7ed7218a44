package com.cs.createtime.Models.CompanyListResponce

/**
 * CompanyCode and Message are typed Any and declared non-null, so callers must check their runtime
 * type before use.
 */
data class Data(
    val CompanyCode: Any,
    val CompanyName: String,
    val CreatedBy: Int,
    val DeletedBy: Int,
    val FlagId: Int,
    val Id: Int,
    val Logo: String,
    val Message: Any,
    val ModifiedBy: Int
)
