/*
 * Runs Auth0 web sign-in and sign-out for the host activity. The client ID and tenant come from
 * the application scope, and the tenant becomes a host by appending ".auth0.com". A successful
 * sign-in stores the access token in the activity result and passes it to the login controller,
 * while a failed or cancelled one navigates back. Sign-out ends the federated session and clears
 * login data whatever the outcome.
 */
package com.obvotec.agylia.agylia.HomeActivity

import android.app.Activity
import android.content.Intent
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.LoginFlow.LoginChoiceFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.auth.AuthenticationActivityResult
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials

class SSOController(val activity: BaseActivity) {




    fun ShowAuth() {


        var  connectionParts: List<String>?


        var scope = activity.agyliaApplication.applicationScope

        var ssoClient = scope?.ssoClient

        var ssoTenant = scope?.getssoTenant() + ".auth0.com"

        var ssoConnection = scope?.ssoConnection;


        // The connection setting may carry extra data after a "!"; only the first part is the connection name
        connectionParts = ssoConnection?.split("!")

        // With no "!" the first element is the whole setting; for example "corp!x" gives "corp". A
        // null setting passes null.
        ShowAuthSignin(ssoClient,ssoTenant,connectionParts?.get(0))

    }

    /**
     * Uses caller-supplied values instead of those from the application scope.
     */
    fun ShowAuth(clientid:  String?, ssoTenant:  String?, connection: String?)
    {

        ShowAuthSignin(clientid,ssoTenant,connection);

    }

    fun ShowAuthSignin(clientid:  String?, ssoTenant:  String?, connection: String?) {
        val account = Auth0(
            clientid!!,
            ssoTenant.toString()
        )


        val callback = object : Callback<Credentials, AuthenticationException> {


            override fun onFailure(exception: AuthenticationException) {
                // Cancelled and failed sign-ins are handled alike, by going back.
                if (exception.isCanceled) {
                    activity.onBackPressed()
                } else {
                    activity.onBackPressed()
                }
            }

            override fun onSuccess(credentials: Credentials) {

                val data = Intent()

                var authenticationActivityResult = AuthenticationActivityResult();
                authenticationActivityResult.setAccessToken(credentials.accessToken);


                data.putExtra(

                    LoginChoiceFragment.AUTHENTICATION_RESULT,
                    authenticationActivityResult

                )

                // The token is set as the activity result before the login controller takes over
                // through performSSOAuth.
                activity.setResult(Activity.RESULT_OK, data)



                activity.loginController.performSSOAuth(credentials.accessToken)


            }
        }

        // The string resource supplies the URL scheme that the browser redirect returns to after
        // login.
        var schema: String = activity.resources.getString(R.string.schema)


        WebAuthProvider.login(account).withConnection(connection!!).withScheme(schema)
            .start(activity, callback)

    }


    fun SignOut() {

        val account = Auth0(
            activity.agyliaApplication.applicationScope?.ssoClient!!,
            (activity.agyliaApplication.applicationScope?.getssoTenant()
                + ".auth0.com")
        )


        // Local login data is cleared on both success and failure, so the app signs out even if
        // the web logout fails.
        val callback = object : Callback<Void?, AuthenticationException> {
            override fun onSuccess(payload: Void?) {
                activity.loginController.ClearData()
            }

            override fun onFailure(error: AuthenticationException) {
                activity.loginController.ClearData()
            }
        }

        var schema:String = activity.resources.getString(R.string.schema)

        // withFederated also signs the user out of the upstream identity provider.
        WebAuthProvider.logout(account)
            .withFederated()
            .withScheme(schema)
            .start(activity, callback)


    }

}
