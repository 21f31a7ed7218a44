/*
 * Lists objection inbox requests in a RecyclerView, one row per entry in items_list.data.request.
 * Binding a row formats the entry's objectionDate as a day-month-year date and a 12-hour time, and
 * shows the employee name and number. It also turns checkType into a Check In or Check Out label.
 * Tapping a row opens ObjectionRequestDetailsActivity with the entry's id and the marker
 * "request". The row count, binding and click handling all index the same request list by
 * position.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.createtime.Activity.ObjectionRequestDetailsActivity
import com.cs.createtime.Models.ObjactionInboxResponce.ObjactionInboxResponce
import com.cs.createtime.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Takes the whole inbox response rather than a list, so every lookup goes through data.request.
 */
class ObjectionRequestAdapter(context: Context, items_list: ObjactionInboxResponce) : RecyclerView.Adapter<ObjectionRequestAdapter.MyViewHolder>() {
    var context = context
    var inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    var items_list: ObjactionInboxResponce? = items_list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView attaches it itself.
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.objection_requests_list, parent, false
        )
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The formats are built again on each bind. parse reads from the start of the string, so
        // any text after the seconds is ignored.
        val originalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US
        )

        val targetdate = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        // hh with aa gives a 12-hour clock with a marker, so a parsed time of 14:07 shows as
        // "02:07 PM" and 00:30 as "12:30 AM".
        val targettime = SimpleDateFormat("hh:mm aa", Locale.US)

        var listdate: Date? = null
        var listtime: Date? = null

        try {
            // The same objectionDate feeds both the date and the time output. A null objectionDate
            // becomes the string "null", which fails to parse and is caught below; the row then
            // shows no date and no time.
            listdate = originalFormat.parse(items_list?.data?.request?.get(position)?.objectionDate.toString())
            listtime = originalFormat.parse(items_list?.data?.request?.get(position)?.objectionDate.toString())
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // let leaves the value null when parsing failed, and setText(null) shows an empty field.
        val formattedDate = listdate?.let { targetdate.format(it) }
        val formattedTime = listtime?.let { targettime.format(it) }

        holder.check_date.setText(formattedDate)
        holder.check_time.setText(formattedTime)
        holder.tv_username.setText(items_list?.data?.request?.get(position)?.empName)
        holder.check_type.setText(items_list?.data?.request?.get(position)?.checkType)
        // Kotlin's nullable String equals returns false for a null checkType, so a missing type
        // shows "Check Out", as does any value other than "0".
        if (items_list?.data?.request?.get(position)?.checkType.equals("0")) {
            holder.check_type.text = "Check In"
        } else {
            holder.check_type.text = "Check Out"
        }
        // A null empNo is concatenated as the text "null".
        holder.tv_userno.text = "Emp No : " + items_list?.data?.request?.get(position)?.empNo

    }

    override fun getItemCount(): Int {
        // Returns the size of the same request list that onBindViewHolder and the click handler
        // index.
        return items_list!!.data.request.size
    }

    /**
     * The holder is inner so its click handler can reach the adapter's context and items_list.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var tv_username: TextView
        var check_type: TextView
        var check_date: TextView
        var check_time: TextView
        var tv_userno: TextView
        var bt_accept: Button


        init {
            tv_username = convertView.findViewById<TextView>(R.id.tv_username)
            check_type = convertView.findViewById<TextView>(R.id.checkout_type)
            check_date = convertView.findViewById<TextView>(R.id.checkout_date)
            check_time = convertView.findViewById<TextView>(R.id.tv_time)
            tv_userno = convertView.findViewById<TextView>(R.id.tv_userno)
            bt_accept = convertView.findViewById<Button>(R.id.bt_accept)

            // adapterPosition is read at click time, so a recycled holder sends the id of the row
            // it currently shows.
            convertView.setOnClickListener {
                val intent = Intent(context, ObjectionRequestDetailsActivity::class.java)
                intent.putExtra("Id", items_list?.data?.request?.get(adapterPosition)?.id)
                // The details screen gets "request" here, while ObjectionResponceAdapter sends
                // "responce" for the same key.
                intent.putExtra("responce", "request")
                context.startActivity(intent)

            }


        }

    }

}
