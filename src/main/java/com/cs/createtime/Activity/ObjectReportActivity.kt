/*
 * Shows the request-details layout, whose back image closes this screen and returns to the one
 * that launched it.
 */
package com.cs.createtime.Activity

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cs.createtime.R

class ObjectReportActivity : AppCompatActivity() {

    lateinit var back_btn : ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.request_details_activity)

        // finish removes this activity from the back stack.
        back_btn = findViewById(R.id.imageView5)
        back_btn.setOnClickListener {

            finish()
        }
    }


}
