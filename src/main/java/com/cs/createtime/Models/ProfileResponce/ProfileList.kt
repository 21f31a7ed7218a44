package com.cs.createtime.Models.ProfileResponce

/**
 * Wraps one Data record with a Status flag and two message strings.
 */
data class ProfileList(
    val Data: Data,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
