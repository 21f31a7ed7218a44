package com.cs.createtime.Models.HistoryResponce

/**
 * Status and Data are independent fields; nothing here ties an empty Data list to Status.
 */
data class HisotryResponce(
    val Data: List<Data>,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
