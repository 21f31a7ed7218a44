/*
 * Feeds leave types to an ArrayAdapter, using each entry's leaveId as its item id and its
 * leaveType as the text shown in a sized TextView.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cs.createtime.Models.leaveTypeResponce.Data
import com.cs.createtime.R

/**
 * Spinner adapter for leave types, reading from mLeaveTypes, which holds allLeaveType.
 */
class LeavetypeAdapter(
    context: Context,
    private val layoutResource: Int,
    var allLeaveType: List<Data>
) : ArrayAdapter<Data>(context, layoutResource, allLeaveType) {


    private var mLeaveTypes: List<Data>

    init {
        mLeaveTypes = allLeaveType
    }

    override fun getCount(): Int {
        return mLeaveTypes.size
    }

    override fun getItem(position: Int): Data {
        return mLeaveTypes.get(position)
    }

    /**
     * Returns leaveId as the item id instead of the position.
     */
    override fun getItemId(position: Int): Long {
        return mLeaveTypes.get(position).leaveId.toLong()
    }


    /**
     * Reuses convertView when it is given, else inflates layoutResource. The layout's root must be
     * a TextView or the cast throws. Text size is set in pixels from R.dimen.dropdown_textsize on
     * every call.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var v: View? = convertView
        if (v == null) {
            v = LayoutInflater.from(context).inflate(layoutResource, parent, false)
        }
        (v as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX,
            context!!.getResources().getDimension(R.dimen.dropdown_textsize))
        v.text = mLeaveTypes[position].leaveType
        return v
    }




}
