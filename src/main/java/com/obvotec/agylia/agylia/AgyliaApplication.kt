/*
 * Sets up process-wide services when the app starts and hands them to the rest of the app through
 * the static instance. onCreate runs Realm.init before setupRealm and before the services are
 * built. Any read of a lateinit field before onCreate finishes throws. The theme, application
 * scope and application config load lazily from SharedPreferences (as Gson JSON) or Realm on first
 * read and are then cached in fields. Their setters write both the store and the cache. Biometric
 * flags live in a separate "biometric" preferences file.
 */
package com.obvotec.agylia.agylia

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService
import com.obvotec.agylia.agylia.AgyliaService.UserProfileService
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.ApplicationScope
import com.obvotec.agylia.agylia.Data.Application.ApplicationService
import com.obvotec.agylia.agylia.Data.Application.ApplicationTheme
import com.obvotec.agylia.agylia.Data.TaskService
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse
import com.obvotec.agylia.agylia.services.volley.VolleyService
import com.obvotec.agylia.agylia.tincan.StateCacheService
import com.obvotec.agylia.agylia.tincan.StatementCacheService
import com.obvotec.agylia.agylia.util.DownloadManager
import com.flurry.android.FlurryAgent
import com.google.gson.Gson
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.realm.Realm
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.OkHttpClient

class AgyliaApplication : Application() {

    /**
     * useBioMetric reads this field directly, so it stays null there until getApplicationScope or
     * setApplicationScope has run.
     */
    internal var applicationScope: ApplicationScope? = null


    /**
     * Set by setupRealm; getApplicationConfig does not use it and builds its own RealmDB.
     */
    lateinit var realmDB: RealmDB
        internal set
    internal var fbToken: String? = null
    var authFailed = false
    internal var appTheme: ApplicationTheme? = null
    internal var translationMap: HashMap<String, String> = HashMap()

    /**
     * Fallback English strings filled in onCreate; they are copied into translationMap only when
     * setTranslationMap receives an empty map.
     */
    internal var replacmentMap: HashMap<String, String> = HashMap()


    var services: HashMap<String, String> = HashMap()
        internal set
    lateinit var userProfileService: UserProfileService
        internal set
    /**
     * The JvmName renames the generated getter so it does not clash with the explicit
     * getUserProfileInfo on the JVM; every read goes to Realm, and nothing is cached here.
     */
    @get:JvmName("userProfileInfoValue") val userProfileInfo: UserProfile? get() = getUserProfileInfo()
    fun getUserProfileInfo(): UserProfile? {
        return userProfileService.getUserProfileFromRealm()
    }

    fun getSignInResponse(): SignInResponse {
        return userProfileService.getUserFromRealm()
    }

    lateinit var downloadManager: DownloadManager
        internal set
    lateinit var statementCacheService: StatementCacheService
        internal set
    lateinit var stateCacheService: StateCacheService
        internal set
    lateinit var catalogueService: CatalogueService
        internal set
    /**
     * Declared nullable, but it throws UninitializedPropertyAccessException if called before
     * onCreate has assigned catalogueService.
     */
    fun getController(): CatalogueService? = catalogueService
    var volleyService: VolleyService? = null
    var taskService: TaskService? = null

    internal var fields: Field? = null

    private var cachedApplicationConfig: ApplicationConfig? = null

    override fun onCreate() {
        super.onCreate()
        // Assigned first so code that runs during the rest of onCreate can already reach the
        // application through the companion.
        instance = this

        Realm.init(this)
        // NotificationChannel exists only from API 26, so older devices skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
            createAudioPlaybackNotificationChannel()
        }

        FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, resources.getString(R.string.flurry_key))

        val tokenName = resources.getString(R.string.aws_token_name)

        setupRealm()
        // These constructors run after setupRealm, and each one receives this application.
        userProfileService = UserProfileService(this)
        downloadManager = DownloadManager(this)
        statementCacheService = StatementCacheService(this)
        stateCacheService = StateCacheService(this)
        catalogueService = CatalogueService(this)
        configurePicasso()

        replacmentMap["search-empty"] = "No results found. Please change your query and try again."
        replacmentMap["login-disclaimer"] = "By proceeding you acknowledge that you have read and agree to the documents listed above"
        replacmentMap["password-complexity"] = "Password should be 8 characters including a number, an uppercase letter, lowercase letter and at least one special character"
        replacmentMap["welcome-getting-started-empty"] = "No Getting Started content is currently available. Please check back later."
        volleyService = VolleyService(this)
    }

    private fun createNotificationChannel(){
        val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel ID comes from the app name, e.g. "Foo" gives "Foo_channel_id". Re-creating
        // an existing channel keeps the user's settings, so changes to lights or vibration below
        // reach installed apps only under a new ID.
        val name = resources.getString(R.string.app_name) + "_channel_id"
        val notificationChannelName = getString(R.string.notifications)
        val channel = NotificationChannel(name,notificationChannelName, NotificationManager.IMPORTANCE_HIGH)
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.enableVibration(true)
        // Values are millisecond durations that start with a delay: wait 100, vibrate 200, pause
        // 300, and so on.
        channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
        channel.setShowBadge(false)
        notificationManager.createNotificationChannel(channel)
    }

    private fun createAudioPlaybackNotificationChannel() {
        // Repeats the onCreate check so the method still does nothing on older devices if it is
        // called from elsewhere.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Not needed for Android versions less than O.
            return
        }

        val name = getString(R.string.media_channel_name)
        val description = getString(R.string.media_channel_description)
        val importance = NotificationManager.IMPORTANCE_LOW
        // Low importance means media playback notifications make no sound.
        val channel = NotificationChannel(EXOPLAYER_NOTIFICATION_CHANNEL, name, importance)
        channel.description = description
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(channel)
    }

    fun setupRealm() {
        realmDB = RealmDB(applicationContext)
    }

    fun getTranslationMap(): HashMap<String, String> {
        return translationMap
    }

    /**
     * The map passed in is kept by reference, so the fallback putAll also changes the caller's
     * map. A non-empty map is used as given, with no fallbacks merged in.
     */
    fun setTranslationMap(transMap: HashMap<String, String>) {
        translationMap = transMap
        if (transMap.size <= 0){
            translationMap.putAll(replacmentMap)
        }

        println("*************************")
        for (entry in translationMap.entries){
            println("\"" + entry.key + "\" = \"" + entry.key + "\";")
        }
        println("*************************")
    }

    /**
     * With a scope loaded, the stored preference counts only when showBio is true, and a null
     * showBio throws. With no scope loaded, the preference alone decides. The default is false.
     */
    fun useBioMetric(): Boolean {
        return if (applicationScope != null) {
            if (applicationScope?.showBio!!) {
                getSharedPreferences("biometric", Context.MODE_PRIVATE).getBoolean("biometric", false)
            } else {
                false
            }
        } else {
            getSharedPreferences("biometric", Context.MODE_PRIVATE).getBoolean("biometric", false)
        }
    }

    fun askedForBioMetric(): Boolean {
        return getSharedPreferences("biometric", Context.MODE_PRIVATE).getBoolean("asked", false)
    }

    fun setAskedForBioMetric(value: Boolean) {
        val settings = getSharedPreferences("biometric", Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putBoolean("asked", value)
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit()
    }

    fun setUseBioMetrics(value: Boolean) {
        val settings = getSharedPreferences("biometric", Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putBoolean("biometric", value)
        editor.commit()
    }

    /**
     * When nothing was stored, Gson gives back null, so the field stays null and preferences are
     * read again on every call.
     */
    fun getAppTheme(): ApplicationTheme? {
        if (appTheme == null) {
            val storedData = getSharedPreferences("theme", Context.MODE_PRIVATE).getString("THEME", "")
            appTheme = Gson().fromJson(storedData, ApplicationTheme::class.java)
        }
        return appTheme
    }

    fun getDefaultSSOConfig(): String? {
        // Uses only the first tile's SSO action. It returns null when there is no config or no
        // tile list.
        return getApplicationConfig()?.tiles?.get(0)?.findSSOTileAction()
    }

    fun getAppService(): List<ApplicationService> {
        return realmDB.getApplicationService()
    }

    /**
     * Linear scan of the Realm services. It returns the first match on serviceName, or null.
     */
    fun getService(service: String): ApplicationService? {
        val services = getAppService()
        for (i in 0 until services.size) {
            if (services.get(i).serviceName == service) {
                return services.get(i)
            }
        }
        return null
    }

    fun setAppTheme(theme: ApplicationTheme) {
        val gson = Gson()
        val settings = getSharedPreferences("theme", Context.MODE_PRIVATE)
        val editor = settings.edit()
        val strObj = gson.toJson(theme)
        editor.putString("THEME", strObj)
        editor.commit()
        // The cache is updated after the write, so later getAppTheme calls skip preferences.
        appTheme = theme
    }

    @get:JvmName("applicationConfigValue") val applicationConfig: ApplicationConfig? get() = getApplicationConfig()
    fun getApplicationConfig(): ApplicationConfig? {
        if (cachedApplicationConfig == null) {
            // Only a non-null result is cached; a null result makes every call query Realm again
            // until updateCachedApplicationConfig runs.
            cachedApplicationConfig = RealmDB(applicationContext).getApplicationConfig()
        }
        return cachedApplicationConfig
    }

    fun updateCachedApplicationConfig(config: ApplicationConfig) {
        // Storing first and caching second keeps the in-memory copy matching what Realm holds.
        realmDB.storeApplicationConfig(config)
        cachedApplicationConfig = config
    }

    fun getApplicationScope(): ApplicationScope? {
        if (applicationScope == null) {
            // Same lazy pattern as the theme, under the "scope" file and key.
            val storedData = getSharedPreferences("scope", Context.MODE_PRIVATE).getString("scope", "")
            applicationScope = Gson().fromJson(storedData, ApplicationScope::class.java)
        }
        return applicationScope
    }

    fun setApplicationScope(applicationScope: ApplicationScope) {
        val settings = getSharedPreferences("scope", Context.MODE_PRIVATE)
        val gson = Gson()
        val editor = settings.edit()
        val strObj = gson.toJson(applicationScope)
        editor.putString("scope", strObj)
        editor.commit()
        this.applicationScope = applicationScope
    }

    private fun configurePicasso() {
        // Media images are cached for a week, overriding the server's cache headers
        val builder = OkHttpClient()
                .newBuilder()
                .addNetworkInterceptor { chain ->
                    val response = chain.proceed(chain.request())
                    // Matches a first path segment of "media-server" or any host containing
                    // "cm-media-store". For example, /media-server/a.png matches on any host.
                    if (response.request.url.pathSegments.isNotEmpty()
                            && (response.request.url.pathSegments[0] == "media-server"
                                    || response.request.url.host.indexOf("cm-media-store")!=-1)) {
                        // max-age of seven days lets the OkHttp cache serve these images without
                        // going back to the server for a week.
                        val cacheControl = CacheControl.Builder()
                                .maxAge(7, TimeUnit.DAYS)
                                .build()
                        return@addNetworkInterceptor response.newBuilder()
                                .removeHeader("Pragma")
                                .removeHeader("Cache-Control")
                                .header("Cache-Control", cacheControl.toString())
                                .build()
                    }
                    // Responses that are not media pass through unchanged.
                    response
                }
        // 1024 * 1024 * 200 = 209,715,200 bytes; the L suffix makes the product a Long, as Cache
        // expects.
        val cacheSize = 1024 * 1024 * 200L//200MB
        val okHttpClient = builder.cache(Cache(cacheDir, cacheSize)).build()

        val picasso = Picasso.Builder(this)
                .downloader(OkHttp3Downloader(okHttpClient))
                .build()
        // Picasso throws IllegalStateException if a singleton already exists, so this must run
        // before any Picasso.get() call.
        Picasso.setSingletonInstance(picasso)
    }

    fun getApplicationName(context: Context): String {
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used.
        // Otherwise the resource is resolved for the current locale.
        return if (stringId == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(stringId)
    }

    companion object {

        const val EXOPLAYER_NOTIFICATION_CHANNEL = "exoplayer-notifications"
        /**
         * Null until onCreate assigns it; callers in other processes or tests see null.
         */
        var instance: AgyliaApplication? = null

    }
}
