/*
 * Each run advances a stored clock by one minute. It then writes the formatted time to the
 * dashboard's time label and to saved preferences on the UI thread.
 */
package com.cs.createtime.Fragment

import android.widget.TextView

import com.cs.createtime.R
import com.cs.createtime.Utils.UserPreferences

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimerTask

class SetDataTimerTask(private var currentTimeCalendar: Calendar,private val dashboard: DashBoardFragmentNew) : TimerTask() {
    override fun run() {
        currentTimeCalendar.add(Calendar.MINUTE, 1)
        // hh:mm a gives 12-hour time; for example, 13:05 advanced one minute shows as 01:06 PM in
        // an English locale.
        val totalTime: String = SimpleDateFormat("hh:mm a").format(currentTimeCalendar.time)
        val activity = dashboard.activity
        activity?.runOnUiThread {
            val timeTv: TextView = dashboard.rootView.findViewById(R.id.time_tv)
            timeTv.text = totalTime
            val preferences = UserPreferences(activity)
            preferences.saveTime(totalTime)
        }
    }
}
