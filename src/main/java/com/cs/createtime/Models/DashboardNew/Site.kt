/*
 * Describes one site as Gson decodes it, each SerializedName mapping a PascalCase JSON key to a
 * camelCase property, with coordinates as Doubles and the punch radius as an Int.
 */
package com.cs.createtime.Models.DashboardNew

import com.google.gson.annotations.SerializedName

data class Site(
    @SerializedName("SiteId")
    val siteId: Int,
    @SerializedName("SiteName")
    val siteName: String,
    @SerializedName("Latitude")
    val latitude: Double,
    @SerializedName("Longitude")
    val longitude: Double,
    @SerializedName("PunchRadius")
    val punchRadius: Int,
    @SerializedName("DefaultSite")
    val defaultSite: Boolean
)
