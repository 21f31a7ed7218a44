package com.cs.createtime.Models.LoginResponce

/**
 * Data is non-null, so it must be present even when Status is false.
 */
data class LoginList(
    val Data: Data,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
