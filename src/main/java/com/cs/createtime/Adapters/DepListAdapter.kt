/*
 * Supplies department entries to a dropdown-style AdapterView, showing departmentName in a single
 * TextView row at the dropdown_textsize dimension. The constructor list is stored both in
 * allDepartType and in mDepartments. Only mDepartments is read for the count, the items, the ids
 * and the views.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cs.createtime.Models.DepartmentResponce.Data
import com.cs.createtime.R

class DepListAdapter(context: Context, private val layoutResource: Int, allDepartType: List<Data>) : ArrayAdapter<Data>(context, layoutResource, allDepartType) {

    var allDepartType: List<Data>
    /**
     * This is copied from allDepartType once, in init. Assigning a new list to allDepartType
     * afterwards does not change what is displayed.
     */
    private var mDepartments: List<Data>? = null

    init {
        this.allDepartType = allDepartType
        this.mDepartments = this.allDepartType
    }

    override fun getCount(): Int {
        return mDepartments!!.size
    }

    override fun getItem(pos: Int): Data? {
        return mDepartments!!.get(pos)
    }

    override fun getItemId(pos: Int): Long {
        // The id is the department's id field, so a null id throws a NullPointerException from the
        // !! operator.
        return mDepartments!!.get(pos).id!!.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: TextView?
        if (convertView == null) {
            val layoutInflater = LayoutInflater.from(context)
            convertView = layoutInflater.inflate(layoutResource, parent, false)
            // layoutResource must have a TextView as its root for this cast to succeed.
            holder = convertView as TextView
        } else {
            holder = convertView as TextView?
        }
        // The size is applied every time because a recycled convertView may not have had it set.
        holder!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dropdown_textsize))
        holder.text = mDepartments!!.get(position).departmentName
        return holder
    }

}
