/*
 * Feeds a spinner from a list of site Data objects and shows each site's siteName as the row text.
 * Count, items, ids and views all read mSites. The item id is taken from the site's own id rather
 * than its position. Each row layout must be a TextView, sized from the dropdown_textsize
 * dimension.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cs.createtime.Models.SiteResponce.Data
import com.cs.createtime.R

class SiteListAdapter(context: Context, private val layoutResource: Int, allSites: List<Data>) : ArrayAdapter<Data>(context, layoutResource, allSites) {
    var allSites: List<Data> = allSites
    /**
     * This starts as the same list as allSites, and all lookups go through it.
     */
    private var mSites: List<Data> = allSites

    override fun getCount(): Int {
        return mSites.size
    }

    override fun getItem(position: Int): Data? {
        return mSites[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is the site's id converted with toLong, so a caller can recover the chosen site
        // without its position.
        return mSites[position].id.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // Only a missing view is inflated; a recycled one keeps its earlier text size and is given
        // new text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResource, parent, false)
        }
        val textView = convertView as TextView
        // getDimension gives pixels, so the size is applied in PX units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dropdown_textsize))
        textView.text = mSites[position].siteName
        return textView
    }
}
