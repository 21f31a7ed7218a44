/*
 * Shows the response list of a leave inbox response as RecyclerView rows, each with a status, and
 * opens the details screen for a tapped row. Rows are inflated from their own layout, and the
 * holder looks up its views once. Binding reads the response entry at the given position and turns
 * its start and end timestamps into day-month-year text. A tap passes the entry id plus a
 * "responce" extra, while the request list adapter opens the same activity with the id alone.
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
import java.util.Locale

class LeaveResponceAdapter(
    var context: Context,
    items_list: LeaveInboxResponce
) : RecyclerView.Adapter<LeaveResponceAdapter.MyViewHolder>() {

    /**
     * Binding uses safe calls, but the click and getItemCount use !! on response, so data and
     * response must be non-null once the list is shown.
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

        var status: TextView

        var tv_userno: TextView

        var bt_accept: Button

        init {
            tv_username = convertView.findViewById(R.id.tv_username)
            leave_type = convertView.findViewById(R.id.leave_type)
            start_date = convertView.findViewById(R.id.start_date)
            end_date = convertView.findViewById(R.id.end_date)
            leave_days = convertView.findViewById(R.id.leave_days)
            status = convertView.findViewById(R.id.status)
            tv_userno = convertView.findViewById(R.id.tv_userno)
            bt_accept = convertView.findViewById(R.id.bt_accept)

            convertView.setOnClickListener {
                val intent = Intent(context, LeaveRequestDetailsActivity::class.java)
                // position is the holder's current adapter position at tap time, and the entry's
                // id goes under "Id".
                intent.putExtra("Id", items_list!!.data!!.response!![position].id)
                intent.putExtra("responce", "responce")
                context.startActivity(intent)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.inbox_responce_listadapter, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int
    ) {
        // For input in the pattern yyyy-MM-ddTHH:mm:ss, the output keeps only dd-MM-yyyy. A null
        // timestamp becomes the text "null", fails to parse and clears the field.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)

        //Request Date Time
        val inputText: String = items_list?.data?.response?.get(position)?.startDate.toString()


        // Parse and format share one try. On a ParseException the date is cleared.
        try {
            val outputText: String = outputFormat.format(inputFormat.parse(inputText))
            holder.start_date.text = outputText
        } catch (e: ParseException) {
            e.printStackTrace()
            holder.start_date.text = ""
        }

        val request_end_date_Time: String = items_list?.data?.response?.get(position)?.endDate.toString()

        try {
            val outputEndDateText: String =
                outputFormat.format(inputFormat.parse(request_end_date_Time))
            holder.end_date.text = outputEndDateText
        } catch (e: ParseException) {
            e.printStackTrace()
            holder.end_date.text = ""
        }
        holder.tv_username.text = items_list?.data?.response?.get(position)?.empName
        holder.leave_type.text = items_list?.data?.response?.get(position)?.leaveType
        holder.leave_days.text = items_list?.data?.response?.get(position)?.days.toString()
        // Status and employee number are joined to fixed labels, so null values show as "Status :
        // null" or "Emp No : null".
        holder.status.text = "Status : " + items_list?.data?.response?.get(position)?.status
        holder.tv_userno.text = "Emp No : " + items_list?.data?.response?.get(position)?.empNo


        if (holder.status.equals("Rejected")) {

        }


    }

    /**
     * Counts the response entries. A null anywhere along items_list, data or response reaches !!
     * and throws a NullPointerException.
     */
    override fun getItemCount() = items_list?.data?.response!!.size
}
