package com.cs.createtime.Models.EmeployeeSelect

/**
 * Nothing here ties Status to Data, so check Data for emptiness separately.
 */
data class SelectEmpID(
    val Data: List<Data>,
    val MessageAr: String,
    val MessageEn: String,
    val Status: Boolean
)
