package com.cs.createtime.Models.DashboardNew

/**
 * All four lists are non-null, so an empty section is an empty list.
 */
data class Data(
    val CurrentTime: String,
    val EmpData: EmpData,
    val Sites: List<Site>,
    val AppFeatures: List<AppFeature>,
    val AppConf: List<AppConf>,
    val LastPunchRecords: List<LastPunchRecord>
)
