/*
 * Inflates the login choice screen and hands each of its two buttons to a controller on the
 * hosting activity: the single sign-on button calls ssoController.ShowAuth and the forms button
 * calls loginController.showFormsLogin. The fragment holds no state of its own, and both button
 * labels go through the activity's translateView before the listeners are set.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R

/**
 * Lets the user pick single sign-on or the username and password form.
 */
class LoginChoiceFragment : Fragment() {

    companion object {
        const val AUTHENTICATION_RESULT = "AUTHENTICATION_RESULT"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_choice_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a BaseActivity; in any other activity this cast throws a
        // ClassCastException as the view is created.
        val activity = activity as BaseActivity
        val ssoButton = view.findViewById<TextView>(R.id.sso_btn)
        val formsButton = view.findViewById<TextView>(R.id.forms_btn)
        activity.translateView(ssoButton)
        activity.translateView(formsButton)
        ssoButton.setOnClickListener { activity.ssoController.ShowAuth() }
        formsButton.setOnClickListener { activity.loginController.showFormsLogin() }
    }
}
