/*
 * Groups app-wide helpers in a companion object: a distance formatter, base addresses, an app
 * version lookup, a loading dialog and a one-button alert, plus intent-extra keys and result codes
 * for location data. The loading dialog is shared state: showLoadingDialog stores it in
 * customDialog and closeLoadingDialog dismisses whatever is stored there. Both dialogs size their
 * window after show(), copying the current attributes and overriding the width as a fraction of
 * the screen.
 */
package com.cs.createtime

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import java.text.DecimalFormat

class Constants {
    companion object {
        /**
         * Holds only the dialog from the latest showLoadingDialog call; each call overwrites it,
         * and dismissing does not reset it to null.
         */
        var customDialog: AlertDialog? = null

        /**
         * Only the final grouping interval counts, so groups are three digits with one decimal:
         * 1234567.89 formats as "1,234,567.9" and 0.04 as "0.0".
         */
        val distanceFormat = DecimalFormat("##,##,##0.0")

        var PROFILE_IMAGE_URL = "http://portal.example/webapp/Uploads/"



        /**
         * Reads versionCode for this app's own package; the declared exception is the one
         * getPackageInfo can raise.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        fun Context.appVersionCode(): Int =
            packageManager.getPackageInfo(packageName, 0).versionCode
        var localurl = "http://portal.example/clientapi/api/leave/approver/"
        /**
         * The spinner dialog cannot be cancelled, so it stays until closeLoadingDialog runs. Width
         * is 45% of the display: 1080 px gives 486 px.
         */
        fun showLoadingDialog(context: Activity) {
            val builder = AlertDialog.Builder(context)
            val inflater = context.layoutInflater
            val dialogLayout = inflater.inflate(R.layout.progress_bar_alert, null)

            builder.setView(dialogLayout)
            builder.setCancelable(false)
            customDialog = builder.create()
            customDialog!!.show()

            // Transparent background, 45% of the screen width
            val p = WindowManager.LayoutParams()
            val w = customDialog!!.window
            w!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            p.copyFrom(w.attributes)
            val display = context.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            p.width = (size.x * 0.45).toInt()
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT
            w.attributes = p
        }

        /**
         * The null check covers a close when no loading dialog has been shown yet.
         */
        fun closeLoadingDialog() {
            if (customDialog != null) {

                customDialog!!.dismiss()
            }
        }

        /**
         * Uses the alert_dialog layout with a title; the negative button and divider are hidden,
         * and the single button only dismisses. Width is 85% of the display.
         */
        fun showOneButtonAlertDialog(descriptionStr: String?, titleStr: String?, buttonStr: String?, context: Activity) {
            val builder = AlertDialog.Builder(context)
            val inflater = context.layoutInflater
            val dialogLayout = inflater.inflate(R.layout.alert_dialog, null)
            builder.setView(dialogLayout)
            builder.setCancelable(false)

            val title = dialogLayout.findViewById(R.id.title) as TextView
            val desc = dialogLayout.findViewById(R.id.desc) as TextView
            val posBtn = dialogLayout.findViewById(R.id.pos_btn) as TextView
            val ngtBtn = dialogLayout.findViewById(R.id.ngt_btn) as TextView

            val verticalLine = dialogLayout.findViewById(R.id.vert_line) as View

            ngtBtn.visibility = View.GONE
            verticalLine.visibility = View.GONE

            title.text = titleStr
            posBtn.text = buttonStr
            desc.text = descriptionStr

            val dialog = builder.create()
            dialog.show()
            posBtn.setOnClickListener { dismissDialog(dialog, it) }

            val p = WindowManager.LayoutParams()
            val w = dialog.window
            w!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            p.copyFrom(w.attributes)
            val display = context.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            p.width = (size.x * 0.85).toInt()
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT
            w.attributes = p
        }

        @JvmName("showOneButtonAlertDialogOn") fun String?.showOneButtonAlertDialog(titleStr: String?, buttonStr: String?, context: Activity) =
            showOneButtonAlertDialog(this, titleStr, buttonStr, context)

        private fun dismissDialog(dialog: AlertDialog, view: View) {
            dialog?.dismiss()
        }

        /**
         * The keyboard is forced visible only if the view actually took focus.
         */
        fun requestEditTextFocus(view: View, activity: Activity) {
            if (view.requestFocus()) {
                activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }

        /**
         * Same JVM signature clash as above: (View, Activity) for both forms, hence the separate
         * name.
         */
        @JvmName("requestEditTextFocusOn") fun View.requestEditTextFocus(activity: Activity) = requestEditTextFocus(this, activity)
    }

    object LocationConstants {
        /**
         * The prefix ends in a dot and each suffix starts with one, so keys come out as
         * "com.cs.createtime..RECEIVER"; sender and receiver must both use these constants to
         * match.
         */
        const val PACKAGE_NAME = "com.cs.createtime."

        const val LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA"

        const val RECEIVER = PACKAGE_NAME + ".RECEIVER"

        const val LOCATION_DATA_AREA = PACKAGE_NAME + ".LOCATION_DATA_AREA"

        const val LOCATION_DATA_CITY = PACKAGE_NAME + ".LOCATION_DATA_CITY"

        const val LOCATION_DATA_STREET = PACKAGE_NAME + ".LOCATION_DATA_STREET"

        const val RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY"

        const val LOCATION_DATA_LAT = PACKAGE_NAME + ".LOCATION_DATA_LAT"

        const val LOCATION_DATA_LONGI = PACKAGE_NAME + ".LOCATION_DATA_LONGI"

        /**
         * Result codes paired with RESULT_DATA_KEY to tell success from failure.
         */
        const val SUCCESS_RESULT = 0

        const val FAILURE_RESULT = 1
    }
    /**
     * Unlike the companion members, these belong to each Constants instance, so separate instances
     * keep separate check-in and check-out times.
     */
    var checkInTime:String = ""
    var checkOutTime:String = ""

}
