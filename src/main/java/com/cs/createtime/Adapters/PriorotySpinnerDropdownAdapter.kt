/*
 * Feeds a spinner from a list of strings, using the given layout for each row. Count, items and
 * views all read mResults, which starts as the list passed in. Each view's text size comes from
 * the dropdown_textsize dimension.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cs.createtime.R

class PriorotySpinnerDropdownAdapter(context: Context, private val layoutResource: Int, allResults: List<String>) : ArrayAdapter<String>(context, layoutResource, allResults) {
    var allResults: List<String> = allResults
    private var mResults: List<String> = allResults

    override fun getCount(): Int {
        return mResults.size
    }

    override fun getItem(position: Int): String? {
        return mResults[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so they do not follow the items if the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // A recycled view is reused as is; only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResource, parent, false)
        }
        // The layout's root must be a TextView, or this cast throws ClassCastException.
        val textView = convertView as TextView
        // getDimension returns pixels, which is why the size is set in PX units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dropdown_textsize))
        textView.text = mResults[position]

        return textView
    }
}
