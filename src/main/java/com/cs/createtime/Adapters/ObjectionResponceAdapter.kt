/*
 * Lists objection responses in a RecyclerView from a plain list of Response entries. The rows look
 * like those of ObjectionRequestAdapter: a formatted date and 12-hour time from objectionDate,
 * employee name and number, and a Check In or Check Out label from checkType. Tapping a row opens
 * ObjectionRequestDetailsActivity with the entry's id and the marker "responce". Count, binding
 * and clicks all index items_list directly by position.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.createtime.Activity.ObjectionRequestDetailsActivity
import com.cs.createtime.Models.ObjactionInboxResponce.Response
import com.cs.createtime.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Unlike the request adapter, this one receives the list itself, so a position is a direct index
 * into items_list.
 */
class ObjectionResponceAdapter(context: Context, items_list: List<Response>) :
    RecyclerView.Adapter<ObjectionResponceAdapter.MyViewHolder>() {
    var context: Context
    var inflater: LayoutInflater
    var items_list: List<Response>

    /**
     * The fields are assigned here from the constructor parameters, before any view holder is
     * created.
     */
    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.context = context
        this.items_list = items_list
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.objection_responces_list, parent, false
        )
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {


        // Parsing stops after the seconds, so any trailing fraction or zone text is ignored. The
        // input hour is read on a 24-hour clock.
        val originalFormat =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        var targetdate: SimpleDateFormat
        var targettime: SimpleDateFormat
        targetdate = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        // With hh and aa, a parsed 14:07 is shown as "02:07 PM" and 00:30 as "12:30 AM".
        targettime = SimpleDateFormat("hh:mm aa", Locale.US)

        var listdate: Date? = null
        var listtime: Date? = null

        try {
            // Date and time both come from one parse. A null entry or objectionDate becomes the
            // string "null", which fails to parse and is caught below; the row then shows no date
            // and no time.
            listdate = originalFormat.parse(items_list!![position]?.objectionDate.toString())
            listtime = originalFormat.parse(items_list!![position]?.objectionDate.toString())
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // A failed parse leaves the value null, and setText(null) clears the field.
        val formattedDate = listdate?.let { targetdate.format(it) }
        val formattedTime = listtime?.let { targettime.format(it) }

        holder.check_date!!.setText(formattedDate)
        holder.check_time!!.setText(formattedTime)
        holder.tv_username.setText(items_list!![position]?.empName)
        // The raw checkType shown here is replaced straight away by the label chosen below.
        holder.check_type.text = items_list!![position]?.checkType
        // A null entry or checkType makes equals return false, so it falls to "Check Out". Only
        // the exact string "0" gives "Check In".
        if (items_list!![position]?.checkType.equals("0")) {
            holder.check_type!!.text = "Check In"
        } else {
            holder.check_type!!.text = "Check Out"
        }
        // A null empNo is concatenated as the text "null".
        holder.tv_userno.text ="Emp No : " +  items_list!![position]?.empNo


    }

    override fun getItemCount(): Int {
        // This count bounds the positions used in onBindViewHolder and in the click handler.
        return items_list!!.size
    }

    inner class MyViewHolder(convertView: View) :
        RecyclerView.ViewHolder(convertView) {
        var tv_username: TextView
        var check_type: TextView
        var check_date: TextView
        var check_time: TextView
        var tv_userno: TextView
        var bt_accept: Button


        init {
            tv_username = convertView.findViewById(R.id.tv_username)
            check_type = convertView.findViewById(R.id.checkout_type)
            check_date = convertView.findViewById(R.id.checkout_date)
            check_time = convertView.findViewById(R.id.tv_time)
            tv_userno = convertView.findViewById(R.id.tv_userno)
            bt_accept = convertView.findViewById(R.id.bt_accept)


            // adapterPosition is read when tapped, so the id matches the row the recycled holder
            // shows now.
            convertView.setOnClickListener {
                val intent = Intent(context, ObjectionRequestDetailsActivity::class.java)
                Log.d("listsize", ": " + items_list!!.size)
                intent.putExtra("Id", items_list!![adapterPosition]?.id)
                // The "responce" value tells the shared details screen that the row came from this
                // list rather than from the request list.
                intent.putExtra("responce", "responce")
                context.startActivity(intent)
                Log.d("TAG", ": ")
            }


        }

    }

}
