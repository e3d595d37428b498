/*
 * Shows the signed-in user's profile: name, email, avatar and a list of profile fields taken from
 * the application-wide field set. onViewCreated binds the views and then runs getProfileFields,
 * which filters and renames the shared fields, loads the avatar through getImage and fills the
 * screen through checkUserInfo and showFields. A swipe-to-refresh runs startSync, then
 * fetchUpdatedUserInfo, which saves the new profile and only then requests the fields through
 * ProfileFieldsCallback. onResume rebuilds the screen, opens the edit screen once if the arguments
 * asked for it, and offers a catalogue refresh when the host activity's forceUpdateUser flag is
 * set.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.palette.graphics.Palette
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.LoginFlow.Register.ProfileField
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.services.UserService.AvatarService
import com.obvotec.agylia.agylia.util.Logger
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The host activity must be a BaseActivity and the application an AgyliaApplication, because the
 * casts throw otherwise.
 */
class ProfileFragment : Fragment() {
    lateinit var userProfile: UserProfile
    /**
     * Cleared at the start of each manual sync.
     */
    internal var map = LinkedHashMap<UserProfile, ProfileField>()
    /**
     * Replaced with a new adaptor every time showFields runs.
     */
    internal lateinit var adaptor: ProfileFieldsAdaptor

    internal lateinit var list: RecyclerView
    internal lateinit var nameText: TextView
    internal lateinit var emailText: TextView
    internal lateinit var swipeRefreshLayout: SwipeRefreshLayout

    internal lateinit var headerView: View

    /**
     * Points at the same object as app.fields, so filtering and renaming its list change the
     * application-wide copy.
     */
    var field: Field? = null

    /**
     * Set in onViewCreated when the arguments hold "go_to_edit", and used once in onResume.
     */
    var editProfile: Boolean = false

    /**
     * Counts taps on the avatar and is never reset, so every tap after the fifth copies again.
     */
    var touches = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.profile_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        list = view.findViewById(R.id.profile_fields)
        nameText = view.findViewById(R.id.name_txt)
        emailText = view.findViewById(R.id.email_txt)

        swipeRefreshLayout = this.view!!.findViewById(R.id.swipe_refresh)
        swipeRefreshLayout.setOnRefreshListener { startSync() }

        // Runs after the views are bound, because checkUserInfo writes nameText and emailText and
        // showFields stops swipeRefreshLayout.
        getProfileFields()

        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity!!.onBackPressed() }

        val baseActivity = activity as BaseActivity
        // Without edit rights, no click listener is set and the button is hidden but still takes
        // its space in the layout.
        if(baseActivity.canEditProfile()){
            view.findViewById<ImageButton>(R.id.edit_btn).setOnClickListener {
                Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout")
                val bundle = Bundle()
                // Hands the current profile and the filtered field set to the edit screen as
                // Serializable arguments.
                bundle.putSerializable("userProfile", userProfile)
                bundle.putSerializable("fields", field)
                findNavController().navigate(R.id.action_profileFragment2_to_editProfileFragment, bundle)
            }
        }
        else{
            view.findViewById<ImageButton>(R.id.edit_btn).visibility = View.INVISIBLE
        }

        // Only records the request here; onResume performs the click.
        if(arguments != null){
            if(arguments!!.containsKey("go_to_edit")){
                editProfile = true
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the profile from the activity and rebuilds the list on each resume, so changes
        // made on the edit screen show on return.
        checkUserInfo()
        if(editProfile){
            // Removing the key keeps a later onViewCreated with the same arguments, such as on
            // return from the back stack, from opening the edit screen again.
            arguments!!.remove("go_to_edit")
            editProfile = false
            // Runs the listener set in onViewCreated; when editing is not allowed no listener
            // exists and nothing happens.
            view!!.findViewById<ImageButton>(R.id.edit_btn).callOnClick()
        }
        if((activity as BaseActivity).forceUpdateUser){
            (activity as BaseActivity).controller
            showUpdatedUser()
        }
    }

    fun startSync(){
        Log.i(LOG_TAG, "onRefresh called from SwipeRefreshLayout")

        // The shown fields stay until the new ones arrive, so a failed fetch keeps them.
        map.clear()

        fetchUpdatedUserInfo()
    }

    fun refreshCatalogue(){

        val app = activity!!.application as AgyliaApplication
        val catalogueService = app.catalogueService

        // A toast appears only on success; a failed sync gives no message.
        catalogueService.syncStatements(object : CatalogueService.UpdateCatalogueCallback {
            override fun onStatementSyncComplete(success: Boolean) {
                if (success) {
                    Toast.makeText(context, "Refresh complete", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * Every path that does not reach fetchUpdatedFieldsInfo stops the refresh spinner; the success
     * path leaves it running for the fields request.
     */
    fun fetchUpdatedUserInfo(){
        val app = activity!!.application as AgyliaApplication

        if(app.userProfileService.isSignedIn()) {
            val endpoint = PAPIEndpoint(app)
            val username = app.userProfileService.username
            endpoint
                .GetUserProfile(username, object : Callback<UserProfile> {
                override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
                    if(response.isSuccessful){
                        // The profile is saved before the fields are requested, so the two
                        // requests run one after the other.
                        app.userProfileService.saveUserProfileInfo(response.body()!!)
                        fetchUpdatedFieldsInfo()
                    } else {
                        swipeRefreshLayout.isRefreshing = false
                    }
                }

                override fun onFailure(call: Call<UserProfile>, t: Throwable) {
                    // Logs the failure with the username so it can be traced per user.
                    Logger.getInstance().createFlurryLog(
                        "HomeActivityController",
                        "Failed to fetch user information $username",
                        ""
                    )
                    swipeRefreshLayout.isRefreshing = false
                }
            })
        } else {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    fun fetchUpdatedFieldsInfo(){
        val app = activity!!.application as AgyliaApplication
        val agyliaAPI = PAPIEndpoint(app)
        agyliaAPI.GetProfileFields(ProfileFieldsCallback(app, this))
    }

    fun getImage(view: View) {
        headerView = view.findViewById(R.id.header_view)
        val imageView = view.findViewById<CircleImageView>(R.id.user_img)
        // Tapping the avatar more than five times copies the Firebase token to the clipboard
        imageView.setOnClickListener {
            touches++
            if (touches > 5) {
                val baseActivity = context as BaseActivity
                val app = baseActivity.agyliaApplication
                val clipboard =
                    baseActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("simple text", app.fbToken)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, "Firebase to clipboard", Toast.LENGTH_LONG).show()
            }
        }

        val app = this.activity?.application as AgyliaApplication

        val avatarService = AvatarService()
        // The URL is built from the stored profile's email and the avatar view's current pixel
        // height.
        val url = avatarService.getProfileImageURL(app.userProfileService.userProfileFromRealm!!.email, imageView.height)


        // The bitmap is set inside the palette callback, so the avatar appears only when palette
        // generation has finished; a failed load leaves the layout's own image.
        Picasso.get().load(url).into(object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                val paletteBuilder = Palette.from(bitmap!!)
                paletteBuilder.generate { palette ->

                    imageView.setImageBitmap(bitmap)
                }
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {

            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

            }
        })
    }

    fun getProfileFields(){
        val app = this.activity?.application as AgyliaApplication

        field = app.fields

        if (field != null) {
            // Removes every entry found in profileFieldFilter. Because the list is shared, a
            // second call finds nothing left to remove or rename, so repeating it changes nothing.
            field!!.fields.removeAll(profileFieldFilter)
            for (f in field!!.fields) {
                // Maps raw field names to display names, for example a field named "sn" becomes
                // "surname"; other names are unchanged.
                when (f.name) {
                    "cn" -> f.name = "name"
                    "sn" -> f.name = "surname"
                    "givenName" -> f.name = "forename"
                }
            }
        }

        val view = this@ProfileFragment.view

        // Needs the fragment's view, so this method may only run after onCreateView has returned
        // it.
        getImage(view!!)

        checkUserInfo()
    }

    fun checkUserInfo() {
        val app = activity!!.application as AgyliaApplication
        // When no user is signed in, nothing is updated, the list is not built and userProfile
        // keeps its earlier value.
        if (app.userProfileService.isSignedIn()) {
            userProfile = (activity as BaseActivity?)!!.userProfileFromRealm!!
            userProfile.addChangeListener { o -> Log.v("CHANGE", "CHANGED") }

            showFields()

            // For example, forname "Ann" and surname "Lee" give "Ann Lee".
            val name = userProfile.forname + " " + userProfile.surname
            val email = userProfile.email


            nameText.text = name
            emailText.text = email

        }
    }

    /**
     * Builds a fresh layout manager and adaptor over the shared field list each call; field must
     * already be non-null.
     */
    fun showFields() {
        val linearLayoutManager = LinearLayoutManager(context)
        val dividerItemDecoration = DividerItemDecoration(
            this@ProfileFragment.view!!.findViewById<RecyclerView>(R.id.profile_fields).getContext(),
            linearLayoutManager.orientation
        )
        this@ProfileFragment.view!!.findViewById<RecyclerView>(R.id.profile_fields).addItemDecoration(
            dividerItemDecoration
        )
        adaptor = ProfileFieldsAdaptor(activity as BaseActivity?, userProfile, field!!.fields)
        this.view!!.findViewById<RecyclerView>(R.id.profile_fields).adapter = adaptor
        this.view!!.findViewById<RecyclerView>(R.id.profile_fields).layoutManager = linearLayoutManager
        // Ends any refresh cycle that a swipe started.
        swipeRefreshLayout.isRefreshing = false
    }


    /**
     * Shows the dialog only when the context is a HomeActivity; in any other host nothing happens.
     */
    fun showUpdatedUser(){
        if(context is HomeActivity){
            val activity = context as HomeActivity
            AlertDialog.Builder(activity)
                .setTitle("Profile Updated")
                .setMessage("We have updated your profile, you may need to refresh your catalogue. Would you like to refresh now?")
                .setPositiveButton("Refresh"){
                        dialog, which ->
                    activity.forceUpdateUser = true
                    // Sets the flag and then starts the statement sync, which shows a toast when
                    // it succeeds.
                    refreshCatalogue()
                }
                .setNeutralButton("Cancel "){
                        dialog, which ->
                    activity.forceUpdateUser = false
                }
                .setOnDismissListener {
                    // Clicking either button also dismisses the dialog, so this listener runs last
                    // and leaves forceUpdateUser false in every case.
                    activity.forceUpdateUser = false
                    if(activity is HomeActivity && activity.forceUpdateUser){
                        activity.backgroundCatalogueRefresh(true)
                    }
                }
                .create()
                .show()
        }
    }

    companion object {
        /**
         * Tag for the Log calls in this fragment.
         */
        private const val LOG_TAG = "ProfileFragment"
    }
}
