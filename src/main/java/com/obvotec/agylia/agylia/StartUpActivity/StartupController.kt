/*
 * Drives the app's startup sequence as a chain of network callbacks, showing progress on a
 * StartUpFragment until the user is sent on. showLoadingFragment queues the theme, scope and ecom
 * requests. The scope reply leads to the "papi" service list, then the config, then a resources
 * .sha lookup and a resources zip download, each step started from the previous step's success
 * listener. The shared state is the application object (scope, theme, config, services,
 * translations), the Realm database and the activity's preferences. goToStartActivity ends the
 * chain by loading translations and opening HomeActivity, or by calling downloadComplete on
 * activities that are not a StartupActivity.
 */
package com.obvotec.agylia.agylia.StartUpActivity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.android.volley.Response
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.ApplicationScope
import com.obvotec.agylia.agylia.Data.Application.ApplicationService
import com.obvotec.agylia.agylia.Data.Application.ApplicationTheme
import com.obvotec.agylia.agylia.Data.TaskService
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.OfflineActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentAPIManager
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentRequest
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse
import com.obvotec.agylia.agylia.services.ConsulService.ConsulService
import com.obvotec.agylia.agylia.services.ConsulService.ConsulServiceCallback
import com.obvotec.agylia.agylia.services.GsonRequest
import com.obvotec.agylia.agylia.services.ecomsService.EcomEndpoint
import com.obvotec.agylia.agylia.services.volley.VolleyService
import com.obvotec.agylia.agylia.services.volley.consulservice.ConsulServiceVolley
import com.obvotec.agylia.agylia.util.DownloadResources
import com.obvotec.agylia.agylia.util.DownloadShaFile
import com.obvotec.agylia.agylia.util.Logger
import com.google.gson.Gson
import com.google.gson.JsonArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.regex.Matcher
import java.util.regex.Pattern

class StartupController(activity: BaseActivity) : ConsulServiceCallback {

    /**
     * Activity whose fragments, resources, files, preferences and application object every step
     * reads; the setter is internal to the module.
     */
    var activity: BaseActivity = activity
        internal set
    private var consulService: ConsulService
    /**
     * Builds the Volley requests for the theme, scope, service list and config; volleyService
     * below queues them.
     */
    private var consulServiceVolley: ConsulServiceVolley
    private val volleyService: VolleyService =  VolleyService(activity)

    init {
        val consulName =  activity.getString(R.string.consul_name)
        consulService = ConsulService(activity, consulName)
        consulServiceVolley =  ConsulServiceVolley(activity, consulName)
    }

    /**
     * Opens OfflineActivity on top of the current activity without finishing it.
     */
    public fun goToOffline() {
        val intent = Intent(this.activity, OfflineActivity::class.java)
        this.activity.startActivity(intent)
        return
    }

    fun showSplashScreen() {
        val newFragment = SplashFragment.newInstance()
        var transaction = activity.supportFragmentManager.beginTransaction()
        transaction.replace(R.id.your_placeholder, newFragment)
        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Entry point of the startup chain: shows the progress fragment, then starts the three
     * independent requests.
     */
    fun showLoadingFragment(){
        val newFragment = StartUpFragment.newInstance()
        var transaction = activity.supportFragmentManager.beginTransaction()
        transaction.replace(R.id.your_placeholder, newFragment)
        transaction.commitAllowingStateLoss()
        // The three calls only build and queue requests, so runBlocking returns as soon as they
        // are queued; their results arrive later through the Volley listeners.
        runBlocking {
            launch {
                getTheme()
                getScope()
                getServiceEcom()
            }
        }
    }
    /**
     * Queues the scope request; on success fetchedScope continues the chain, on error only a toast
     * is shown and the chain stops there.
     */
    suspend fun getScope(){
        val scopeVolley : GsonRequest<ApplicationScope> = consulServiceVolley.getConsulScopeVolley(
            Response.Listener<ApplicationScope> { scope -> fetchedScope(scope) },
            Response.ErrorListener { error ->
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
                }
        )
        volleyService.addToRequestQueue(scopeVolley)

    }

    /**
     * Ecom lookup runs on its own and does not feed any later step in this class.
     */
    fun getServiceEcom(){
        val ecom = EcomEndpoint(this.activity.agyliaApplication)
        ecom.GetEcomService()
    }


    suspend fun getTheme(){
        // Builds and queues the theme request off the calling thread; a theme error is turned into
        // a string and dropped, so startup does not depend on it.
        withContext(Dispatchers.Default){
            val themeVolley : GsonRequest<ApplicationTheme> = consulServiceVolley.getConsulThemeVolley(
                Response.Listener<ApplicationTheme> { theme -> fetchedTheme(theme) },
                Response.ErrorListener { error ->
                    error.toString() })
            volleyService.addToRequestQueue(themeVolley)
        }

    }

    /**
     * Keeps the theme in memory on the application and replaces any stored theme rows, so Realm
     * holds only the latest one.
     */
    override fun fetchedTheme(theme: ApplicationTheme) {
        (this.activity.applicationContext as AgyliaApplication).appTheme = theme
        activity.realmDB!!.realm.executeTransaction { realm ->
            realm.delete(ApplicationTheme::class.java)
            realm.insert(theme)
        }
    }

    /**
     * Second step of the chain: stores the scope on the application, moves the bar to 15 and
     * requests the service list for the scope's env.
     */
    override fun fetchedScope(scope: ApplicationScope) {
        // Progress is only updated when the first fragment in the manager is the StartUpFragment.
        val fragment = activity.supportFragmentManager.fragments[0]
        if (fragment is StartUpFragment) {
            fragment.progess!!.progress = 15
        }
        (this.activity.applicationContext as AgyliaApplication).setApplicationScope(scope)
        runBlocking {
             getCCR(scope.env)
        }
    }

    /**
     * Stores the parsed services in Realm (unlike theme, existing rows are not deleted first),
     * moves the bar to 30 and requests the config.
     */
    override fun fetchedService(services: List<ApplicationService>) {
        activity.realmDB!!.realm.executeTransaction { realm ->
            realm.insert(services)
            activity.realmDB!!.applicationService
        }
        val fragment = activity.supportFragmentManager.fragments[0]
        if (fragment is StartUpFragment) {
            fragment.progess!!.progress = 30
        }
        runBlocking {
             getConfig()
        }
    }

    /**
     * Requests the "papi" service list for env and converts each element of the JSON array into an
     * ApplicationService with Gson before handing the list to fetchedService; an empty array gives
     * an empty list.
     */
    suspend fun getCCR(env: String?){
       val ccrVolley : GsonRequest<JsonArray> = consulServiceVolley.getConsulCCRVolley("papi",env,
           Response.Listener<JsonArray> { response ->
               var services: MutableList<ApplicationService> = mutableListOf<ApplicationService>()
               val gson = Gson()
               for (element in response) {
                   var applicationService = gson.fromJson(element, ApplicationService::class.java)
                   services.add(applicationService)
               }
               fetchedService(services)
           }, Response.ErrorListener {
               error ->
               Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
           })
        volleyService.addToRequestQueue(ccrVolley)
    }

    /**
     * Queues the config request from a background dispatcher; success continues in fetchedConfig,
     * failure shows a toast only.
     */
    suspend fun getConfig(){
        withContext(Dispatchers.Default){
            val configVolley : GsonRequest<ApplicationConfig> = consulServiceVolley.getConsulConfigVolley(
                Response.Listener<ApplicationConfig> { config ->
                    fetchedConfig(config)
                }, Response.ErrorListener {
                    error ->
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
                })
            volleyService.addToRequestQueue(configVolley)
        }
    }

    /**
     * Replaces the cached and stored TaskService with the fetched one, leaving Realm with a single
     * row of that type.
     */
    override fun fetchedTaskService(service: TaskService) {
        (activity.applicationContext  as AgyliaApplication).taskService = service
        activity.realmDB!!.realm.executeTransaction { realm ->
            realm.delete(TaskService::class.java)
            realm.insert(service)
        }

        (activity.applicationContext as AgyliaApplication).getApplicationScope()
    }

    /**
     * Caches the config, moves the bar to 50 and starts the .sha lookup for the scope saved in
     * fetchedScope.
     */
    override fun fetchedConfig(config: ApplicationConfig) {
        (activity.applicationContext  as AgyliaApplication).updateCachedApplicationConfig(config)
        val scope = activity.agyliaApplication.applicationScope
        val fragment = activity.supportFragmentManager.fragments[0]
        if (fragment is StartUpFragment) {
            fragment.progess!!.progress = 50
        }
        fetchSHAResources(scope)
    }

    /**
     * Final step: a StartupActivity loads the translation map, forwards its launch extras to
     * HomeActivity and finishes itself; any other activity is told through downloadComplete.
     */
    fun goToStartActivity(){
        if(this.activity is StartupActivity) {
            processTranslationFile()
            val intent = Intent(this.activity, HomeActivity::class.java)
            this.activity.intent.extras?.let { intent.putExtras(it) }
            this.activity.startActivity(intent)
            this.activity.finish()
        }else{
            this.activity.downloadComplete()
        }
    }

    /**
     * Picks the strings file: the locale bundle when it exists and the device language is not
     * English, otherwise replacement.strings if present, otherwise null. For example "fr" with the
     * bundle present gives the bundle path, while "en" falls through to replacement.strings.
     */
    private fun checkFilePath(): String?{
        val locale = this.activity.resources.configuration.locale.language
        var path:String? = null
        var file = File(this.activity.filesDir?.absolutePath + "/locales.bundle/Localizable.strings")
        if(file.exists() && !locale.equals("EN", ignoreCase = true)){
            path = file.absolutePath
        }else{
            file = File(this.activity.filesDir?.absolutePath + "/replacement.strings")
            if(file.exists()){
                path = file.absolutePath
            }
        }
        return path
    }
    /**
     * Reads the chosen UTF-16 strings file into a lowercase-key map on the application; with no
     * file the existing map is left untouched.
     */
    private fun processTranslationFile(){

        val translationMap = HashMap <String,String>()
        var fileText:String? = null
        try{
            val path = checkFilePath()
            if(path == null){
                return
            }
            val isr = BufferedReader(InputStreamReader(FileInputStream(path), "UTF16"))
            fileText = isr.readText()
            // Each entry is a line of the form "key" = "value";
            val p: Pattern = Pattern.compile("^\\s*\"(.*)\"\\s*=\\s*\"(.*)\";\$", Pattern.MULTILINE)
            val m: Matcher = p.matcher(fileText)
            while (m.find()){
                // A line such as "Hello" = "Bonjour"; yields key "hello" and value "Bonjour"; the
                // second replace strips literal backslash-n sequences, and a repeated key keeps
                // its last value.
                val key = m.group(1).replace("[\n\r\"]", "").replace("\\n", "").toLowerCase()
                val value = m.group(2)
                translationMap[key] = value
            }
            this.activity.agyliaApplication.translationMap = translationMap
        }catch (e:Exception){
            Log.v("Startup", "$e : processTranslationFile")
            // Any read or parse error falls back to the application's replacement map.
            this.activity.agyliaApplication.translationMap = this.activity.agyliaApplication.replacmentMap
        }
    }

    /**
     * Asks the cloud content service for a signed location of "<language>-<scope
     * name>-resources.sha", e.g. "de-demo-resources.sha", in the app resources bucket. scope and
     * the "papi" service must both be non-null or this throws.
     */
    private fun fetchSHAResources(scope: ApplicationScope?) {
        val language = this.activity.resources.configuration.locale.language + "-"
        val filename =  language+ scope!!.name+"-resources.sha"
        val bucket = "agylia-app-resources"
        val content = CloudContentRequest(filename, bucket )
        val cloudScopeAPIManager = CloudContentAPIManager((this.activity.application as AgyliaApplication).getService("papi")!!.serviceAddress, (this.activity.application as AgyliaApplication).getService("papi")!!.servicePort, scope)
        var controller = this
        val callback = object : Callback<ContentRequestResponse?> {
            override fun onResponse(
                call: Call<ContentRequestResponse?>,
                response: retrofit2.Response<ContentRequestResponse?>
            ) {
                if (response.isSuccessful) {
                    val host: CharSequence = response.body()!!.hosts[0]
                    val location = response.body()!!.launch
                    val url = "https://$host$location?access_token=" + response.body()!!
                        .token + "&bypass_rewrite=true"
                    val downloadsha = DownloadShaFile(activity, controller)
                    // The download is handed the controller and the response's ref alongside the
                    // URL.
                    downloadsha.execute(url, response.body()!!.ref)
                } else {
                    // Unsuccessful replies and failures are only logged; no further step is
                    // started from here.
                    Logger.getInstance().createFlurryLog("StartupController", "Fetched sha unSuccessful", response.message())
                }
            }

            override fun onFailure(call: Call<ContentRequestResponse?>, t: Throwable) {
                t.toString()
                Logger.getInstance().createFlurryLog("StartupController", "Fetched sha Failed", t.message.toString())
            }
        }
        cloudScopeAPIManager.getDownloadUrl(content, callback)
    }



    /**
     * Handles the sha file name: a non-empty name stores its full path under RESOURCESSHA, sets
     * the bar to 70 and downloads resources; a null or empty name clears the preference, still
     * starts the download, sets 80 and goes straight on to goToStartActivity.
     */
    fun downloadedResourcesSha(fileName:String?){
        try {
            if (fileName != null && !fileName.equals("")) {
                val path = this.activity.filesDir.absolutePath + "/"+fileName
                val preferences = this.activity.getPreferences(Context.MODE_PRIVATE).edit()
                preferences.putString("RESOURCESSHA", path)
                preferences.commit()
                var fragment = this.activity.supportFragmentManager.fragments[0]
                if (fragment is StartUpFragment) {
                    fragment.progess!!.progress = 70
                }
                downloadResources()
            } else {
                this.activity.getPreferences(Context.MODE_PRIVATE).edit().putString("RESOURCESSHA", null).commit()
                downloadResources()
                var fragment = this.activity.supportFragmentManager.fragments[0]
                if (fragment is StartUpFragment) {
                    fragment.progess!!.progress = 80
                }
                goToStartActivity()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }


    /**
     * Same signed URL lookup as the .sha step but for "<language>-<scope name>-resources.zip",
     * using the scope stored on the application, which must be set.
     */
    private fun downloadResources() {
        var locale  =this.activity.resources.configuration.locale.language+"-"
        val scope = this.activity.agyliaApplication.getApplicationScope()
        var filename = locale + scope?.name+"-resources.zip"
        val content = CloudContentRequest(filename, "agylia-app-resources")
        val cloudScopeAPIManager = CloudContentAPIManager((activity.application as AgyliaApplication).getService("papi")!!.serviceAddress, (this.activity.application as AgyliaApplication).getService("papi")!!.servicePort, scope!!)
        val controller = this
        val callback: Callback<ContentRequestResponse?> = object : Callback<ContentRequestResponse?> {
            override fun onResponse(
                call: Call<ContentRequestResponse?>,
                response: retrofit2.Response<ContentRequestResponse?>
            ) {
                if (response.isSuccessful()) {
                    var fragment = activity.supportFragmentManager.fragments[0]
                    if (fragment is StartUpFragment) {
                        // The bar reaches 95 once the zip location is known, before the download
                        // itself starts.
                        fragment.progess!!.progress = 95
                    }
                    val host: CharSequence = response.body()!!.hosts[0]
                    val location: CharSequence = response.body()!!.launch
                    val url = "https://" + host + location + "?access_token=" + response.body()!!
                        .token + "&bypass_rewrite=true"
                    val download = DownloadResources(activity, controller)
                    // Passes the controller so the download can report back; the file is saved
                    // under the fixed name "res.zip".
                    download.execute(url, "res.zip")
                } else {
                    // As with the .sha lookup, a failed reply is only logged and the startup chain
                    // does not continue from here.
                    Logger.getInstance().createFlurryLog("StartupController", "Download Resources unSuccessful", response.message().toString())
                }
            }

            override fun onFailure(call: Call<ContentRequestResponse?>, t: Throwable) {
                t.toString()
                Logger.getInstance().createFlurryLog("StartupController", "Fetched Resources Failed", t.message.toString())
            }
        }
        cloudScopeAPIManager.getDownloadUrl(content, callback)
    }

}
