package com.cs.createtime.Models.ObjactionInboxResponce

/**
 * Time is typed Any, so callers must check its runtime type before use.
 */
data class ObjactionInboxResponce(
    val Data: Data,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean,
    val Time: Any
)
