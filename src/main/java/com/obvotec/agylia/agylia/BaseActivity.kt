/*
 * Provides an open activity base that the app's screens extend, holding the signed-in profile,
 * controllers and helpers they share. onCreate shows the login layout and builds the SSO and
 * preferences controllers, while the other controllers are lateinit fields that subclasses must
 * assign before use. The helpers reach shared state through the AgyliaApplication instance: its
 * Realm database for the stored profile, its translation map for text lookups, and its config and
 * scope for profile editing and push registration.
 */
package com.obvotec.agylia.agylia

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController

import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.Data.User.UserProfileEntry
import com.obvotec.agylia.agylia.HomeActivity.HomeActivityController
import com.obvotec.agylia.agylia.HomeActivity.SSOController
import com.obvotec.agylia.agylia.LoginFlow.LoginController
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging

import java.util.Locale

open class BaseActivity : AppCompatActivity() {
    var userProfile: UserProfile? = null
    lateinit var controller: HomeActivityController
    lateinit var ssoController: SSOController
    lateinit var loginController: LoginController
    var preferencesController: PreferencesController? = null
    var authFailed = false
    /**
     * Kept so that setupLangReceiver registers at most one locale receiver for each activity
     * instance.
     */
    var mLangReceiver: BroadcastReceiver? = null
    var forceUpdateUser = false

    /**
     * Empty hook that subclasses override to react when a download finishes.
     */
    open fun downloadComplete() {}
    var navController: NavController? = null
    var needsToOpen : Boolean = false

    /**
     * The cast throws ClassCastException if the application object is not an AgyliaApplication.
     */
    val agyliaApplication: AgyliaApplication
        get() = application as AgyliaApplication


    val realmDB : RealmDB?
        get() {
            return agyliaApplication.realmDB
    }
    /**
     * True only when there is an active network and it reports connected; with no active network
     * the result is false.
     */
    val isNetworkAvailable: Boolean
        get() {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val netInfo = cm.activeNetworkInfo
            return netInfo != null && netInfo.isConnected
        }

    /**
     * Any locale change broadcast restarts the app through restartApp; later calls return the
     * existing receiver without registering it again.
     */
    protected fun setupLangReceiver(): BroadcastReceiver? {
        if (mLangReceiver == null) {
            mLangReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    restartApp()
                }
            }
            val filter = IntentFilter(Intent.ACTION_LOCALE_CHANGED)
            registerReceiver(mLangReceiver, filter)
        }
        return mLangReceiver
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.login_activity_layout)


        ssoController = SSOController(this)

        preferencesController = PreferencesController(this)
    }

    /**
     * JvmName keeps this getter from clashing with getUserProfileFromRealm on the JVM; each read
     * runs a fresh query.
     */
    @get:JvmName("userProfileFromRealmValue") val userProfileFromRealm: UserProfile? get() = getUserProfileFromRealm()
    fun getUserProfileFromRealm(): UserProfile? {
    var shortProfile = this.realmDB?.realm?.where(UserProfile::class.java)?.findFirst()

        // Merge the stored profile entries into the profile map
        val profileEntrys = this.realmDB!!.realm.where(UserProfileEntry::class.java).findAll()
        // Entries are copied in query order, so a key stored twice ends with the later value; if
        // no profile was found, the safe call skips the puts.
        for(info in profileEntrys.toList()){
            shortProfile?.profile?.put(info.key.toString(), info.value.toString())
        }
        return shortProfile
    }



    fun disableFireBase(){
        FirebaseApp.initializeApp(this)
    }

    /**
     * The token fetch completes after this returns; on failure it only logs, and on success it
     * stores the token on the application and registers the device with PAPIEndpoint using the
     * scope name and the profile's ref.
     */
    fun registerInBackground(userProfile : UserProfile, activity: BaseActivity) {
        FirebaseApp.initializeApp(this)
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("FCM_TOKEN", "getInstanceId failed", task.exception)
                return@OnCompleteListener
            }

            // Get new FCM token
            val token = task.result

            (this.application as AgyliaApplication).fbToken = token


            val displayName = (this.application as AgyliaApplication).applicationScope?.name

            val endpoint = PAPIEndpoint(agyliaApplication)
            endpoint.RegisterDevice("GCM", displayName!!, userProfile.getRef(), token!!)
        })


    }

    /**
     * CLEAR_TOP closes activities above an existing launcher activity in the task, so that
     * activity comes back to the front.
     */
    fun restartApp() {
        val context = baseContext
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)
        intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    fun translateView(view: TextView) {
        var string : String? = view.text.toString()

        // Characters outside letters, digits, whitespace and the listed punctuation are stripped,
        // and the lowercased result becomes the map key; for example, "Next →" is looked up as
        // "next " with its space kept.
        val newString = string!!.replace("[^a-zA-Z0-9\\s\\-(\")(\\n)\\[\\]:;.,?!+]".toRegex(), "")
        val translationMap = (applicationContext as AgyliaApplication).translationMap
        if(translationMap.containsKey(newString!!.lowercase(Locale.getDefault()))){
            view.setText(translationMap[newString!!.lowercase(Locale.getDefault())])
        } else {
            // On a miss the view keeps its text, and the unstripped original is logged.
            Log.v("TRANSLATION_MISSING", string)
        }
    }

    fun translateString(string: String) : String {
        var newString : String? = string
        var translated = string

        // This set also drops [ ] : and ;, so "Note: Done" is looked up as "note done".
        newString = newString!!.replace("[^a-zA-Z0-9\\s\\-(\\n)\".,?!+]".toRegex(), "")
        val translationMap = (applicationContext as AgyliaApplication).translationMap
        if(translationMap.containsKey(newString!!.lowercase(Locale.getDefault()))){
            translated = translationMap.getValue(newString!!.lowercase(Locale.getDefault()))
        } else {
            Log.v("TRANSLATION_MISSING", string)
        }
        // A miss returns the input unchanged.
        return translated
    }

    fun canEditProfile() : Boolean {

        // Throws if the application config has not been loaded yet.
        return (applicationContext as AgyliaApplication).applicationConfig!!.editProfile

    }

}
