/*
 * Shows a list of city names in a RecyclerView, choosing per row between cityList_en and
 * cityList_ar from the stored language preference, and hands a tapped city to CityListener. The
 * two lists are read at the same position, so they must run in parallel. cityList_ar must be at
 * least as long as cityList_en, which alone sets the row count. Each row holds a text view and a
 * divider view.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.createtime.R
import com.cs.createtime.Utils.LanguagePreferences
import com.cs.drcafe.Widgets.CityListener

class CityNameAdapter(
        context: Context,
        cityList_en: ArrayList<String>? = ArrayList(),
        cityList_ar: ArrayList<String>? = ArrayList(),
        city_listener: CityListener,

        ) : RecyclerView.Adapter<CityNameAdapter.MyViewHolder>() {
    var context: Context = context
    lateinit var city_listener: CityListener
    lateinit var inflater: LayoutInflater
    var cityList_en: ArrayList<String>? = ArrayList()
    var cityList_ar: ArrayList<String>?

    init {
        this.cityList_en = cityList_en
        this.cityList_ar = cityList_ar
        this.city_listener = city_listener
        this.inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityNameAdapter.MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.country_code_list, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The comparison is case-sensitive because ignoreCase is false. Only exactly "En" shows
        // cityList_en; any other value, "en" included, shows cityList_ar.
        if (LanguagePreferences(context).Language().equals("En", false))
            holder.txt_country_code.setText("" + cityList_en!!.get(position))
        else
            holder.txt_country_code.setText("" + cityList_ar!!.get(position))

        holder.txt_country_code.setOnClickListener {

            // The callback gets both names whatever language is on screen. The position is the one
            // captured when the row was bound.
            city_listener.CityName("" + cityList_en!!.get(position), cityList_ar!!.get(position))
        }
        // The divider is hidden on the last row
        if (position == cityList_en!!.size - 1) {
            holder.view.visibility = View.GONE
        } else {
            holder.view.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        // The count comes only from cityList_en. A shorter cityList_ar makes binding or tapping
        // the extra rows throw an IndexOutOfBoundsException.
        return cityList_en!!.size
    }

    /**
     * Each holder looks up the city text view and the divider once, when its row is inflated, and
     * keeps them for every later bind.
     */
    class MyViewHolder internal constructor(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var txt_country_code: TextView = convertView.findViewById(R.id.txt_country_code)

        var view: View = convertView.findViewById(R.id.view)


        init {


            // The row-level listener does nothing, so only taps on txt_country_code report a city.
            convertView.setOnClickListener { }
        }


    }

}
