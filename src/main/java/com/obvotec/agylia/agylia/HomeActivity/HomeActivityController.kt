/*
 * Routes home-screen actions to the right screen: catalogue items go to landing fragments, in-app
 * viewers, the download screen or the course player, and action URIs go to the learner portal,
 * forum, browser or chat bot. Fragment navigation goes through the nav host R.id.home_nav_fragment
 * of homeActivity, and separate screens start through homeActivity.startActivity. openContent
 * decides whether an item counts as downloaded, then hands it to openCourse or viewContent, or
 * queues a download; viewContent picks a landing page or opens the file through openFile. The
 * nested download task writes into filesDir/content, the folder openFile searches first.
 * checkUserInfo chains a profile fetch into getFields, which may end in showInvalidUserDialog.
 */
package com.obvotec.agylia.agylia.HomeActivity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.ChatBotActivity
import com.obvotec.agylia.agylia.CustomUi.FullScreenVideoActivity
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.HomeActivity.SeeAllFragment.SeeAllFragment
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.ImageFragment
import com.obvotec.agylia.agylia.LearnerPortalActivity
import com.obvotec.agylia.agylia.LoginFlow.LoginController
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentCallback
import com.obvotec.agylia.agylia.services.CloudContent.CloudContentService
import com.obvotec.agylia.agylia.services.CloudContent.ContentRequestResponse
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.obvotec.agylia.agylia.tincan.TincanContentActivity
import com.obvotec.agylia.agylia.util.DeleteFileTask
import com.obvotec.agylia.agylia.util.Logger

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.net.URL

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps only the activity it acts for, so an instance is usable only while that activity hosts the
 * nav fragment with id home_nav_fragment.
 */
class HomeActivityController (val homeActivity: BaseActivity): Serializable {


    /**
     * The keys are SeeAllFragment's own constants, so the names this sender uses stay tied to that
     * class.
     */
    fun goToSeeAllSelected(search: String, set: Array<out String>, searchType: Int) {
        val navController = Navigation.findNavController(this.homeActivity, R.id.home_nav_fragment)
        val args = Bundle()
        args.putInt(SeeAllFragment.ISSEARCH_ARG, searchType)
        args.putString(SeeAllFragment.ITEMS_ARG, search)
        args.putStringArray(SeeAllFragment.SEARCH_SET, set)
        navController.navigate(R.id.see_all_fragment_nav, args)
    }

    /**
     * Acts only when the user is signed in. A successful response has its body asserted non-null,
     * saved, used for background registration and followed by getFields. A non-successful HTTP
     * response logs out through loginController, or does nothing when it is null. A network
     * failure is only logged.
     */
    fun checkUserInfo(loginController: LoginController?, function: Unit){
        val app = homeActivity.application as AgyliaApplication
        if(app.userProfileService.isSignedIn()) {
            val API = PAPIEndpoint(homeActivity.agyliaApplication)

            val username = (homeActivity.application as AgyliaApplication).userProfileService.username

            API.GetUserProfile(username, object : Callback<UserProfile> {
                override fun onResponse(call: Call<UserProfile>, response: Response<UserProfile>) {
                    if (response.isSuccessful) {
                        (homeActivity.application as AgyliaApplication).userProfileService.saveUserProfileInfo(response.body()!!)
                        homeActivity.registerInBackground(response.body()!!, homeActivity)

                        // getFields starts only after saveUserProfileInfo has run, so its validity
                        // check reads the profile after this save.
                        getFields()
                    }else{
                        loginController?.logout()
                    }
                }
                override fun onFailure(call: Call<UserProfile>, t: Throwable) {
                    Logger.getInstance().createFlurryLog("HomeActivityController", "Failed to fetch user information $username" , "")
                }
            })

        }
    }

    /**
     * Stores the returned fields on the application, then checks the stored profile against them
     * with checkuserIsValid and shows the missing-information dialog when the check fails. With no
     * stored profile, no check is made.
     */
    fun getFields(){
        val application = homeActivity.application as AgyliaApplication
        val endpoint = PAPIEndpoint(application)
        endpoint.GetProfileFields(object : Callback<Field> {
            override fun onResponse(call: Call<Field>, response: Response<Field>) {
                if(response.isSuccessful) {
                    application.fields = response.body()!!

                    val profile = application.userProfileService.userProfileFromRealm
                    if(profile != null) {
                        if(!profile.checkuserIsValid(response.body()!!.fields)) {
                            showInvalidUserDialog()
                        }
                    }
                }
            }

            // On failure application.fields keeps whatever value it already had.
            override fun onFailure(call: Call<Field>, t: Throwable) {
                call.toString()
                Logger.getInstance().createFlurryLog("HomeActivityController", "API Failed", "getFields" )
            }
        })
    }

    /**
     * The order of checks decides the result. Task, Audio, Event, Video and Curriculum go to their
     * own landing pages whatever goToLandingPage says. Only PDF, Image and other types reach the
     * flag. Example: a PDF with goToLandingPage true navigates to file_fragment_nav and is not
     * marked complete. With false it is marked complete and opened in PDFViewer.
     */
    fun viewContent(item: CatalogueItem, goToLandingPage: Boolean){
        val navController: NavController = Navigation.findNavController(homeActivity, R.id.home_nav_fragment)

        val bundle = Bundle()
        // The item's primaryKey is the only argument the landing fragments receive.
        bundle.putString("catalogueItemId", item.primaryKey)

        if(item.friendlyType == "Task") {
            navController.navigate(R.id.taskLandingFragment, bundle)
            return
        }

        if(item.friendlyType == "Audio"){
            navController.navigate(R.id.action_global_audioLandingFragment, bundle)
            return
        }

        if(item.friendlyType == "Event"){
            navController.navigate(R.id.action_global_event_item, bundle)
            return
        }

        if(item.friendlyType == "Video"){
            // A Video whose original filename contains "package.zip" goes to the file landing
            // fragment instead of the video landing page.
            if(item.originalFilename.contains("package.zip")){
                navController.navigate(R.id.action_global_file_fragment_nav, bundle)
                return
            }
            navController.navigate(R.id.action_global_videoLandingFragment, bundle)
            return
        }

        if(item.friendlyType == "Curriculum"){
            navController.navigate(R.id.action_global_curriculumLandingFragment, bundle)
            return
        }

        if(goToLandingPage == true){
            navController.navigate(R.id.action_global_file_fragment_nav, bundle)
            return
        }

        if(item.friendlyType == "PDF"){
            // Completion is recorded as the viewer opens, before the user has seen anything.
            item.itemComplete(homeActivity.agyliaApplication)

            val path = item.getDownloadLocation(homeActivity)
            val intent = Intent(homeActivity, PDFViewer::class.java)
            intent.putExtra("FILE", path)
            intent.putExtra("TITLE", item.name)
            homeActivity.startActivity(intent)
            return
        }
        if(item.friendlyType == "Image"){
            item.itemComplete(homeActivity.agyliaApplication)

            val path = item.getDownloadLocation(homeActivity)
            val args = bundleOf()
            args.putString(ImageFragment.PATH, path)
            navController.navigate(R.id.action_global_imageFragment, args)
            return
        }
        openCataloqueItem(item)
    }

    /**
     * Marks the item complete and then lets openFile hand the downloaded file to an external app.
     */
    private fun openCataloqueItem(item: CatalogueItem) {
        val path = item.getDownloadLocation(homeActivity)

        item.itemComplete(homeActivity.agyliaApplication)

        openFile(path)
    }

    /**
     * Called as execute(fileName, url): params[0] is the name and params[1] the URL. A successful
     * download is saved as filesDir/content/<name> and then opened through controller.openFile.
     */
    class DownloadFileFromURL : AsyncTask<String, String, String> {
        var controller: HomeActivityController
        var url: URL? = null
        var filename: String = ""

        constructor(controller: HomeActivityController) : super() {
            this.controller = controller
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: String): String? {

            var count: Int = 0
            try {
                this.url = URL(params[1])
                filename = params[0]

                // mkdir returns false when the folder already exists; only the log line depends on
                // that result.
                val f = File("${controller.homeActivity.filesDir}", "content")
                if (f.mkdir()) {
                    Log.v("Message", "${controller.homeActivity.filesDir}")
                }
                // getDownloadPath ignores its context and builds on getContentPath, so the file
                // lands in filesDir/content/, the folder openFile lists.
                val path = File(getDownloadPath(controller.homeActivity, filename))
                path.createNewFile()

                // This connection only supplies the content length; the bytes are read through
                // url.openStream below.
                val conection = url!!.openConnection()
                conection.connect()
                // getting file length
                val lenghtOfFile = conection.contentLength

                // input stream to read file - with 8k buffer
                val input = BufferedInputStream(url!!.openStream(), 8192)

                // Output stream to write file
                val output = FileOutputStream(getDownloadPath(controller.homeActivity, filename))

                val data = ByteArray(1024)

                var total: Long = 0

                count = input.read(data);
                while (count != -1) {
                    // Progress is a whole percentage: after 512 of 2048 bytes, 512*100/2048 gives
                    // 25.
                    total += count.toLong()
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (total * 100 / lenghtOfFile).toInt())

                    // writing data to file
                    output.write(data, 0, count)
                    count = input.read(data)
                }

                // flushing output
                output.flush()

                // closing streams
                output.close()
                input.close()

            } catch (e: Exception) {
                // Any exception, from URL parsing to writing, returns null, so onPostExecute opens
                // nothing.
                Log.e("Error: ", e.message, e)
                return null
            }
            return filename
        }


        /**
         * doInBackground gives null when the download failed, and then nothing is opened. Otherwise
         * the file is opened from the path rebuilt from filename, which is the same path the
         * download wrote to.
         */
        override fun onPostExecute(file_url: String?) {
            if (file_url != null) controller.openFile(getDownloadPath(controller.homeActivity, filename))
        }

        /**
         * Points into the external files directory, not the internal filesDir/content used by
         * getContentPath and the download.
         */
        fun getDownloadFolder(context: Context): String {
            return context.getExternalFilesDir("")!!.absolutePath + "/content/"
        }

        /**
         * The context argument has no effect; the path always comes from
         * controller.homeActivity.filesDir.
         */
        fun getDownloadPath(context: Context, name: String): String {
            return this.getContentPath() + name
        }

        fun getContentPath(): String {
            return File("${controller.homeActivity.filesDir}", "content").absolutePath + "/"
        }
    }

    /**
     * The argument order (fileName, url) matches how doInBackground reads params.
     */
    fun openWebfile(url: String, fileName: String) {
            DownloadFileFromURL(this).execute(fileName, url)
    }

    /**
     * Looks for path among the direct entries of filesDir/content and, on an exact match, shares
     * it through the app's FileProvider as an ACTION_VIEW intent with read permission. If there is
     * no match, or the match can't be shared, the given path itself is tried through the
     * FileProvider. If that also fails, the method logs and returns. A missing viewer app is
     * ignored on the first route and reported with a toast on the second.
     */
    fun openFile(path: String){
        val intent = Intent("${homeActivity.packageName}.ACTION_RETURN_FILE")
        val files = File("${homeActivity.filesDir}", "content").listFiles() ?: emptyArray()

        // The result is preset to CANCELED and becomes OK only when a viewer intent is built
        // below.
        homeActivity.setResult(Activity.RESULT_CANCELED, null)

        Array(files.size, { i -> "it = $i" })
        var file: File? = null
        // The match is an exact string comparison with absolute paths, so a relative or
        // differently written path falls through to the fallback route. The last match wins.
        for (i in files.indices) {
            if(path == files[i].absolutePath){
                file = File(files[i].absolutePath)
            }
        }
        var uri: Uri? = null
        if (file != null) {
            try {
                // The authority is packageName plus ".fileprovider". A file outside the provider's
                // configured paths throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(homeActivity, "${homeActivity.packageName}.fileprovider", file)
            } catch (e: IllegalArgumentException) {
                Log.e("File Selector",
                    "The selected file can't be shared: $file")
            }}

        if (uri != null) {
            try {
                intent.setDataAndType(uri, homeActivity.contentResolver.getType(uri))
                // The custom ACTION_RETURN_FILE action set in the constructor is replaced by
                // ACTION_VIEW before launch.
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                homeActivity.setResult(Activity.RESULT_OK, intent)
                homeActivity.startActivity(intent)
            }catch (e: ActivityNotFoundException){

            }}else{
            // Fallback for paths not found in the content folder, for example item download
            // locations elsewhere.
            val file = File(path)
            val fileUri: Uri = try { FileProvider.getUriForFile(
                    homeActivity,
                    "${homeActivity.packageName}.fileprovider",
                    file)
            } catch (e: IllegalArgumentException) {
                Log.e("File Selector", "The selected file can't be shared: $file")
                return
            }


            try{
            intent.setDataAndType(fileUri, homeActivity.contentResolver.getType(fileUri))
            intent.action = Intent.ACTION_VIEW
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            homeActivity.setResult(Activity.RESULT_OK, intent)
            homeActivity.startActivity(intent)

            } catch (e: ActivityNotFoundException){
                // Only this route tells the user that no app can open the file.
                val context = homeActivity
                val msg = "No application installed to open this file type"
                val duration = Toast.LENGTH_LONG

                val toast = Toast.makeText(context, msg, duration)
                toast.show()
            }
        }

    }

    /**
     * Passes the portal location, state, API key, host and username as extras. applicationScope
     * and the stored profile are asserted non-null, so either missing throws NullPointerException.
     */
    fun openLearnerPortal(loc: String, state: String) {

        val app = homeActivity.application as AgyliaApplication
        val profile = app.userProfileService.userProfileFromRealm

        val i = Intent(homeActivity, LearnerPortalActivity::class.java)
        i.putExtra("loc", loc)
        i.putExtra("state", state)
        i.putExtra("key", homeActivity.agyliaApplication.applicationScope!!.apiKey)
        i.putExtra("host", homeActivity.agyliaApplication.applicationScope!!.host)
        i.putExtra("user", profile!!.username)
        homeActivity.startActivity(i)
    }

    fun performAction(actionUri: String){

        val uri = Uri.parse(actionUri)
        val navController: NavController = Navigation.findNavController(homeActivity, R.id.home_nav_fragment)
        when{
            uri.scheme == null -> {
                return
            }
            uri.scheme == "learner-portal" -> {
                // When loc is absent it defaults to a URL built from the organisation name, and a
                // missing state defaults to "app.private.cpd.list".
                var queryToReplace = uri.getQueryParameter("loc")
                val state = uri.getQueryParameter("state")

                if(queryToReplace == null) {
                    // HACK: Default to the orgs learner portal if none was specified
                    val org = homeActivity.agyliaApplication.applicationScope?.name
                    queryToReplace = "https://${org}.learnerportal.example"
                }
                openLearnerPortal(queryToReplace,  state ?: "app.private.cpd.list")
            }
            uri.scheme == "ce" -> {
                val id = uri.host
                val catalogueItem = homeActivity.agyliaApplication.catalogueService.getItemById(id!!)

                // Trigger download and viewing of the item
                if (catalogueItem != null) {
                    (homeActivity as HomeActivity).controller.viewContent(catalogueItem.isLocked(homeActivity.agyliaApplication.realmDB)!!, true)
                }
            }
            uri.scheme == "forum" -> {
                val app = homeActivity.application as AgyliaApplication
                if (app.userProfileService.isSignedIn()) {
                    val args = bundleOf()
                    args.putString("uri", actionUri)
                    args.putString("secret", homeActivity.agyliaApplication.applicationScope?.apiKey)
                    navController.navigate(R.id.action_global_forumFragment, args)
                } else {
                    Toast.makeText(homeActivity, R.string.unauthed_forum_warning, Toast.LENGTH_LONG).show()
                }
            }
            uri.scheme == "link" -> {
                // The loc query parameter is opened by any app that handles ACTION_VIEW for it.
                val openUrl = Intent(Intent.ACTION_VIEW, Uri.parse(uri.getQueryParameter("loc")))
                homeActivity.startActivity(openUrl)
            }
            uri.scheme == "chatbot" -> {
                val app = homeActivity.application as AgyliaApplication
                val profile = app.userProfileService.userProfileFromRealm

                val args = bundleOf("uri" to actionUri, "name" to  profile!!.forname, "userid" to profile.username)

                // Requires a stored profile (profile!!). The chat bot receives the username as
                // uid, the forename and the full action URI as intent extras.
                val i = Intent(homeActivity, ChatBotActivity::class.java)
                i.putExtra("uid", profile.username)
                i.putExtra("name", profile.forname)
                i.putExtra("uri", actionUri)
                homeActivity.startActivity(i)
            }
        }
    }



    /**
     * Starts from whether the download location exists, then overrides that answer. A link counts
     * as not downloaded while online. With latestVersion, a stored copy older than
     * item.contentVersion is deleted and counts as not downloaded. The lowercased type then
     * selects the route.
     */
    fun openContent(item: CatalogueItem, latestVersion: Boolean){
        val path = item.getDownloadLocation(homeActivity)
        var isItemDownloaded = File(path).exists()

        // Links are treated as not downloaded while the network is available
        if(item.type == CatalogueItem.TYPE_LINK && homeActivity.isNetworkAvailable == true){
            isItemDownloaded = false
        }

        if(latestVersion == true){
            val db = (homeActivity.application as AgyliaApplication).realmDB
            val download = db.getItemDownViaIdOrNull(item.id)

            // An older stored version is deleted so the current one gets fetched
            if (download != null && download.contentVersion < item.contentVersion) {
                // The flag is forced to false rather than rechecking the file, so the rest of this
                // method treats the item as missing whatever the delete task has done yet.
                DeleteFileTask(homeActivity.applicationContext).execute(item.getDownloadFolder(homeActivity.applicationContext), item)
                isItemDownloaded = false
            }
        }

        val navController: NavController = Navigation.findNavController(homeActivity, R.id.home_nav_fragment)
        val bundle = Bundle()
        bundle.putString("catalogueItemId", item.primaryKey)

        // File related category
        when(item.type!!.toLowerCase()) {
            "file" -> {
                // Audio and Video skip the download check here. Packaged ones go to openCourse
                // with the computed flag, and plain files go to viewContent.
                if(item.friendlyType == "Audio" || item.friendlyType == "Video"){
                    // if video/audio file then..
                    if(item.originalFilename.contains("package.zip")) {
                        // If file package
                        openCourse(item, isItemDownloaded)
                    } else {
                        // If file
                        viewContent(item, false)
                    }
                } else {
                    // Not audio or video
                    if(isItemDownloaded == false){
                        // If not downloaded
                        homeActivity.agyliaApplication.downloadManager.addDownloadTask(item, true)
                        // The item is queued for download and the download screen is shown, keyed
                        // by the same primaryKey.
                        navController.navigate(R.id.action_global_download_fragment_nav, bundle)
                    }else {
                        // Is downloaded
                        viewContent(item, false)
                    }
                }
            }
            CatalogueItem.TYPE_LINK -> {
                // Vimeo link while offline
                if(item.linkText.contains("vimeo") && homeActivity.isNetworkAvailable == false){
                        // An offline Vimeo link plays from the local download location, starting
                        // at time 0.
                        openFullScreenVideo(item, path, 0)
                } else {
                    // Otherwise open the link in a browser
                    val url = Uri.parse(item.linkText)
                    val browserIntent = Intent(Intent.ACTION_VIEW, url)
                    // Links are marked complete as soon as the browser is launched.
                    item.itemComplete((homeActivity.agyliaApplication))
                    homeActivity.startActivity(browserIntent)
                }
            }
            CatalogueItem.TYPE_TINCAN, CatalogueItem.TYPE_SCORM -> {
                openCourse(item, isItemDownloaded)
            }
        }
    }

    /**
     * A downloaded course launches offline with its local folder as STARTURL. An undownloaded one
     * launches online with the course URL fetched from the cloud service. Offline and not
     * downloaded, nothing happens.
     */
    fun openCourse(item: CatalogueItem, isDownloaded: Boolean){
        if (isDownloaded) {
            // downloaded
            item.itemStart(homeActivity.agyliaApplication)
            val intent = Intent(homeActivity, TincanContentActivity::class.java)
            intent.putExtra("ITEMID", item.id)
            intent.putExtra("STARTURL", item.getDownloadFolder(homeActivity.applicationContext))
            intent.putExtra("LAUNCH_MODE", "offline")
            homeActivity.startActivity(intent)
        }
        else if (homeActivity.isNetworkAvailable) {
            // not downloaded, so launch it online
            val contentService = CloudContentService(homeActivity.agyliaApplication)
            contentService.fetchItemDownloadUrls(item, object : CloudContentCallback {
                override fun downloadStopped() {}
                override fun foundAttachmentDownloadUrl(name: String, url: String, requestResponse: ContentRequestResponse) {
                    TODO("Not yet implemented")
                }

                override fun foundTaskEvidenceURL(attachment: Attachment, name: String, url: String, host: String, requestResponse: ContentRequestResponse) {
                }

                override fun publishProgress(progress: Int) {

                }

                // Only this callback launches anything. It marks the item started and passes
                // requestResponse.courseUrl as the start URL in online mode.
                override fun foundItemDownloadUrl(item: CatalogueItem, requestResponse: ContentRequestResponse) {
                    val url = requestResponse.courseUrl
                    item.itemStart(homeActivity.agyliaApplication)
                    val intent = Intent(homeActivity, TincanContentActivity::class.java)
                    intent.putExtra("ITEMID", item.id)
                    intent.putExtra("STARTURL", url)
                    intent.putExtra("LAUNCH_MODE", "online")
                    homeActivity.startActivity(intent)
                }
            }, false)
        }
    }

    /**
     * The player's result returns to homeActivity under request code 1000, along with the item id,
     * path and start time.
     */
    fun openFullScreenVideo(item: CatalogueItem, path: String, currentTime: Int){
        val intent = Intent(homeActivity, FullScreenVideoActivity::class.java)
        intent.putExtra("ITEM", item.id)
        intent.putExtra("PATH", path)
        intent.putExtra("TIME", currentTime)
        homeActivity.startActivityForResult(intent, 1000)
    }

    /**
     * Texts pass through translateString. Pressing OK opens logoutDialogFragment with go_to_edit
     * set to true.
     */
    fun showInvalidUserDialog(){
        val builder = AlertDialog.Builder(homeActivity)

        builder.setTitle(homeActivity.translateString("Missing Information") )
            .setMessage(homeActivity.translateString("You are missing some required profile information. Please provide the missing information now."))
            .setNegativeButton(homeActivity.translateString("OK")) { dialog, id ->
                val navController: NavController = Navigation.findNavController(homeActivity, R.id.home_nav_fragment)
                val bundle = Bundle()
                bundle.putBoolean("go_to_edit", true)

                navController.navigate(R.id.logoutDialogFragment, bundle)
            }
        // Create the AlertDialog object and show it
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * The result of the create-document picker comes back to homeActivity under this request code.
     */
    private val WRITE_REQUEST_CODE: Int = 43
    /**
     * Opens the system picker to create an openable document of the given MIME type, with fileName
     * suggested as its title.
     */
    private fun createFile(mimeType: String, fileName: String) {
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = mimeType
            putExtra(Intent.EXTRA_TITLE, fileName)
        }
        homeActivity.startActivityForResult(intent, WRITE_REQUEST_CODE)
    }

    /**
     * Takes the first configured item whose source is "static", then its first default item with
     * ref "focus", and returns null if either is absent. applicationConfig is asserted non-null.
     */
    fun getFocusedTile(): HomeItemEntry? {
        val app = homeActivity.application as AgyliaApplication
        return app.applicationConfig!!.items?.firstOrNull{it.source == "static"}?.defaultItems?.firstOrNull {it.ref == "focus"}
    }
}
