package com.cs.createtime.Models.CompanyListResponce

/**
 * Data resolves to this package's Data, and the list can be empty.
 */
data class CompanyListResponce(
    val Data: List<Data>,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
