/*
 * Builds custom message dialogs from the dialog_message layout, with one or two buttons; none can
 * be cancelled by back or an outside tap, so only a button closes them. Each show function
 * inflates the layout, fills in the texts, creates and shows the dialog, then wires button clicks
 * to private handlers that dismiss it and may start an activity. Window sizing runs after show(),
 * so the dialog already has a window whose attributes can be copied and overridden.
 */
package com.cs.createtime

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

/**
 * One-button variant: the negative button and its divider are hidden. A click either just
 * dismisses the dialog, or, when intent is given, launches it and finishes this activity.
 */
fun showOneButtonAlertDialog(descriptionStr:String?,buttonStr:String?,context: Activity, intent: Intent?)
{
    val builder = AlertDialog.Builder(context)
    val inflater = context.layoutInflater
    var dialog:AlertDialog?=null
    val dialogLayout = inflater.inflate(R.layout.dialog_message, null)
    builder.setView(dialogLayout)
    builder.setCancelable(false)

    val desc = dialogLayout.findViewById(R.id.desc) as TextView
    val posBtn = dialogLayout.findViewById(R.id.pos_btn) as TextView
    val ngtBtn = dialogLayout.findViewById(R.id.ngt_btn) as TextView
    val verticalLine = dialogLayout.findViewById(R.id.vert_line) as View

    ngtBtn.visibility = View.GONE
    verticalLine.visibility = View.GONE

    posBtn.setText(buttonStr)

    desc.setText(descriptionStr)

    dialog= builder.create()
    dialog.show()
    posBtn.setOnClickListener {onOneButtonClicked(intent,context,dialog,it)  }

    // Transparent background, 85% of the screen width
    val p = WindowManager.LayoutParams()
    val w = dialog?.window
    w?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // copyFrom keeps the window's existing attributes, so only the width and height set below
    // change.
    p.copyFrom(w?.attributes)
    val display = context.windowManager.defaultDisplay
    var size = Point()
    display.getSize(size)
    // For example, a display 1080 px wide gives (1080 * 0.85).toInt() = 918 px; the height follows
    // the content.
    p.width = (size.x*0.85).toInt()
    p.height = ViewGroup.LayoutParams.WRAP_CONTENT
    w?.attributes = p
}

/**
 * With an intent, the new screen starts and the calling activity finishes, so back does not return
 * to it; without one, the dialog is only dismissed.
 */
private fun onOneButtonClicked(intent: Intent?, context: Activity, dialog: AlertDialog?, view: View){
    if (intent!=null)
    {
        context.startActivity(intent!!)
        context.finish()
    }
    dialog?.dismiss()

}

/**
 * Two-button variant: both buttons stay visible. Positive dismisses and starts intent, keeping the
 * caller open; negative only dismisses.
 */
fun showTwoButtonsDialog(context:Activity,descriptionStr:String,positiveButtonStr:String,neagtiveButtonStr:String,intent: Intent?)
{
    val builder = AlertDialog.Builder(context)
    val inflater = context.layoutInflater
    var dialog:AlertDialog
    val dialogLayout = inflater.inflate(R.layout.dialog_message, null)
    builder.setView(dialogLayout)
    builder.setCancelable(false)

    val title = dialogLayout.findViewById(R.id.title) as TextView
    val desc = dialogLayout.findViewById(R.id.desc) as TextView
    val posBtn = dialogLayout.findViewById(R.id.pos_btn) as TextView
    val ngtBtn = dialogLayout.findViewById(R.id.ngt_btn) as TextView


    desc.setText(descriptionStr)
    posBtn.setText(positiveButtonStr)
    ngtBtn.setText(neagtiveButtonStr)

    dialog= builder.create()
    dialog.show()
    posBtn.setOnClickListener {onTwoButtonsPositiveClicked(dialog,context,intent,it)  }
    ngtBtn.setOnClickListener {onTwoButtonsNegativeClicked(dialog,it)  }

    val p = WindowManager.LayoutParams()
    val w = dialog.window
    w!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    p.copyFrom(w.attributes)
    val display = context.windowManager.defaultDisplay
    var size = Point()
    display.getSize(size)
    p.width = (size.x*0.85).toInt()
    p.height = ViewGroup.LayoutParams.WRAP_CONTENT
    w.setAttributes(p)
}

/**
 * Dismisses first, then launches; intent!! means a null intent throws here, so callers must pass
 * one whenever this button can be pressed.
 */
private fun onTwoButtonsPositiveClicked(dialog: AlertDialog,context:Activity, intent: Intent?, view: View)
{
    dialog?.dismiss()
    context.startActivity(intent!!)

}

private fun onTwoButtonsNegativeClicked(dialog: AlertDialog, view: View)
{
    dialog?.dismiss()

}
