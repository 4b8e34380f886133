/*
 * Displays a string handed to it: start puts the string in the "result" extra, and onCreate shows
 * it in resultTv.
 */
package com.galmelix.iot.component.login.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.galmelix.iot.component.login.R
import com.galmelix.iot.component.login.base.LoginBaseActivity
import com.galmelix.iot.iapp.br.annotation.Page

@Page("LoginSuccessTestActivity")
class LoginSuccessTestActivity : LoginBaseActivity() {
    companion object {
        /**
         * Uses startActivity, so no result is sent back to the caller.
         */
        fun start(context: Context, string: String) {
            val intent = Intent()
            intent.setClass(context, LoginSuccessTestActivity::class.java)
            intent.putExtra("result", string)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.logincomponent_activity_success_test)
        // If the extra is missing, getStringExtra returns null and the TextView shows empty text.
        findViewById<TextView>(R.id.resultTv).text = intent.getStringExtra("result")
    }
}
