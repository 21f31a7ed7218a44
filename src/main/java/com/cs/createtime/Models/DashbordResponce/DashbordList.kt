package com.cs.createtime.Models.DashbordResponce

/**
 * Holds only a status flag and two message strings, with no data list.
 */
data class DashbordList(
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
