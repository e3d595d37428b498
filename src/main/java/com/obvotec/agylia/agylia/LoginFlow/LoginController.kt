/*
 * Runs the sign-in, registration, password reset, sign-out and content-opening flows for a
 * BaseActivity, mostly by sending its NavController to fragment destinations. Forms login goes
 * performAuthenticate, then the AuthUser call, then checkAuthStatus, then signInUser and then
 * getUserProfile. SSO login goes performSSOAuth, then the Auth0 userInfo call, then the same
 * signInUser. signInUser stores signInResponse and getUserProfile reads it, so the profile fetch
 * must come after a successful sign-in. Logout either wipes local data and restarts, or hands off
 * to the SSO controller.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.app.DialogFragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import androidx.core.os.bundleOf
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import com.obvotec.agylia.agylia.Data.Application.ApplicationScope
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.HTMLActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.ManageStorage.ManageStorageActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.approvals.Approval
import com.obvotec.agylia.agylia.services.AuthenticatorService.AuthCallBody
import com.obvotec.agylia.agylia.services.AuthenticatorService.AuthResponse
import com.obvotec.agylia.agylia.services.AuthenticatorService.AuthenticatorService
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.util.FileUtil
import com.obvotec.agylia.agylia.util.Logger
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.AuthenticationException
import io.realm.Realm
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Methods that cast activity to HomeActivity throw ClassCastException for any other BaseActivity;
 * the ones that use activity.navController directly work with any BaseActivity.
 */
class LoginController(var activity: BaseActivity) 
{
    internal var service: LoginService? = null
    /**
     * Filled only by a successful profile response in getUserProfile.
     */
    internal var userProfile: UserProfile? = null
    /**
     * Last successful sign-in body, with userName and isSSO set by signInUser; getUserProfile
     * dereferences it with !!.
     */
    internal var signInResponse: SignInResponse? = null

    /**
     * The screen depends on the scope's ssoConnection: an empty value shows the forms login, a
     * value containing "!" (for example "corp!") shows the login choice screen, and any other
     * non-empty value starts SSO authentication at once.
     */
    fun showLoginDialog(uri: String) {
        val sso = activity.agyliaApplication.getApplicationScope()!!.ssoConnection
        if (sso != "") {
            if (supportsSSOToggle(sso)) {
                showLoginChoiceFragment()
            } else {
                activity.ssoController.ShowAuth()
            }
        } else {
            showFormsLogin()
        }
    }

    fun showFormsLogin() {
        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.formsLoginFragment)
    }

    fun showLoginChoiceFragment() {
        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.action_global_loginChooseFragment)
    }

    /**
     * Throws on a null value because of !!; any "!" anywhere in the string counts.
     */
    private fun supportsSSOToggle(sso: String?): Boolean {
        return sso!!.contains("!")
    }

    /**
     * Called by performAuthenticate before the request is sent, so the progress screen is up while
     * the response is pending.
     */
    private fun showProcessLoginDialog() {
        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.action_authLoginDialogFragment_to_loginProcessFragment, null)
    }

    fun showResetPasswordDialog() {
        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.action_authLoginDialogFragment_to_resetPasswordFragment, null)
    }

    /**
     * The flag is true only when registration equals "usernameIsEmail" exactly; any other value,
     * including null, gives false. A null scope throws.
     */
    fun showRegisterDialog() {
        val appScope: ApplicationScope? = activity.agyliaApplication.applicationScope
        val useEmailAsUserName = appScope!!.registration == "usernameIsEmail"

        val arguments = Bundle()
        arguments.putSerializable("useEmailAsUsername", useEmailAsUserName)
        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.action_authLoginDialogFragment_to_registerFragment, arguments)
    }

    /**
     * Same flag as showRegisterDialog, but it navigates by destination id instead of an action
     * from the auth login dialog, so it does not depend on the current screen.
     */
    fun showRegisterFromTile() {
        val appScope: ApplicationScope? = activity.agyliaApplication.applicationScope
        val useEmailAsUserName = appScope!!.registration == "usernameIsEmail"
        val arguments = Bundle()
        arguments.putSerializable("useEmailAsUsername", useEmailAsUserName)

        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.registerFragment, arguments)
    }

    /**
     * Both maps go into the bundle as Serializable under "VALUES" and "FIELDS"; LinkedHashMap
     * keeps the field order for the confirm screen.
     */
    fun showConfirmRegisterDialog(fieldsMap: LinkedHashMap<String, String>, values: LinkedHashMap<String, out Any?>) {
        val arguments = Bundle()
        arguments.putSerializable("VALUES", values)
        arguments.putSerializable("FIELDS", fieldsMap)

        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.action_registerFragment_to_confirmRegisterFragment, arguments)
    }

    fun showProcessingPasswordDialog(userId: String) {
        val args = bundleOf("userId" to userId)
        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.action_resetPasswordFragment_to_resetPasswordProcessFragment, args)
    }

    /**
     * Uses an action owned by the login process fragment, so NavController throws
     * IllegalArgumentException if another destination is current; only checkAuthStatus calls it.
     */
    private fun showNotFoundDialog(message: String?) {
        val args = bundleOf("message" to message)
        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.action_loginProcessFragment_to_userNotFoundFragment2, args)
    }

    /**
     * Navigates by destination id, so every failure path in this class can use it whatever screen
     * is showing.
     */
    fun authUserNotFound(message: String) {
        val args = bundleOf("message" to message)
        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.userNotFoundFragment, args)
    }

    fun showSignOutDialog() {
        val bundle = Bundle()
        val navController = activity.navController
        navController?.navigate(R.id.logoutDialogFragment, bundle)
    }

    fun showCerts() {
        val navController = activity.navController
        navController?.navigate(R.id.certificateFragment)
    }

    /**
     * Shares bookmarkFragment with showLikes; only the "pref" argument decides which list is
     * shown.
     */
    fun showBookmarks() {
        val arguments = Bundle()
        arguments.putString("pref", "bookmarks")
        val navController = activity.navController
        navController?.navigate(R.id.bookmarkFragment, arguments)
    }

    fun showLikes() {
        val arguments = Bundle()
        arguments.putString("pref", "likes")
        val navController = activity.navController
        navController?.navigate(R.id.bookmarkFragment, arguments)
    }

    fun showApprovals() {
        val navController = activity.navController
        navController?.navigate(R.id.approvalsFragment)
    }

    fun showApprovalComments(approval: Approval) {
        val arguments = Bundle()
        arguments.putSerializable("approval", approval)
        val navController = activity.navController
        navController?.navigate(R.id.approvalsCommentFragment, arguments)
    }

    fun showAddApprovalComments(approval: Approval, state: String) {
        val arguments = Bundle()
        arguments.putSerializable("approval", approval)
        arguments.putString("state", state)
        val navController = activity.navController
        navController?.navigate(R.id.approvalsAddCommentFragment, arguments)
    }

    fun showFinishedResetFragment() {
        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.action_resetPasswordProcessFragment_to_finishedResetDialog, null)
    }

    fun showSignupResultPage(error: String) {
        val arguments = Bundle()
        arguments.putString("RESULT", error)
        val navController = (activity as HomeActivity).navController
        navController?.navigate(R.id.action_confirmRegisterFragment_to_resultRegisterFragment, arguments)
    }

    /**
     * Looks in the platform fragment manager and dismisses at most one dialog per call:
     * "reset_finished" if it is present, otherwise "login_dialog".
     */
    fun closeDialogs() {
        var dialog = activity.fragmentManager.findFragmentByTag("reset_finished") as DialogFragment?
        if (dialog != null) {
            dialog.dismiss()
        } else {
            dialog = activity.fragmentManager.findFragmentByTag("login_dialog") as DialogFragment?
            if (dialog != null) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Needs signInResponse to be set first, which signInUser does; otherwise the !! throws. Order:
     * clear local realm data, store the sign-in response and profile, then restart. Only a
     * successful response changes any state; a failure shows the login error screen.
     */
    fun getUserProfile(username: String?, userId: String) {
        val endpoint = PAPIEndpoint(activity.agyliaApplication)
        endpoint.GetUserProfile(
            username!!, object : Callback<UserProfile?> {
                override fun onResponse(call: Call<UserProfile?>, response: Response<UserProfile?>) {
                    if (response.isSuccessful) {

                        // The body can be null even on success; userProfile!! below would then
                        // throw before the profile is saved.
                        userProfile = response.body()
                        val realm = activity.realmDB
                        realm!!.clearRealmData()
                        val application = activity.application as AgyliaApplication
                        application.userProfileService.storeUserSigninResponse(signInResponse!!)
                        application.userProfileService.saveUserProfileInfo(userProfile!!)
                        realm.saveUser(signInResponse!!)
                        // The restart makes the app reload using the user data stored just above.
                        activity.restartApp()
                    } else {
                        authUserNotFound("Your login request failed: \"problem retrieving your profile information\"")
                    }
                }

                override fun onFailure(call: Call<UserProfile?>, t: Throwable) {
                    // Logged under the tag "HomeActivityController" with the userId, though the
                    // user sees the same message as for an unsuccessful response.
                    Logger.getInstance().createFlurryLog(
                        "HomeActivityController",
                        "Failed to fetch user information " + userId + " ",
                        ""
                    )
                    authUserNotFound("Your login request failed: \"problem retrieving your profile information\"")
                }


            })
    }

    /**
     * Throws on a null response because of !!. Only "Success" goes on to signInUser, as a non-SSO
     * login. "Locked", "InvalidPassword" and "NotFound" show an empty message, and
     * "RequiresApproval" shows a fixed text. Any other status is shown as it arrives, so "Expired"
     * would appear as "Expired".
     */
    fun checkAuthStatus(user: String, response: AuthResponse?) {
        Log.d("AUTH", user + response!!.status)

        when (response.status) {
            "Locked" -> {
                showNotFoundDialog("")
            }
            "InvalidPassword" -> {
                showNotFoundDialog("")
            }
            "Success" -> {
                signInUser(user, false)
            }
            "RequiresApproval" -> {
                showNotFoundDialog("User requires approval")
            }
            "NotFound" -> {
                showNotFoundDialog("")
            }
            else -> {
                showNotFoundDialog(response.status)
            }
        }
    }

    fun ssoSignOut() {
        (activity as HomeActivity).ssoController.SignOut()
    }

    /**
     * Downloads are cancelled first so nothing writes into the data being removed. The realm is
     * closed before Realm.deleteRealm, which fails while instances are still open. After the prefs
     * and the content folder are wiped, setupRealm builds a fresh realm. Cookie removal is
     * asynchronous, so closing dialogs, disabling Firebase and restarting happen in its callback.
     */
    fun ClearData() {
        activity.agyliaApplication.downloadManager.CancelAllDownloads()
        activity.agyliaApplication.realmDB.realm.close()
        Realm.deleteRealm(activity.agyliaApplication.realmDB.realmConfig)
        activity.preferencesController!!.dropPrefs()
        val contentFolder = activity.filesDir.canonicalPath + "/content/"
        val folder = File(contentFolder)
        if (folder.exists()) {
            FileUtil.deleteRecursive(folder)
        }
        activity.getPreferences(Context.MODE_PRIVATE).edit().clear().apply()
        activity.agyliaApplication.setupRealm()
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies {
            closeDialogs()
            activity.disableFireBase()
            activity.restartApp()
        }
    }

    /**
     * Throws if no signed-in user is stored. SSO users are not cleared here; the SSO controller's
     * SignOut handles them.
     */
    fun logout() {
        val user: SignInResponse = activity.realmDB!!.signedInUser!!
        if (!user.isSSO) {
            ClearData()
        } else {
            ssoSignOut()
        }
    }

    /**
     * Looks in filesDir/basefolder/toOpen for files whose names end in html, htm, link, pdf or
     * eml. listFiles returns null when that path is not a directory, and only the first match is
     * used, in no guaranteed order.
     */
    fun openConfig(basefolder: String, toOpen: String) {
        var intent: Intent
        val htmlFolder = File(activity.filesDir.absolutePath + "/" + basefolder + "/" + toOpen)
        val files = htmlFolder.listFiles { file -> file.name.endsWith("html") || file.name.endsWith("link") || file.name.endsWith("pdf") || file.name.endsWith("eml") || file.name.endsWith("htm") }

        if (files != null && files.size > 0) {
            // The first line of a ".link" file is taken as a URL. A URL containing ".pdf" is
            // wrapped in an online document viewer address before being opened in HTMLActivity.
            if (files[0].name.endsWith("link")) {
                var line: String? = null
                try {
                    line = FileUtil.readLineFromFile(0, files[0].absolutePath)
                    intent = Intent(activity, HTMLActivity::class.java)
                    if (line.contains(".pdf")) {
                        line = "https://docs.google.com/viewer?url=$line"
                    }
                    intent.putExtra("URL", line)
                    activity.startActivity(intent)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            // A ".link" name matches none of these suffixes, so a link file opens only one
            // activity.
            if (files[0].name.endsWith("html") || files[0].name.endsWith("htm")) {
                intent = Intent(activity, HTMLActivity::class.java)
                intent.putExtra("URL", files[0].absolutePath)
                activity.startActivity(intent)
            } else if (files[0].name.endsWith("pdf")) {
                if (htmlFolder.exists()) {
                    intent = Intent(activity, PDFViewer::class.java)
                    intent.putExtra("FILE", files[0].absolutePath)
                    activity.startActivity(intent)
                }
            } else if (files[0].name.endsWith("eml")) {
                // Either entry can be null when the file has no "To" or "Subject" line.
                val emlMessage = readEML(files[0])
                intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emlMessage[0]))
                intent.putExtra(Intent.EXTRA_SUBJECT, emlMessage[1])
                activity.startActivity(intent)
            }
        }
    }

    /**
     * Each line is split on ": ". The first piece is the tag and only the second piece is kept, so
     * "Subject: Re: hi" stores "Re". Index 0 holds To and index 1 holds Subject. An IOException is
     * swallowed and whatever was found so far is returned.
     */
    fun readEML(file: File): Array<String?> {
        var line: String?
        var tag: String
        val values = arrayOfNulls<String>(2)
        try {
            val reader = BufferedReader(FileReader(file))
            line = reader.readLine();
            while(line != null) {
                tag = line.split(": ")[0]
                if (tag == "To") {
                    values[0] = line.split(": ")[1]
                } else if (tag == "Subject") {
                    values[1] = line.split(": ")[1]
                }

                line = reader.readLine()
            }

            reader.close()
        } catch (e: IOException) {
        }
        return values
    }

    fun startManageStoreActivity() {
        val manager = Intent(activity, ManageStorageActivity::class.java)
        activity.startActivity(manager)
    }

    /**
     * The account domain is the scope's ssoTenant plus ".auth0.com"; a null ssoClient throws at
     * the !!.
     */
    fun performSSOAuth(access_token: String) {
        val ssoClient = activity.agyliaApplication.applicationScope?.ssoClient
        val accountDomain = String.format(
            "%s.auth0.com", activity.agyliaApplication.applicationScope?.getssoTenant()
        )
        val ssoAccount = Auth0(ssoClient!!, accountDomain)
        val client = AuthenticationAPIClient(ssoAccount)
        client.userInfo(access_token)
            .start(object : com.auth0.android.callback.Callback<com.auth0.android.result.UserProfile, AuthenticationException> {
                // On failure the user sees an error, the SSO session is signed out and the
                // exception text is logged.
                override fun onFailure(ex: AuthenticationException) {
                    authUserNotFound("Your login request failed: \"Error loading SSO user profile\"")
                    (activity as HomeActivity).ssoController.SignOut()
                    Logger.getInstance().createFlurryLog(
                        "LoginController",
                        ex.toString(), ""
                    )
                }

                override fun onSuccess(profile: com.auth0.android.result.UserProfile) {
                    Logger.getInstance().createFlurryLog("LoginController", "", "")

                    // ssoUPNKey picks the profile field used as the username. The standard keys
                    // map to Auth0 profile fields, and any other key, for example "upn", is looked
                    // up in the extra-info claims and must be a String.
                    val ssoUPNKey = activity.agyliaApplication.applicationScope!!.ssoUPNKey
                    val userName: String?
                    userName = when (ssoUPNKey) {
                        "name" -> {
                            profile.name
                        }
                        "nickname" -> {
                            profile.nickname
                        }
                        "email" -> {
                            profile.email
                        }
                        "familyName" -> {
                            profile.familyName
                        }
                        "givenName" -> {
                            profile.givenName
                        }
                        else -> {
                            val claim = profile.getExtraInfo()[ssoUPNKey]
                            if (claim is String) {
                                claim
                            } else {
                                authUserNotFound("Your login request failed: \"Unable to find UPN with key '$ssoUPNKey'\"")
                                (activity as HomeActivity).ssoController.SignOut()
                                // Leaves onSuccess without signing in once the SSO session has
                                // been signed out.
                                return
                            }
                        }
                    }

                    // Null and "" are both rejected, so an existing but empty claim fails here.
                    if (userName.isNullOrEmpty()) {
                        authUserNotFound("Your login request failed: \"Empty UPN with key '$ssoUPNKey'\"")
                        (activity as HomeActivity).ssoController.SignOut()
                        return
                    }

                    // Marks the sign-in as SSO, which logout later checks to choose its path.
                    signInUser(userName, true)
                }

            })
    }

    /**
     * The request trims the username of spaces and control characters (it <= ' '), but
     * checkAuthStatus gets the untrimmed value; signInUser trims it again. The password is sent as
     * typed.
     */
    fun performAuthenticate(username: String, password: String) {
        val arguments = Bundle()
        arguments.putString("USERNAME", username)
        arguments.putString("PASSWORD", password)

        showProcessLoginDialog()
        val service = AuthenticatorService(activity.agyliaApplication)
        service.AuthUser(
            AuthCallBody(username.trim { it <= ' ' }, password), object : Callback<AuthResponse?> {
                override fun onResponse(call: Call<AuthResponse?>, response: Response<AuthResponse?>) {
                    if (response.isSuccessful) {
                        // A null body on success reaches checkAuthStatus and throws at its !!.
                        checkAuthStatus(username, response.body())
                    } else {
                        authUserNotFound("Your login request failed: \"Could not auth user\"")
                    }
                }

                override fun onFailure(call: Call<AuthResponse?>, t: Throwable) {
                    authUserNotFound("Your login request failed: \"Something has gone wrong, try again later\"")
                }
            })
    }

    /**
     * Downloads are cancelled before the request is sent. A null user does nothing and shows no
     * screen.
     */
    fun signInUser(user: String?, isSSO: Boolean) {
        activity.agyliaApplication.downloadManager.CancelAllDownloads()
        val service = AuthenticatorService(activity.agyliaApplication)
        if (user != null) {
            service.SignInUser(user.trim(), object : Callback<SignInResponse?> {
                override fun onResponse(call: Call<SignInResponse?>, response: Response<SignInResponse?>) {
                    Log.d("AUTH", "Sign on started")
                    if (response.isSuccessful) {
                        // The stored userName is the untrimmed user, while the sign-in request and
                        // the profile lookup use the trimmed one.
                        val body = response.body()!!
                        body.userName = user
                        body.isSSO = isSSO
                        // Must be set before getUserProfile, which reads signInResponse with !!
                        // when its response arrives.
                        signInResponse = body
                        getUserProfile(user.trim(), body.userId)
                    } else {
                        authUserNotFound("Your login request failed: \"problem retrieving your profile information: user not found\"")
                    }
                }

                override fun onFailure(call: Call<SignInResponse?>, t: Throwable) {
                    authUserNotFound("Your login request failed: \"problem retrieving your profile information: user not found\"")
                }
            })
        }
    }

}
