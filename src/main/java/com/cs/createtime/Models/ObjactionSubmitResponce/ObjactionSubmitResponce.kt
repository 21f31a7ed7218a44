package com.cs.createtime.Models.ObjactionSubmitResponce

/**
 * Data resolves to the empty class in this package, not the same-named classes in other packages.
 */
data class ObjactionSubmitResponce(
    val Data: Data,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean,
    val Time: Any
)
