/*
 * Supplies employee search results to a dropdown-style AdapterView. Each row is a single TextView
 * labelled "empNo - empName" at the dropdown_textsize dimension. mEmployees, taken from the
 * constructor list in init, drives the count, the items and the rows. Item ids are positions.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cs.createtime.Models.EmployeeSearchResponse
import com.cs.createtime.R

class EmployeeSearchListAdapter(context: Context, private val layoutResource: Int, var allEmployees: List<EmployeeSearchResponse.Data>) : ArrayAdapter<EmployeeSearchResponse.Data>(context, layoutResource, allEmployees) {

    /**
     * This is set once in init. Reassigning the public allEmployees afterwards does not change the
     * displayed list.
     */
    private var mEmployees: List<EmployeeSearchResponse.Data>? = null

    init {
        this.mEmployees = allEmployees
    }

    override fun getCount(): Int {
        return this.mEmployees!!.size
    }

    override fun getItem(i: Int): EmployeeSearchResponse.Data? {
        return this.mEmployees!!.get(i)
    }

    override fun getItemId(i: Int): Long {
        // The id is the position, so entries need no id of their own.
        return i.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: TextView?
        if (convertView == null) {
            val layoutInflater = LayoutInflater.from(context)
            convertView = layoutInflater.inflate(layoutResource, parent, false)
            // The inflated root must be a TextView, because it also serves as the holder.
            holder = convertView as TextView
        } else {
            holder = convertView as TextView?
        }
        holder!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dropdown_textsize))
        // For example, empNo "102" and empName "Sara" give "102 - Sara". A null field is rendered
        // as the text "null" by string concatenation.
        holder.text = mEmployees!!.get(position).empNo+" - "+mEmployees!!.get(position).empName
        return holder
    }

}
