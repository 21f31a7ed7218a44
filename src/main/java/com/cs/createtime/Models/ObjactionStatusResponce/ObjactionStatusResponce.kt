package com.cs.createtime.Models.ObjactionStatusResponce

/**
 * Data is a list here, unlike the single Data object in the submit and accept responses.
 */
data class ObjactionStatusResponce(
    val Data: List<Data>,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean,
    val Time: Any
)
