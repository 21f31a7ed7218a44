/*
 * Shows a transparent bubble popup above its anchor with two choices from the gender_list layout,
 * and reports the pick through a local broadcast. Tapping txt_male sends a "Gender" intent whose
 * "gender" extra is the check_in string, and tapping txt_female sends the check_out string, so a
 * receiver registered for that action learns which one was picked. Separately, a caller can
 * register an OnClickCustomButtonListener, and onClick passes it a button's label.
 */
package com.cs.createtime.Dialogs

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cs.createtime.R
import com.xujiaji.happybubble.BubbleDialog

class CustomCheckTypeDialog(context: Context?) : BubbleDialog(context), View.OnClickListener {
    private val mViewHolder: ViewHolder
    private var mListener: OnClickCustomButtonListener? = null
    var popupWindow: PopupWindow? = null
    var search: String? = null

    init {
        setTransParentBackground<BubbleDialog>()
        setPosition<BubbleDialog>(Position.TOP)

        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.gender_list, null)
        mViewHolder = ViewHolder(view)
        addContentView<BubbleDialog>(view)

        mViewHolder.txt_male.setOnClickListener {
            val checkInType = Intent("Gender")
            // context!! throws if the dialog was built with a null context; the extra carries the
            // resource string rather than a fixed literal, so its text follows the device
            // language.
            checkInType.putExtra("gender", context!!.resources.getString(R.string.check_in))
            LocalBroadcastManager.getInstance(context).sendBroadcast(checkInType)

        }
        mViewHolder.txt_female.setOnClickListener {
            val checkOutType = Intent("Gender")
            checkOutType.putExtra("gender", context!!.resources.getString(R.string.check_out))
            LocalBroadcastManager.getInstance(context).sendBroadcast(checkOutType)

        }

    }
    override fun onClick(v: View) {
        // Nothing happens until setClickListener has supplied a listener; v must be a Button,
        // because its label is read through that cast.
        if (null != mListener) {
            mListener!!.onClick((v as Button).text.toString())
        }
    }

    fun setClickListener(listener: OnClickCustomButtonListener) {
        mListener = listener
    }

    interface OnClickCustomButtonListener {
        fun onClick(text: String)
    }

    /**
     * Looks up both text views once, at construction, so the click handlers in init can reach
     * them.
     */
    private class ViewHolder(rootView: View) {
        var txt_male: TextView
        var txt_female: TextView

        init {
            txt_male = rootView.findViewById(R.id.txt_male)
            txt_female = rootView.findViewById(R.id.txt_female)

        }
    }
}
