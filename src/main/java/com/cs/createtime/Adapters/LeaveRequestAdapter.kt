/*
 * Shows the request list of a leave inbox response as RecyclerView rows and opens the details
 * screen for a tapped row. onCreateViewHolder inflates the row layout, and the holder looks up its
 * views once. onBindViewHolder then reads the request at the given position, reformats its start
 * and end timestamps to day-month-year and fills the text fields. The holder's click listener and
 * getItemCount read the same items_list, so the list must already hold data and request when the
 * RecyclerView asks for rows.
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

import com.cs.createtime.Activity.LeaveRequestDetailsActivity
import com.cs.createtime.Models.LeaveResponce.LeaveInboxResponce
import com.cs.createtime.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LeaveRequestAdapter(
    var context: Context,
    items_list: LeaveInboxResponce
) : RecyclerView.Adapter<LeaveRequestAdapter.MyViewHolder>() {

    /**
     * Nullable copy of the constructor argument. Binding reads it with safe calls, but
     * getItemCount and the row click use !!, so they throw if data or request is null.
     */
    var items_list: LeaveInboxResponce? = items_list

    var inflater: LayoutInflater

    init {
        inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }


    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {

        var tv_username: TextView

        var leave_type: TextView

        var start_date: TextView

        var end_date: TextView

        var leave_days: TextView

        var tv_userno: TextView

        var bt_accept: Button

        init {
            tv_username = convertView.findViewById(R.id.tv_username)
            leave_type = convertView.findViewById(R.id.leave_type)
            start_date = convertView.findViewById(R.id.start_date)
            end_date = convertView.findViewById(R.id.end_date)
            leave_days = convertView.findViewById(R.id.leave_days)
            tv_userno = convertView.findViewById(R.id.tv_userno)
            bt_accept = convertView.findViewById(R.id.bt_accept)


            // A tap reads the request at the holder's position at the moment of the tap, not the
            // position it was first bound to. It passes that request's id under the "Id" key to
            // LeaveRequestDetailsActivity.
            convertView.setOnClickListener(View.OnClickListener {
                val intent = Intent(context, LeaveRequestDetailsActivity::class.java)
                intent.putExtra("Id", items_list!!.data!!.request!![position].id)
                context.startActivity(intent)
            })
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.inbox_listadapter, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        // Both formats are built again on every bind. Input in the pattern yyyy-MM-ddTHH:mm:ss
        // comes out as dd-MM-yyyy with the time dropped. parse reads from the start of the string
        // and may leave trailing text unread.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)

        //Request Date Time

        val inputText: String = items_list?.data?.request?.get(position)?.startDate.toString()
        // A null startDate becomes the text "null", which fails to parse. date then stays null and
        // the field is cleared.
        var startDate: Date? = null
        try {
            startDate = inputFormat.parse(inputText)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        if (startDate != null) {
            val outputText: String = outputFormat.format(startDate)
            holder.start_date.text = outputText
        } else {
            holder.start_date.text = ""
        }

        val request_end_date_Time: String = items_list?.data?.request?.get(position)?.endDate.toString()
        var endDate: Date? = null
        try {
            endDate = inputFormat.parse(request_end_date_Time)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        if (endDate != null) {
            val outputEndDateText: String = outputFormat.format(endDate)
            holder.end_date.text = outputEndDateText
        } else {
            holder.end_date.text = ""
        }


        holder.tv_username.text = items_list?.data?.request?.get(position)?.empName
        holder.leave_type.text = items_list?.data?.request?.get(position)?.leaveType
        // A null days value becomes the text "null" through toString, and a null empNo below shows
        // as "Emp No : null".
        holder.leave_days.text = items_list?.data?.request?.get(position)?.days.toString()
        holder.tv_userno.text = "Emp No : " + items_list?.data?.request?.get(position)?.empNo


    }

    override fun getItemCount() = items_list!!.data!!.request!!.size
}
