/*
 * Shows a transparent bubble popup above its anchor that holds a vertical, scrolling list of city
 * names. The English and Arabic lists and the CityListener are passed unchanged into a
 * CityNameAdapter, which draws the rows and reports choices. The dialog itself only inflates the
 * country_code layout and connects its RecyclerView to a LinearLayoutManager and that adapter.
 */
package com.cs.createtime.Dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cs.createtime.Adapters.CityNameAdapter
import com.cs.createtime.R
import com.xujiaji.happybubble.BubbleDialog
import com.cs.drcafe.Widgets.CityListener

import java.util.ArrayList

class CustomLeaveTypeDialog(context: Context?, cityList_en: ArrayList<String>?,
                            cityList_ar: ArrayList<String>?, city_listener: CityListener) : BubbleDialog(context) {
    private val mViewHolder: ViewHolder
    var popupWindow: PopupWindow? = null
    var search: String? = null
    var madapter: CityNameAdapter


    init {
        setTransParentBackground<BubbleDialog>()
        setPosition<BubbleDialog>(Position.TOP)

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.country_code, null)
        mViewHolder = ViewHolder(view)
        addContentView<BubbleDialog>(view)
        val linearLayoutManager = LinearLayoutManager(context)
        mViewHolder.country_list.layoutManager = linearLayoutManager
        // context!! throws for a null context, while either list may be null and is passed on as
        // given.
        madapter = CityNameAdapter(context!!, cityList_en,cityList_ar,city_listener)
        mViewHolder.country_list.adapter = madapter

    }

    private class ViewHolder(rootView: View) {
        var country_list: RecyclerView
        init{
            country_list = rootView.findViewById(R.id.country_list)
        }
    }



}
