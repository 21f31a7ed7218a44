/*
 * Supplies country entries to a dropdown-style AdapterView. Each row is a single TextView showing
 * the country field at the dropdown_textsize dimension. mCodes holds the constructor list and
 * drives the count, the items and the views. Both getCount and getView log under the "TAG" tag, so
 * a debug log shows how often each runs.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cs.createtime.Models.CountryCodesresponce.Data
import com.cs.createtime.R

class CountryCodeAdapter(context: Context, private val layoutResource: Int, allCountries: List<Data>) : ArrayAdapter<Data>(context, layoutResource, allCountries) {

    private var mCodes: List<Data>? = null

    init {
        this.mCodes = allCountries
    }

    /**
     * Ids are just positions. Unlike the company and department adapters, entries need no id
     * field.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        Log.d("TAG", "getCount: " + this.mCodes!!.size)
        return this.mCodes!!.size
    }

    override fun getItem(i: Int): Data? {
        return this.mCodes!!.get(i)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: TextView?
        if (convertView == null) {
            val layoutInflater = LayoutInflater.from(context)
            convertView = layoutInflater.inflate(layoutResource, parent, false)
            // The inflated layout's root must be a TextView, because the row is used directly as
            // its own holder.
            holder = convertView as TextView
        } else {
            holder = convertView as TextView?
        }
        // The size is set on each call so that reused views match new ones. getDimension returns
        // pixels, which matches COMPLEX_UNIT_PX.
        holder!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dropdown_textsize))
        holder.text = mCodes!!.get(position).country
        Log.d("TAG", "getView: " + mCodes!!.get(position).country)
        return holder

    }
}
