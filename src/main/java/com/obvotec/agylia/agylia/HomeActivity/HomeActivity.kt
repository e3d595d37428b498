/*
 * Runs the app's home screen, which gates the content behind an optional biometric check and hosts
 * a bottom-navigation graph whose layout, menu and start destination all depend on the same three
 * facts: whether usable tiles exist, whether a focused tile is configured, and whether the user is
 * signed in. onCreate computes hasTiles before choosing the layout, calling bottomNavSetup and
 * navigating home, so that order must be kept. While online, the window ignores touches until the
 * first catalogue sync callback clears the flag, and that callback may start a second background
 * sync. A notification listener, a connectivity receiver registered in onResume and removed in
 * onPause, and a 5-second timer keep the menu badge, enabled states and preferences current.
 */
package com.obvotec.agylia.agylia.HomeActivity

import android.Manifest
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricPrompt
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.HomeTileSet
import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment.SeeAllFragment
import com.obvotec.agylia.agylia.HomeActivity.Tiles.TileFragment
import com.obvotec.agylia.agylia.LoginFlow.AuthLoginDialogFragment
import com.obvotec.agylia.agylia.LoginFlow.LoginController
import com.obvotec.agylia.agylia.LoginFlow.Register.EditProfileAdaptor
import com.obvotec.agylia.agylia.LoginFlow.Register.ProfileField
import com.obvotec.agylia.agylia.LoginFlow.Register.RegisterFieldsAdaptor
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.tincan.FocusedTinCanFragment
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability

import io.realm.RealmList
import io.realm.RealmResults

import java.util.Locale
import java.util.Timer

import kotlin.concurrent.scheduleAtFixedRate

import com.obvotec.agylia.agylia.util.Logger

/**
 * Holds the home screen's shared state: the tile configuration, the stored-notification results
 * that drive the menu badge, and the view holder, field and view used to show a map for a location
 * profile field.
 */
class HomeActivity : BaseActivity() {

    /**
     * Stays null unless the config returns tiles, so hasTiles is false in that case.
     */
    var tiles: RealmList<HomeTileSet>? = null
    /**
     * Assigned in onCreate before getCatalogue runs, because the sync callback reads its size; its
     * change listener refreshes the menu badge and titles.
     */
    lateinit var storedNotifications: RealmResults<StoredNotification>
    /**
     * Decides which layout onCreate uses, which menu bottomNavSetup inflates, and where GoToHome
     * navigates.
     */
    var hasTiles = false
    var applicationConfig: ApplicationConfig? = null

    /**
     * When either holder is set, field must be non-null and itemView must be a TextInputEditText,
     * or the map calls in getUserLocation and onRequestPermissionsResult throw.
     */
    var editViewHolder: EditProfileAdaptor.ViewHolder? = null
    var registerViewHolder: RegisterFieldsAdaptor.ViewHolder? = null
    /**
     * onRequestPermissionsResult reacts only to this request code; results for any other code are
     * ignored.
     */
    val MY_PERMISSIONS_REQUEST_READ_LOCAL = 99
    var field: ProfileField? = null
    var itemView : View? = null
    /**
     * Set in onCreate; getLocal returns null while this is still null.
     */
    var lm : LocationManager? = null

    /**
     * Replaced by a fresh signal for every prompt in getCanSignal.
     */
    private var cancellationSignal : CancellationSignal? = null

    /**
     * An error hides the content; a user cancel calls showBiometrics again, so cancelling
     * re-prompts instead of letting the user in, and other errors leave the content hidden.
     * Success reveals it. The returned object is never null.
     */
    private fun getAuthenticationCallback(): BiometricPrompt.AuthenticationCallback? {
        return object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                hideShow(true)
                if(errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                    showBiometrics()
                }
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                hideShow(false)
            }
        }
    }


    /**
     * Computes the config and hasTiles before setContentView, because the layout choice and the
     * later menu setup depend on them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideShow(false)
        controller = (HomeActivityController(this))
        ssoController = (SSOController(this))
        preferencesController = (PreferencesController(this))
        applicationConfig =
            agyliaApplication.getApplicationConfig()

        // The !! throws if the application returns no config.
        if(applicationConfig!!.getTiles()!= null)
            tiles = applicationConfig?.getTiles()
        // Example: two tile sets and tabs containing "Home" give true; an empty tile list or tabs
        // without "Home" give false.
        hasTiles = tiles != null && tiles!!.size > 0 && applicationConfig!!.getTabs().contains("Home")
        val signedIn = agyliaApplication.userProfileService.isSignedIn()

        supportActionBar?.setTitle(R.string.app_name)


        // bottomNavSetup and GoToHome test the same three conditions, so the focused layout, focus
        // menu and focused destination appear together.
        if(hasTiles && this.controller.getFocusedTile()!=null && signedIn){
            setContentView(R.layout.focus_home_activity_layout)

        }else{
            setContentView(R.layout.home_activity_layout)

        }


        // The !! throws if there is no database; the listener keeps the badge in step with
        // notification changes.
        storedNotifications = this.realmDB?.notificationsRealmResult()!!
        storedNotifications.addChangeListener {
            updateMenuStates()
        }

        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT

        loginController = (LoginController(this))


        // Offline, the fields, theme, scope and user info are not fetched and the window is never
        // made untouchable.
        if (isNetworkAvailable) {
            // Runs only on first creation, not when the activity is recreated from saved state.
            if (savedInstanceState == null) {
                controller.getFields()
            }

            agyliaApplication.getAppTheme()
            agyliaApplication.getApplicationScope()

            userProfile = agyliaApplication.getUserProfileInfo()

            if (savedInstanceState == null)
                controller.checkUserInfo(loginController, fetchedUserInfo())
            // From here the window ignores all touch input until the catalogue sync of getCatalogue ends.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }

        mLangReceiver = setupLangReceiver()

        // Must follow setContentView, since it looks up the navigation view and nav host in the
        // chosen layout.
        bottomNavSetup()

        if (intent.hasExtra("PRIMARY_KEY")) {
            // The !! throws if the extra is present but is not a string.
            realmDB!!.fetchNotificationViaKey(intent.getStringExtra("PRIMARY_KEY")!!)
        }

        if (intent.hasExtra("CONTENT_REF")) {
            val uuid = intent.getStringExtra("CONTENT_REF")
            // Opens the referenced catalogue item, syncing first if it is not stored yet.
            openItemFromNotification(uuid!!)
        }


        lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager

        checkForUpdate()

        // Called even offline; its callback is what clears the touch block set above.
        getCatalogue()

       // Preference lists are fetched only for signed-in users.
       if( agyliaApplication.userProfileService.isSignedIn() ) {
           preferencesController!!.getListPrefs(this.application as AgyliaApplication)
       }

        // The timer runs on its own background thread, first immediately and then every 5000 ms,
        // so checkForSync runs off the main thread.
        Timer("compassUpdate").scheduleAtFixedRate(0, 5000) {
            checkForSync()
        }

        // Posting to the view defers the biometric check until the view is attached, so the prompt
        // appears after the layout is shown.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).post(Runnable {
            val signedIn = agyliaApplication.userProfileService.isSignedIn()

            if(signedIn){
                showBiometrics()
            }
        })
    }

    /**
     * INVISIBLE keeps the container's space in the layout; a layout without the container makes
     * this a no-op.
     */
    fun hideShow(shouldHide: Boolean){
        val container: View? = findViewById(R.id.container)
        if (container != null) {

            if (shouldHide) {
                container.visibility = View.INVISIBLE
            } else {
                container.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Returns early when there is no scope or biometrics are switched off for it. On the first
     * call the permission dialog appears and the content is hidden until it is answered. Example:
     * asked before and biometrics declined: the content is shown and no prompt appears.
     */
    fun showBiometrics() {
        val scope = agyliaApplication.applicationScope
        if(scope==null || !scope.getShowBio()){
            return
        }
        val didAskForBio = agyliaApplication.askedForBioMetric()
        if(!didAskForBio) {
           allowAuthDialog()
            hideShow(true)
        }else {
            hideShow(false)
        }
        // A prompt runs only when the device passes checkBioSupport and the user accepted
        // biometrics.
        if (checkBioSupport() && agyliaApplication.useBioMetric()) {
            // BiometricPrompt exists only from API 28. Older devices get no prompt and no change
            // to the content's visibility here; with a prompt, the content stays hidden until it succeeds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                hideShow(true)
                val  biometricPrompt =
                    this.let {
                    // Allowing device credentials lets a PIN, pattern or password stand in for a
                    // biometric.
                    BiometricPrompt.Builder(it)
                        .setTitle("Authenticate")
                        .setDescription("Please authenticate to gain access")
                        .setDeviceCredentialAllowed(true)
                        .build()
                }


                // mainExecutor delivers the callbacks on the main thread, where hideShow may touch
                // views.
                biometricPrompt.authenticate( getCanSignal(), mainExecutor, getAuthenticationCallback()!! )
            }
        }
    }

    /**
     * Not cancelable, so one of the buttons must be chosen; both record that the user was asked,
     * so the dialog is not shown again. OK calls showBiometrics again, which then skips the dialog
     * and goes straight to the prompt.
     */
    private fun allowAuthDialog(){
        MaterialAlertDialogBuilder(this, R.style.full_screen_dialog)
            .setMessage("Do you want to allow ${agyliaApplication.getApplicationName(this)} to use Biometrics?")
            .setNegativeButton("Don't allow") { dialog: DialogInterface, which: Int ->
                agyliaApplication.setAskedForBioMetric(true)
                agyliaApplication.setUseBioMetrics(false)
                hideShow(false)
            }
            .setPositiveButton("OK"){ dialog: DialogInterface, which: Int ->
                agyliaApplication.setAskedForBioMetric(true)
                agyliaApplication.setUseBioMetrics(true)
                showBiometrics()
            }
            .setCancelable(false)
            .show()
    }



    /**
     * Called from the timer thread every 5 seconds; it fetches only while the controller reports
     * it needs to sync.
     */
    fun checkForSync(){
        if(preferencesController!!.needsToSync) {
            preferencesController!!.getListPrefs(agyliaApplication)
        }
    }

    /**
     * The spinner starts only when online. The callback decides whether a second background sync
     * is needed, stops the spinner, lifts the touch block and tells a visible TileFragment that
     * the catalogue arrived. Example: online, 10 catalogue items, 3 stored notifications and meta
     * upgrade not complete give ignore=false, so another statement sync runs.
     */
    fun getCatalogue(){
        val layout = findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        if(isNetworkAvailable) {
            layout.isRefreshing = true
        }
        val agyliaApplication = this.application as AgyliaApplication
        agyliaApplication.catalogueService.syncStatements(object:CatalogueService.UpdateCatalogueCallback{
            override fun onStatementSyncComplete(success: Boolean) {
                // True suppresses the follow-up sync in backgroundCatalogueRefresh; offline it
                // stays false unless the meta upgrade is complete.
                var ignore: Boolean = false
                if (isNetworkAvailable) {
                    if(realmDB == null){
                        ignore = true
                    }

                    if(realmDB!!.getAllCatalogItems() == null ||  realmDB!!.getAllCatalogItems()!!.size == 0){
                        ignore = true
                    }

                    if ( storedNotifications != null && storedNotifications.size == 0) {
                        ignore = true
                    }

                }

                var controller = agyliaApplication.getController()
                if(controller!!.isMetaUpgradeCompleted()){
                    // When the meta upgrade is complete, tags are synced too and the extra
                    // statement sync is skipped.
                    agyliaApplication.catalogueService.syncTags(object : CatalogueService.UpdateTagsCallback{
                        override fun onTagSyncComplete(success: Boolean) {
                           if(success){
                               layout.isRefreshing = false
                           }
                        }
                    })
                    ignore = true
                }

                // Both branches stop the spinner, so it stops here whether or not the tag sync has
                // finished.
                if(layout.isRefreshing)
                    layout.isRefreshing = false
                else
                layout.isRefreshing = false
                // Runs on every callback, successful or not, so the touch block from onCreate is
                // always lifted.
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                // The nav host's primary navigation fragment is the current destination; only a
                // TileFragment whose view exists is refreshed.
                val page = supportFragmentManager.findFragmentById(R.id.home_nav_fragment)?.childFragmentManager?.primaryNavigationFragment
                if (page is TileFragment && page.view != null) page.fetchedCatalogue()


                backgroundCatalogueRefresh(ignore)

            }
        })
    }

    /**
     * The update check is asynchronous; only UPDATE_AVAILABLE shows the dialog, and a failed check
     * shows nothing because no failure listener is attached.
     */
    private fun checkForUpdate(){
        // Creates instance of the manager.
        val appUpdateManager = AppUpdateManagerFactory.create(this)

        // Task that reports whether an update is available.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            ) {
               showUpdateDialog()
            }
        }
    }

    /**
     * Looks the item up locally first and syncs statements only when it is missing. The retry
     * after the sync reads the id from the CONTENT_REF extra, not from itemRef; the two are equal
     * for the call made in onCreate.
     */
    fun openItemFromNotification(itemRef : String){
        var catalogItem = realmDB!!.getCatalogItemViaIdOrNull( itemRef )

        if(catalogItem != null){
            this.controller.viewContent(catalogItem, true)
        }else{
            (this.application as AgyliaApplication).catalogueService.syncStatements(object : CatalogueService.UpdateCatalogueCallback{
                override fun onStatementSyncComplete(success: Boolean) {
                    if ( success ) {
                        var catalogItem = realmDB!!.getCatalogItemViaIdOrNull( intent.getStringExtra("CONTENT_REF")!! )
                        if(catalogItem != null){
                            this@HomeActivity.controller.viewContent(catalogItem, true)
                        }
                    }
                }
            })
        }
    }

    /**
     * Requires both fine and coarse permission. It returns the GPS provider's last known fix,
     * which is null when none is cached or permission is missing.
     */
    fun getLocal() : Location? {
        var locationResult : Location? = null
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
             locationResult = lm?.getLastKnownLocation(LocationManager.GPS_PROVIDER)
        }
        return locationResult
    }

    /**
     * Every branch does the same thing: it shows the map on whichever holders are set, possibly
     * both. No permission request is made here.
     */
    fun getUserLocation(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)  ) {

                if(registerViewHolder!=null){
                    registerViewHolder!!.showMap(field!!, itemView as TextInputEditText)
                }
                if(editViewHolder!=null){
                    editViewHolder!!.showMap(field!!, itemView as TextInputEditText)
                }


            } else {

                if(registerViewHolder!=null){
                    registerViewHolder!!.showMap(field!!, itemView as TextInputEditText)
                }
                if(editViewHolder!=null){
                    editViewHolder!!.showMap(field!!, itemView as TextInputEditText)
                }

            }
        } else {
            if(registerViewHolder!=null){
                registerViewHolder!!.showMap(field!!, itemView as TextInputEditText)
            }
            if(editViewHolder!=null){
                editViewHolder!!.showMap(field!!, itemView as TextInputEditText)
            }

        }
    }

    /**
     * For the location request code the map is shown whatever the grant result was.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_LOCAL) {
        if (grantResults.isNotEmpty()) {
                var grant = grantResults[0]
            }
            if(registerViewHolder!=null){
                registerViewHolder!!.showMap(field!!, itemView as TextInputEditText)
            }
            if(editViewHolder!=null){
                editViewHolder!!.showMap(field!!, itemView as TextInputEditText)
            }


        }
    }

    /**
     * Registration here and unregistration in onPause must stay paired; unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    override fun onResume() {
        super.onResume()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        this.registerReceiver(networkChangeReceiver,filter)

        agyliaApplication.authFailed = (false)
    }

    override fun onStart() {
        super.onStart()
        val signedIn = (this.application as AgyliaApplication).userProfileService.isSignedIn()
        authFailed = (false)
    }

    private fun getCanSignal(): CancellationSignal? {
        cancellationSignal = CancellationSignal()
        cancellationSignal!!.setOnCancelListener { hideShow(true) }
        return cancellationSignal
    }


    private fun checkBioSupport(): Boolean {
        if(!agyliaApplication.applicationScope!!.getShowBio()){
            return false
        }
        val keyguardManager =
            getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager?
        if (!keyguardManager!!.isKeyguardSecure
        ) {
            return false
        }
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.USE_BIOMETRIC
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }

        this.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
        return true
    }

    /**
     * On every connectivity change the menu states are refreshed. Going offline navigates to
     * manage storage, whose menu item updateMenuStates never disables.
     */
    private val networkChangeReceiver =

        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                Log.d("app", "Network connectivity change")
                updateMenuStates()
                if (!isNetworkAvailable) {
                    navController = ( Navigation.findNavController(this@HomeActivity, R.id.home_nav_fragment) )
                    navController?.navigate(R.id.manage_storage_nav)
                }
            }
        }


    override fun onPause() {
        super.onPause()
        this.unregisterReceiver(networkChangeReceiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE")

        super.onSaveInstanceState(outState)
    }



    /**
     * Menu choice: with tiles, focused and signed in gives focus_menu, signed in gives
     * tile_navigation, otherwise tile_navigation_no_search. Without tiles, signed in gives
     * tile_navigation, otherwise navigation_no_search.
     */
    fun bottomNavSetup() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
        val signedIn = (this.application as AgyliaApplication).userProfileService.isSignedIn()
        if(hasTiles){
            if(this.controller.getFocusedTile()!=null && signedIn){
                bottomNavigationView.inflateMenu(R.menu.focus_menu)
            }else if(signedIn) {
                bottomNavigationView.inflateMenu(R.menu.tile_navigation)
            }else{
                bottomNavigationView.inflateMenu(R.menu.tile_navigation_no_search)
            }

        }else{
            if( signedIn) {
                bottomNavigationView.inflateMenu(R.menu.tile_navigation)
            } else{
                bottomNavigationView.inflateMenu(R.menu.navigation_no_search)
            }
        }

        updateMenuStates()

        navController = ( Navigation.findNavController(this@HomeActivity, R.id.home_nav_fragment) )
        // The keyboard is closed on every destination change, using the bottom bar's window token.
        navController?.addOnDestinationChangedListener { _, destination, _ ->
            hideSoftKeyboard(bottomNavigationView)

            if(destination.label == "TileFragment"){
                showActionBar(true)

            }else{
                showActionBar(false)
            }
        }
        NavigationUI.setupWithNavController(bottomNavigationView, navController!!)

        // The cast assumes the first fragment is the nav host; anything else throws
        // ClassCastException.
        val navHostFragment = supportFragmentManager.fragments[0] as NavHostFragment
        val navChildFragmentManager = navHostFragment.childFragmentManager

        // Navigates to the start destination that matches the layout chosen in onCreate.
        GoToHome()

    }

    /**
     * Example: hasTiles true, no focused tile and signed in leads to the tile fragment; hasTiles
     * false always leads to the home fragment.
     */
    fun GoToHome(){
        val signedIn = agyliaApplication.userProfileService.isSignedIn()

        if(hasTiles){
            if(this.controller.getFocusedTile()!=null && signedIn) {
                navController?.navigate(R.id.focusedTinCanFragment)
            }else{
                navController?.navigate(R.id.tile_fragment_nav)
            }
        }else{
            navController?.navigate(R.id.home_fragment_nav)
        }
    }


    /**
     * The title is lower-cased with the default locale to form the key. Example: "Home" looks up
     * "home"; a missing key returns the title unchanged.
     */
    fun translateMenuTitle(title: String): String {
        var returnStatement = title
        var translationMap = agyliaApplication.translationMap
        if (translationMap.containsKey(title.lowercase(Locale.getDefault()))) {
            returnStatement =
                translationMap[title.lowercase(Locale.getDefault())]!!

        }
        return returnStatement
    }


    /**
     * Online, home, search and tile are enabled, and clicks on home and tile run GoToHome and are
     * consumed. Offline, those three are disabled, while manage and notifications stay enabled.
     */
    fun updateMenuStates() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
        val navItems = bottomNavigationView.menu

        val homeNav = navItems.findItem(R.id.home_fragment_nav)
        val searchNav = navItems.findItem(R.id.search_fragment_nav)
        val tileNav = navItems.findItem(R.id.tile_fragment_nav)
        val manageNav = navItems.findItem(R.id.manage_storage_nav)
        val notificationNav = navItems.findItem(R.id.notification_fragment_nav)

        if (isNetworkAvailable) {

            if (homeNav != null) {
                homeNav.isEnabled = true
                homeNav.setOnMenuItemClickListener {
                    GoToHome()
                    return@setOnMenuItemClickListener true
                }
            }
            if (searchNav != null) {
                searchNav.isEnabled = true
            }
            if (tileNav != null) {
                tileNav.isEnabled = true
                tileNav.setOnMenuItemClickListener {
                    GoToHome()
                    return@setOnMenuItemClickListener true
                }
            }


        } else {
            if (homeNav != null) {
                homeNav.isEnabled = false
            }
            if (searchNav != null) {
                searchNav.isEnabled = false
            }
            if (tileNav != null) {
                tileNav.isEnabled = false
            }

        }

        // Titles are re-translated on every call. A title that was already translated is normally
        // not itself a key, so it stays as it is.
        homeNav?.title = this.translateMenuTitle(homeNav.title.toString())
        searchNav?.title = this.translateMenuTitle(searchNav.title.toString())
        tileNav?.title = this.translateMenuTitle(tileNav.title.toString())
        manageNav?.title = this.translateMenuTitle(manageNav.title.toString())
        // Every menu inflated in bottomNavSetup must contain the notification item, because it is
        // dereferenced here without a null check.
        notificationNav.title = this.translateMenuTitle(notificationNav.title.toString())


        // A badge shows the unread count when it is above zero; otherwise any badge is removed.
        if (realmDB!!.getUnreadCount() > 0) {
            var badge: BadgeDrawable? =
                bottomNavigationView.getOrCreateBadge(notificationNav.itemId)
            badge!!.number = realmDB!!.getUnreadCount()
        } else {
            if (notificationNav != null) {
                bottomNavigationView.removeBadge(notificationNav.itemId)
            }
        }

    }


    fun showActionBar(toShow: Boolean) {
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // This is called when the Home (Up) button is pressed
                // in the Action Bar.
                onBackPressed()
                // The Up button behaves exactly like the back button, including its per-fragment
                // handling.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Opens See All in home-row mode, passing the row index as a string; for example, row 2 is
     * passed as "2".
     */
    fun seeAll(homeRowIndex: Int) {
        navController = (
            Navigation.findNavController(
                this@HomeActivity,
                R.id.home_nav_fragment
            )
        )

        val arguments = Bundle()

        arguments.putInt(SeeAllFragment.ISSEARCH_ARG, SeeAllFragment.Companion.HOME_ROW_VIEW)
        arguments.putString(SeeAllFragment.ITEMS_ARG, homeRowIndex.toString())

        navController?.navigate(R.id.see_all_fragment_nav, arguments)

    }


    /**
     * Removes any download_item fragment first, then lets the current destination decide.
     * TileFragment swallows back. The auth login fragment selects the first menu item.
     * FocusedTinCanFragment steps back in its web history or does nothing. Every other destination
     * gets the default behaviour.
     */
    override fun onBackPressed() {

        val frag =
            supportFragmentManager.findFragmentByTag("download_item")
        if (frag != null) {
            supportFragmentManager.beginTransaction().remove(frag).commit()
        }
        val navHostFragment = supportFragmentManager.fragments[0] as NavHostFragment
        val navChildFragmentManager = navHostFragment.childFragmentManager
        // Assumes the nav host has at least one child fragment; an empty list throws.
        val currentFragment = navChildFragmentManager.fragments[0]
        hideSoftKeyboard(navHostFragment.view)

        if (currentFragment is TileFragment) {
            return
        }else if (currentFragment is AuthLoginDialogFragment ) {
            val bottomNavigationView = findViewById<BottomNavigationView>(R.id.navigation)
            val menu = bottomNavigationView.menu
            menu.performIdentifierAction(menu.getItem(0).itemId, 0)
            return
        }else if (currentFragment is FocusedTinCanFragment ) {
            if(currentFragment.webView.canGoBack()){
                currentFragment.webView.goBack()
            }

            return
        }

        super.onBackPressed()

    }

    fun hideSoftKeyboard(view: View?) {
        val imm: InputMethodManager =
            this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The !! throws if view is null, for example when the nav host has no view yet.
        imm.hideSoftInputFromWindow(view!!.windowToken, 0)
    }

    /**
     * Does nothing when ignore is true; otherwise it runs one more statement sync and logs only on
     * success, so failures are silent.
     */
    fun backgroundCatalogueRefresh(ignore : Boolean){
        if (!ignore) {
            (this.application as AgyliaApplication).catalogueService.syncStatements(object : CatalogueService.UpdateCatalogueCallback {
                override fun onStatementSyncComplete(success: Boolean) {
                    if (success) {
                        Logger.getInstance().printLog("HomeActivity_STATEMENT", "Sync Okay")
                    }
                }
            })
        }
    }


    fun showUpdateDialog(){
        var builder = AlertDialog.Builder(this)

        builder?.setTitle("New version available ")?.setMessage("An update for this application is available")?.setPositiveButton("Update now",
            DialogInterface.OnClickListener { dialog, id ->
                val appPackageName = this.packageName
                try {
                    // The market scheme opens the store app. If no activity handles it,
                    // ActivityNotFoundException falls through to the web store page.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }
            })
            ?.setNeutralButton("Update later",
                DialogInterface.OnClickListener { dialog, id ->

                })
        ?.create()?.show()
    }

    /**
     * When nothing has focus, the !! throws and the catch swallows it, so the call is then a
     * no-op.
     */
    fun closeKeyboard() {
        try {
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                0
            )
        } catch (e: Exception) {
        } // ignore exception
    }




    private fun fetchedUserInfo() {
    }



}
