/*
 * A BaseAdapter over a list of strings, with a prompt row in front. getView fills a platform
 * one-line row, reusing the recycled view when one is passed in.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * Row 0 is the "no selection" prompt; row k + 1 is empIds[k] ("EmpNo - EmpName").
 */
class EmpIDListAdapter(private val context: Context, private val empIds: MutableList<String>) : BaseAdapter() {

    override fun getCount(): Int {
        // An empty list still gives one row, the prompt.
        return empIds.size + 1
    }

    override fun getItem(position: Int): String {
        return if (position == 0) "Select employee" else empIds[position - 1]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        }
        // The cast holds because simple_list_item_1's root is a TextView, and recycled views come
        // from this same adapter.
        val textView = convertView as TextView
        textView.text = getItem(position)
        return textView
    }
}
