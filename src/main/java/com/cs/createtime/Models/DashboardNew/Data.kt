/*
 * Holds the new dashboard payload, read by Gson from the response's Data key: server time,
 * employee data, sites, features, config pairs and the latest punch records.
 */
package com.cs.createtime.Models.DashboardNew

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("CurrentTime")
    val currentTime: String,
    @SerializedName("EmpData")
    val empData: EmpData,
    @SerializedName("Sites")
    val sites: List<Site>,
    @SerializedName("AppFeatures")
    val appFeatures: List<AppFeature>,
    @SerializedName("AppConf")
    val appConf: List<AppConf>,
    @SerializedName("LastPunchRecords")
    val lastPunchRecords: List<LastPunchRecord>
)
