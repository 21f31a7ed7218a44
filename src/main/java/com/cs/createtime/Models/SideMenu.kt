/*
 * One side menu entry: its name, an Int image, and clickable and expanded flags.
 */
package com.cs.createtime.Models

data class SideMenu(
    var name: String,
    var image: Int,
    var isClickable: Boolean,
    var isExpanded: Boolean
)
