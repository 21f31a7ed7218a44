package com.cs.createtime.Models.SiteResponce

/**
 * Data may be an empty list, so check it before reading an element.
 */
data class SiteResponce(
    val `Data`: List<com.cs.createtime.Models.SiteResponce.Data>,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
