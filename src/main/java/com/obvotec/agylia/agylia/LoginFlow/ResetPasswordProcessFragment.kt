/*
 * Sends the reset request as soon as the view is created, using the "userId" argument, and hands
 * the outcome to loginController. The controller comes from a HomeActivity cast and the endpoint
 * is built from a BaseActivity cast, so the host must satisfy both. Both reply paths show the same
 * error text.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows a loading view while the reset request runs, then moves on to the finished screen after a
 * successful reply, or to the error screen otherwise.
 */
class ResetPasswordProcessFragment : Fragment() {

    internal lateinit var processText: TextView

    internal lateinit var uid: String

    internal lateinit var loginController: LoginController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view =  inflater.inflate(R.layout.loading_fragment, container, false)
        loginController = (activity as HomeActivity).loginController
        // If there are no arguments or no "userId" string, the double-bang throws
        // NullPointerException.
        uid = arguments!!.getString("userId")!!

        val papiEndpoint = PAPIEndpoint((activity as BaseActivity).agyliaApplication)

        // The call runs every time the view is created, so a recreated view sends the request
        // again.
        papiEndpoint.ResetPassword(uid, object : Callback<Void> {

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // isSuccessful covers HTTP 2xx only, so any other status, for example 404, takes
                // the error branch.
                if (response.isSuccessful) {
                    loginController.showFinishedResetFragment()
                } else {
                    loginController.authUserNotFound("Your password reset request failed: \"Something has gone wrong, try again later\"")
                }
            }
            // Transport failures such as no network end on the same error screen as a non-2xx
            // reply.
            override fun onFailure(call: Call<Void>, t: Throwable) {
                loginController.authUserNotFound("Your password reset request failed: \"Something has gone wrong, try again later\"")
            }
        })

        return view
    }

    /**
     * onCreateView reassigns both uid and loginController, so values given through these setters
     * before view creation are replaced.
     */
    fun setUid(uid: String){
        this.uid = uid
    }

    fun setLoginController(controller: LoginController){
        this.loginController = controller
    }
}
