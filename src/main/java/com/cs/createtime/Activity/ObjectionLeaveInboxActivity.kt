/*
 * Shows the objection leave inbox layout and only makes its back icon finish the activity.
 */
package com.cs.createtime.Activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cs.createtime.R

class ObjectionLeaveInboxActivity : AppCompatActivity() {
    lateinit var back_btn: ImageView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_objection_leave_inbox)
        // The back icon uses the same imageView5 id as the objection inbox screen.
        back_btn = findViewById(R.id.imageView5)
        back_btn.setOnClickListener(View.OnClickListener { finish() })
    }
}
