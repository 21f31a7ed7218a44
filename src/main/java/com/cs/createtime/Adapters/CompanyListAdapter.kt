/*
 * Supplies company entries to a dropdown-style AdapterView. Every row is a single TextView showing
 * companyName at the dropdown_textsize dimension. The count, the items, the ids and the rendered
 * text all come from mCompanies, which is set once from the constructor list.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.cs.createtime.Models.CompanyListResponce.Data
import com.cs.createtime.R

class CompanyListAdapter(context: Context, private val layoutResource: Int, var allCompanies: List<Data>) : ArrayAdapter<Data>(context, layoutResource, allCompanies) {

    /**
     * This is assigned only in init. Reassigning allCompanies later leaves the adapter showing the
     * original list.
     */
    private var mCompanies: List<Data>? = null

    init {
        this.mCompanies = allCompanies
    }

    override fun getCount(): Int {
        return this.mCompanies!!.size
    }

    override fun getItem(i: Int): Data? {
        return this.mCompanies!!.get(i)
    }

    override fun getItemId(i: Int): Long {
        // The id is the company's own id field, not its position, so an entry with a null id
        // throws here.
        return this.mCompanies!!.get(i).id!!.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var holder: TextView?
        if (convertView == null) {
            val layoutInflater = LayoutInflater.from(context)
            convertView = layoutInflater.inflate(layoutResource, parent, false)
            // layoutResource must inflate to a view whose root is a TextView, or this cast throws.
            holder = convertView as TextView
        } else {
            holder = convertView as TextView?
        }
        // The size is reapplied on every call, so recycled views get it too. getDimension already
        // returns pixels, hence COMPLEX_UNIT_PX.
        holder!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.dropdown_textsize))
        holder.text = mCompanies!!.get(position).companyName
        return holder
    }

}
