package com.cs.createtime.Models.ChangePasswordResponce

/**
 * Data here is the empty class from this same package, not the company or country Data of the same
 * name.
 */
data class ChangePasswordList(
    val Data: Data,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
