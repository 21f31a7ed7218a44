package com.cs.createtime.Models

data class SideMenu(
    var name_: String,
    var image: Int,
    var isClickable: Boolean,
    var isExpanded: Boolean
) {
    /**
     * Read-only access to name_, which itself stays mutable.
     */
    val name: String
        get() = name_
}
