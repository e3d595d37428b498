/*
 * Shows the failed-authentication screen and replaces the reason text only when the launching
 * intent carries a REASON extra; otherwise the layout's own text stays.
 */
package com.obvotec.agylia.agylia

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class FailedAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_failed_auth)

        val reason = intent.getStringExtra("REASON")
        val text = findViewById<TextView>(R.id.failed_reason_txt)
        if(reason != null){
            text.text = reason
        }

    }
}
