/*
 * Shows the request application layout; the only wired behaviour is the back arrow, imageView5,
 * which finishes the activity so the previous screen shows again.
 */
package com.cs.createtime.Activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.cs.createtime.R

class RequestApplicationActivity : AppCompatActivity(){
    lateinit var back_btn: ImageView
    lateinit var todatelayout: View
    lateinit var fromdatelayout: View
    lateinit var noDays: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_application)

        back_btn = findViewById(R.id.imageView5)
        back_btn.setOnClickListener {

            finish()
        }
    }
}
