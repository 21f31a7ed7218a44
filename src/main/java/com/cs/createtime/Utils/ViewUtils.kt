/*
 * Extension and top-level helpers for everyday form chores: showing messages, bringing a field
 * into view, reacting to text edits, hiding the keyboard and formatting distances.
 */
package com.cs.createtime.Utils

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ScrollView
import android.widget.Toast

import java.text.DecimalFormat

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun scrollTo(view: EditText, scrollView: ScrollView) {
    // Adds the grandparent's top to the field's own top, so the EditText must sit two layouts
    // below the scrolled content; the cast throws if that grandparent is not a View.
    val vTop = (view.parent.parent as View).top
    scrollView.smoothScrollTo(0, vTop + view.top)
    view.requestFocus()
}

inline fun EditText.afterTextChanged(crossinline afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null editable is passed on as the string "null".
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    })
}

val distanceFormat = DecimalFormat("##,##,##0.0");

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}
