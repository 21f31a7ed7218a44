/*
 * Shows and dismisses one app-wide, non-cancelable loading dialog with a spinning indicator,
 * tracked through the top-level customDialog variable. showLoadingDialog builds and shows the
 * dialog, then resizes its window. closeLoadingDialog dismisses whichever dialog that variable
 * last held, so each show should be paired with a close.
 */
package com.cs.createtime.Utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.Display
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.cs.createtime.R
import com.gmail.samehadar.iosdialog.CamomileSpinner
import com.gmail.samehadar.iosdialog.utils.DialogUtils

var customDialog: AlertDialog? = null

@SuppressLint("InflateParams")
fun Context.showLoadingDialog(context: Activity) {
    this.let {
        val dialogBuilder = AlertDialog.Builder(context)
        val inflater =  context.layoutInflater
        var params: WindowManager.LayoutParams? = null
        val dialogView: View = inflater.inflate(R.layout.progress_bar_alert, null)
        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(false)
        val iconSpinner = dialogView.findViewById<View>(R.id.icon) as CamomileSpinner
        iconSpinner.start()
        iconSpinner.recreateWithParams(context, DialogUtils.getColor(context, R.color.black), 120, true)
        // This replaces any earlier reference, so a second show before a close leaves the first
        // dialog on screen, and closeLoadingDialog cannot reach it.
        customDialog = dialogBuilder.create()
        customDialog?.show()
        var lp = WindowManager.LayoutParams()
        val window: Window? = customDialog?.window
        // A transparent window background leaves only the inflated layout visible.
        window?.setBackgroundDrawable(ColorDrawable(0))
        lp.copyFrom(window?.attributes ?: params)
        val display: Display = context.windowManager.defaultDisplay
        var size = Point()
        display.getSize(size)
        val width: Int = size.x
        // Dialog takes 45% of the screen width
        lp.width = (width * 0.45).toInt()
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
    }
}

fun Context.closeLoadingDialog() {
    customDialog?.dismiss()
}
