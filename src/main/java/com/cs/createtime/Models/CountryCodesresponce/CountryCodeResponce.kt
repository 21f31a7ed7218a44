package com.cs.createtime.Models.CountryCodesresponce

/**
 * Data resolves to this package's Data, and the list can be empty.
 */
data class CountryCodeResponce(
    val Data: List<Data>,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
