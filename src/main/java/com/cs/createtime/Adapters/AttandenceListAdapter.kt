/*
 * Binds a HisotryResponce's data list into RecyclerView rows, one attendance day per row.
 * onCreateViewHolder inflates history_adapter2, and MyViewHolder looks up that row's views once.
 * onBindViewHolder then reads the entry at the given position. It turns its second counts into
 * clock text through timeConversion and SimpleDateFormat, reformats the check-in, check-out and
 * date strings, and colours the row by its remarks value. The parse steps share the mutable date
 * and duration_date fields, so each read of them takes whatever the most recent parse stored. The
 * response passed to the constructor must be non-null, since the item count and every bind
 * dereference it with !!.
 */
package com.cs.createtime.Adapters

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cs.createtime.Models.HistoryResponce.Data
import com.cs.createtime.Models.HistoryResponce.HisotryResponce
import com.cs.createtime.R

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Lists attendance history entries, one day per row.
 */
class AttandenceListAdapter(context: Context, items_list: HisotryResponce?) : RecyclerView.Adapter<AttandenceListAdapter.MyViewHolder>() {
    var context: Context
    var inflater: LayoutInflater
    var items_list: HisotryResponce?

    lateinit var date: Date
    /**
     * Holds only the parsed duration for the combined duration/required text. It is kept apart
     * from date so that the required time parsed right after doesn't overwrite it.
     */
    lateinit var duration_date: Date
    var pos = 0
    var store_id = 0
    var hours = 0
    var min = 0


    init {
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        this.items_list = items_list
    }

    /**
     * Inflates with the parent's context and attachToRoot false, so RecyclerView attaches the row
     * itself while layout params still come from the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.history_adapter2, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Each bind builds its own formatters, so no formatter state carries over between rows.
        val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
        val timeFormat_onlyHr: DateFormat = SimpleDateFormat("HH:mm", Locale.US)

        // Short seconds go through the HH:mm:ss parser but are shown as HH:mm, so the seconds drop
        // out. For example, 4530 becomes "1:15:30" and then shows as "01:15". A zero count skips
        // parsing and shows "00:00".
        if (items_list!!.data[position].shortSeconds != 0){
            try {
                date = timeFormat.parse(timeConversion(items_list!!.data[position].shortSeconds))
            } catch (e: java.lang.Exception) {
                Log.i("TAG", "onBindViewHolder: $e")
            }
            val time = timeFormat_onlyHr.format(date)
            holder.shortduration.text = "" + time
        }else{
            holder.shortduration.text = "00:00"
        }

        // Early and late values are parsed straight with the HH:mm pattern. DateFormat.parse reads
        // only the leading hour and minute and ignores the trailing seconds, so 600 seconds gives
        // "0:10:0" and shows "00:10".
        if (items_list!!.data[position].earlySeconds != 0){
            try {
                date = timeFormat_onlyHr.parse(timeConversion(items_list!!.data[position].earlySeconds))
            } catch (e: java.lang.Exception) {
                Log.i("TAG", "onBindViewHolder: $e")
            }
            val time = timeFormat_onlyHr.format(date)
            holder.erly.text = "" + time
        }else{
            holder.erly.text = "00:00"
        }


        if (items_list!!.data[position].lateSeconds != 0){
            try {
                date = timeFormat_onlyHr.parse(timeConversion(items_list!!.data[position].lateSeconds))
            } catch (e: java.lang.Exception) {
                Log.i("TAG", "onBindViewHolder: $e")
            }
            val time = timeFormat_onlyHr.format(date)
            holder.latetime.text = "" + time
        }else{
            holder.latetime.text = "00:00"
        }

        // This block sets the duration text only when both counts are non-zero. The two blocks
        // below always set holder.duration again, so the text finally shown comes from them.
        if (items_list!!.data[position].durationSeconds != 0 && items_list!!.data[position].requiredSeconds != 0){
            try {
                duration_date = timeFormat_onlyHr.parse(timeConversion(items_list!!.data[position].durationSeconds))
            } catch (e: java.lang.Exception) {
            }

            try {
                date = timeFormat_onlyHr.parse(timeConversion(items_list!!.data[position].requiredSeconds))
            } catch (e: java.lang.Exception) {
                Log.i("TAG", "onBindViewHolder: $e")
            }
            val duration_date_str = timeFormat_onlyHr.format(duration_date)
            val date_str = timeFormat_onlyHr.format(date)
            val time = "$duration_date_str/$date_str"
            holder.duration.text = "" + time
        }

        // Starts as "0", so a zero duration appears as "0" in the combined text below rather than
        // "00:00".
        var duration_date_str = "0"
        if (items_list!!.data[position].durationSeconds != 0){
            try {
                date = timeFormat_onlyHr.parse(timeConversion(items_list!!.data[position].durationSeconds))
            } catch (e: java.lang.Exception) {
                Log.i("TAG", "onBindViewHolder: $e")
            }
            duration_date_str = timeFormat_onlyHr.format(date)
            holder.duration.text = "" + duration_date_str
        }else{
            holder.duration.text = "00:00"
        }

        // The final duration text is "worked/required". For example, 30600 and 32400 seconds give
        // "08:30/09:00". Zero required seconds give "08:30/0", and zero duration with 32400
        // required gives "0/09:00".
        if (items_list!!.data[position].requiredSeconds != 0){
            try {
                date = timeFormat_onlyHr.parse(timeConversion(items_list!!.data[position].requiredSeconds))
            } catch (e: java.lang.Exception) {
                Log.i("TAG", "onBindViewHolder: $e")
            }
            val date_str = timeFormat_onlyHr.format(date)
            val time = "$duration_date_str/$date_str"
            holder.duration.text = time
            Log.d("TAG", "duration: $time")
        }else{
            holder.duration.text = "$duration_date_str/0"
            Log.d("TAG", "duration: 0/$duration_date_str")
        }


        // From here on, date is a local String taken from the entry and shadows the Date field
        // used above.
        val date = items_list!!.data[position].date
        val time_out = items_list!!.data[position].checkOut
        val time_in = items_list!!.data[position].checkIn

        // Check-in, check-out and date strings are read with this server pattern. parse throws
        // ParseException for text it can't read, and nothing in this method catches that.
        val serverFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val dayFormat = SimpleDateFormat("dd", Locale.US)
        val clockFormat = SimpleDateFormat("hh:mm a", Locale.US)
        val monthYearFormat = SimpleDateFormat("MMM yyyy", Locale.US)
        val weekdayFormat = SimpleDateFormat("EEEE", Locale.US)


        // A null check-in or check-out shows the "00:00" placeholder. Otherwise the time is shown
        // in 12-hour form, so a time part of 17:05:00 reads "05:05 PM".
        if (items_list!!.data[position].checkIn != null) {
            val formatted = clockFormat.format(serverFormat.parse(time_in))
            holder.intime.text = "In : $formatted"
        } else {
            holder.intime.text = "In : 00:00   "
        }
        if (items_list!!.data[position].checkOut != null) {
            val formatted = clockFormat.format(serverFormat.parse(time_out))
            holder.outtime.text = " Out : $formatted"
        } else {
            holder.outtime.text = " Out : 00:00 "
        }


        Log.d("TAG", "itemlistsize: " + items_list!!.data.size)
        // One non-empty date string feeds three views: the two-digit day, the abbreviated month
        // with year, and the full weekday name, all in US English. An empty string puts "00" in
        // each of them.
        if (items_list!!.data[position].date.length > 0) {
            val formatted = dayFormat.format(serverFormat.parse(date))
            holder.day.text = formatted
        } else {
            holder.day.text = "00"
        }
        if (items_list!!.data[position].date.length > 0) {
            val formatted = monthYearFormat.format(serverFormat.parse(date))
            holder.month_year.text = formatted
        } else {
            holder.month_year.text = "00"
        }
        if (items_list!!.data[position].date.length > 0) {
            val formatted = weekdayFormat.format(serverFormat.parse(date))
            holder.week.text = formatted
        } else {
            holder.week.text = "00"
        }



        // Remarks are matched exactly and case-sensitively. Each known value sets a short code and
        // applies one colour set to the date panel, the side line and the code badge. Late, Early,
        // Short and the two combined values share one colour set. Any value that matches none of
        // them is shown the same as Present.
        if (items_list!!.data[position].remarks.equals("Absent")) {

            holder.remarks.text = "A"
            holder.date_layout.setBackgroundColor(context.getResources().getColor(R.color.color))
            holder.line.setBackgroundColor(Color.parseColor("#ff1a1a"))
            holder.remarks.setBackgroundColor(Color.parseColor("#ff1a1a"))

        } else if (items_list!!.data[position].remarks.equals("Present")) {
            holder.remarks.text = "P"
            holder.date_layout.setBackgroundColor(Color.parseColor("#60009688"))
            holder.line.setBackgroundColor(Color.parseColor("#009688"))
            holder.remarks.setBackgroundColor(Color.parseColor("#009688"))

        } else if (items_list!!.data[position].remarks.equals("Late")) {
            holder.remarks.text = "L"
            holder.date_layout.setBackgroundColor(Color.parseColor("#60FF8C00"))
            holder.line.setBackgroundColor(Color.parseColor("#FF8C00"))
            holder.remarks.setBackgroundColor(Color.parseColor("#FF8C00"))

        } else if (items_list!!.data[position].remarks.equals("Early")) {

            holder.remarks.text = "E"
            holder.date_layout.setBackgroundColor(Color.parseColor("#60FF8C00"))
            holder.line.setBackgroundColor(Color.parseColor("#FF8C00"))
            holder.remarks.setBackgroundColor(Color.parseColor("#FF8C00"))

        }else if (items_list!!.data[position].remarks.equals("Short")) {

            holder.remarks.text = "S"
            holder.date_layout.setBackgroundColor(Color.parseColor("#60FF8C00"))
            holder.line.setBackgroundColor(Color.parseColor("#FF8C00"))
            holder.remarks.setBackgroundColor(Color.parseColor("#FF8C00"))

        }else if (items_list!!.data[position].remarks.equals("Late,Short")) {

            holder.remarks.text = "L,S"
            holder.date_layout.setBackgroundColor(Color.parseColor("#60FF8C00"))
            holder.line.setBackgroundColor(Color.parseColor("#FF8C00"))
            holder.remarks.setBackgroundColor(Color.parseColor("#FF8C00"))

        }else if (items_list!!.data[position].remarks.equals("Early,Short")) {

            holder.remarks.text = "E,S"
            holder.date_layout.setBackgroundColor(Color.parseColor("#60FF8C00"))
            holder.line.setBackgroundColor(Color.parseColor("#FF8C00"))
            holder.remarks.setBackgroundColor(Color.parseColor("#FF8C00"))

        } else {

            holder.remarks.text = "P"
            holder.date_layout.setBackgroundColor(Color.parseColor("#60009688"))
            holder.line.setBackgroundColor(Color.parseColor("#009688"))
            holder.remarks.setBackgroundColor(Color.parseColor("#009688"))


        }


    }


    /**
     * Splits a second count into hours, minutes and seconds joined by colons, for the parsers in
     * onBindViewHolder. For example, 3725 gives hours 1, minutes 2 and seconds 5. The parseInt
     * steps turn the padded text back into an Int, so the result carries no leading zeros
     * ("1:2:5"). The SimpleDateFormat parsers still accept single digits. Hours are not limited to
     * 24.
     */
    private fun timeConversion(totalSeconds: Int): String {
        val seconds = totalSeconds % 60
        var minutes = totalSeconds / 60
        var hours = minutes / 60
        minutes %= 60
        var temp_hour = hours
        var temp_min = minutes
        var temp_sec = seconds
        if (hours.toString().length == 1) {
            temp_hour = Integer.parseInt("0$hours")
        }
        if (minutes.toString().length == 1) {
            temp_min = Integer.parseInt("0$minutes")
        }
        if (seconds.toString().length == 1) {
            temp_sec = Integer.parseInt("0$seconds")
        }
        return "$temp_hour:$temp_min:$temp_sec"
    }

    /**
     * The row count equals the data list size; a null response throws here.
     */
    override fun getItemCount(): Int {
        return items_list!!.data.size
    }

    /**
     * Looks up every row view once when the holder is created, so each bind only sets text and
     * colours on these cached references.
     */
    inner class MyViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        lateinit var view1: View
        var day: TextView
        var month_year: TextView
        var week: TextView
        var intime: TextView
        lateinit var outtime: TextView
        lateinit var duration: TextView
        lateinit var latetime: TextView
        lateinit var erly: TextView
        lateinit var remarks: TextView
        lateinit var shortduration: TextView
        lateinit var date_layout: LinearLayout
        lateinit var line: View

        init {

            view1 = itemView
            day = convertView.findViewById(R.id.day)
            line = convertView.findViewById(R.id.line)
            month_year = convertView.findViewById(R.id.month_year)
            week = convertView.findViewById(R.id.week)
            intime = convertView.findViewById(R.id.intime)
            outtime = convertView.findViewById(R.id.outtime)
            duration = convertView.findViewById(R.id.duration)
            latetime = convertView.findViewById(R.id.latetime)
            erly = convertView.findViewById(R.id.erly)
            remarks = convertView.findViewById(R.id.remarks)
            shortduration = convertView.findViewById(R.id.shortduration)
            date_layout = convertView.findViewById(R.id.date_layout)
        }


    }



}
