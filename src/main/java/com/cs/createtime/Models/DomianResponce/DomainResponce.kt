package com.cs.createtime.Models.DomianResponce

/**
 * Holds English and Arabic message text; Data is non-nullable, so every response carries one.
 */
data class DomainResponce(
    val MessageEn: String,
    val MessageAr: String,
    val Status: Boolean,
    val Data: Data
)
