package com.cs.createtime.Models.DashboardNew

/**
 * Coordinates and radius are stored without any range check in this class.
 */
data class Site(
    val SiteId: Int,
    val SiteName: String,
    val Latitude: Double,
    val Longitude: Double,
    val PunchRadius: Int,
    val DefaultSite: Boolean
)
