/*
 * Defines a catalogue entry that is stored in Realm and filled from server JSON through Gson
 * names, and adds local download, lock and usage state on top of the server fields. Download state
 * lives in a string column and is converted to and from the DownloadState enum. File paths are
 * built from the app's files directory and the item id, and the disk usage figure is cached after
 * it is first measured. Starting or completing an item builds an xAPI-style JSON statement, caches
 * it through the application's statement cache service and asks the catalogue service to send it.
 * Lock checks walk the parent items found through RealmDB entries and compare met prerequisites
 * against each entry's required count.
 */
package com.obvotec.agylia.agylia.Data.Catalogue

import android.content.Context
import android.util.Log
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.RealmDB
import com.obvotec.agylia.agylia.services.ecomsService.EcomService
import com.obvotec.agylia.agylia.util.DownloadState
import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import okhttp3.RequestBody
import okio.Buffer

@RealmClass
open class CatalogueItem(): RealmObject(), Serializable {

    /**
     * Realm primary key, kept apart from the server Id. Nothing in this class assigns it.
     */
    @PrimaryKey lateinit var primaryKey: String
    @SerializedName("Id") lateinit var id: String
    @SerializedName("Name") lateinit var name: String
    @SerializedName("Type") lateinit var type: String
    @SerializedName("DisplayType") lateinit var displayType: String
    @SerializedName("FriendlyType") lateinit var friendlyType: String
    @SerializedName("LaunchPath") var launchPath: String
    @SerializedName("LinkText") var linkText: String
    @SerializedName("ThumbnailUrl") lateinit var thumbnailUrl: String
    @SerializedName("Completion") lateinit var completion: String
    @SerializedName("Enrolment") lateinit var enrolmentStatus: String
    @SerializedName("PriorityOrder") var priorityOrder: Int = 0
    @SerializedName("EnrolmentMode") var enrolmentMode: String
    @SerializedName("TargetingMode") lateinit var targetingMode: String
    @SerializedName("CreatedOn") lateinit var createdOn: String
    @SerializedName("ModifiedOn") var modifiedOn: String
    @SerializedName("ActivityId") lateinit var activityId: String
    @SerializedName("Platforms") var platforms: ItemParams? = null
    @SerializedName("Description") var description: String? = null
    @SerializedName("ContentVersion") var contentVersion = 0
    @SerializedName("Entries") var entries : RealmList<Entire>
    @SerializedName("Sessions") var sessions: RealmList<Session>
    @SerializedName("Categories") var categories: RealmList<String>

    /**
     * For SCORM and TinCan items the getter ignores the stored value and always reports
     * package.zip, the same name getDownloadLocation uses for those types.
     */
    @SerializedName("OriginalFilename")
    var originalFilename: String = ""
        get() = if ((type == TYPE_SCORM) || (type == TYPE_TINCAN)) { "package.zip"} else field

    /**
     * Kept as a plain string so Realm can persist it. Read and write it through getDownloadState
     * and setDownloadState.
     */
    var downloadState: String
    lateinit var image: String

    @Ignore
    var isLocked: Boolean = false
    /**
     * Alias for isLocked. The setter gets its own JVM name so it does not clash with the setLocked
     * that the isLocked property already generates.
     */
    var locked: Boolean get() = isLocked
        @JvmName("setLockedAlias") set(value) { isLocked = value }
    var originalType: String
    lateinit var xAll: String

    /**
     * Cached size in KB, also ignored by Realm. Zero means it has not been measured yet.
     */
    @Ignore
    var spaceUsed: Int = 0

    companion object {
        const val TAG = "CatalogueItem"
        val TYPE_TINCAN = "tincan"
        val TYPE_SCORM = "scorm"
        val TYPE_VIDEO = "Video"
        val  TYPE_CURRICULUM = "curriculum"
        val TYPE_LINK = "link"
        val TYPE_FILE  = "file"
        val TYPE_EVENT = "event"
        val STATE_NOT_ATTEMPTED = "NotAttempted"
        val STATE_ATTEMPTED  = "Attempted"
        val STATE_COMPLETED = "Completed"
        val STATE_REJECTED  = "Rejected"
        val STATE_PENDING = "PendingApproval"
        val ENROLMENT_NOT_REQUIRED = "NotRequired"
        val ENROLMENT_NOT_ENROLLED = "NotEnrolled"
        val ENROLMENT_PENDING_ADMIN = "PendingAdminApproval"
        val ENROLMENT_PENDING_USER = "PendingUserApproval"
        val ENROLMENT_NO_APPROVAL = "RequiredWithNoApproval"
        val ENROLMENT_ADMIN_APPROVAL = "RequiredWithAdminApprover"
        val ENROLMENT_MODE_NO_SELF_ENROLMENT = "EnrollmentWithoutSelfEnrollment"
        val ENROLMENT_ENROLLED = "Enrolled"
        //Pending second level approval
        const val ENROLMENT_PENDING_SECOND_LEVEL = "PendingSecondLevelApproval"

        /**
         * Sums file lengths in bytes, recursing into subfolders, and returns 0 for a missing
         * directory. A folder holding a 1000-byte file and a subfolder with a 500-byte file gives
         * 1500.
         */
        fun folderSize(directory: File): Long {
            var length : Long = 0
            if (directory.exists()) {
                for (file in directory.listFiles()) {
                    length += if (file.isDirectory)
                        folderSize(file)
                    else
                        file.length()
                }
            }
            return length
        }
    }

    init {
        linkText = ""
        originalType = "UNKNOWN"
        modifiedOn = ""
        originalFilename = ""
        description = ""
        entries = RealmList<Entire>()
        sessions = RealmList<Session>()
        categories =  RealmList<String>()
        launchPath = ""
        enrolmentMode = ""
        downloadState = "DEFAULT"

    }

    val currentDownloadState: DownloadState? get() = getDownloadState()
    /**
     * Any text outside the five known names maps to DEFAULT.
     */
    fun getDownloadState(): DownloadState {
        if (downloadState == null) {
            return DownloadState.DEFAULT
        }

        return when (downloadState) {

            "DEFAULT" -> DownloadState.DEFAULT
            "QUEUED" -> DownloadState.QUEUED
            "DOWNLOADED" -> DownloadState.DOWNLOADED
            "PROCESSING" -> DownloadState.PROCESSING
            "DOWNLOADING" -> DownloadState.DOWNLOADING
            else -> DownloadState.DEFAULT
        }
    }

    /**
     * The inverse of getDownloadState: each enum value is written as the exact string that
     * getDownloadState accepts, so the state survives a round trip through Realm.
     */
    fun setDownloadState(stateEnum: DownloadState) {
        Log.i(TAG, "setDownloadState: setting item $id to state $stateEnum")
        when(stateEnum) {
            DownloadState.QUEUED -> downloadState = "QUEUED"
            DownloadState.DOWNLOADING -> downloadState = "DOWNLOADING"
            DownloadState.PROCESSING -> downloadState = "PROCESSING"
            DownloadState.DOWNLOADED -> downloadState = "DOWNLOADED"
            DownloadState.DEFAULT -> downloadState = "DEFAULT"
            else -> downloadState = "DEFAULT"
        }
    }

    fun getxAll() = xAll
    fun setxAll(xAll: String){
        this.xAll = xAll
    }



    /**
     * The path ends with a slash, so callers append file names straight onto it.
     */
    fun getDownloadFolder(context: Context) =
        context.filesDir.canonicalPath + "/content/$id/"

    fun getDownloadLocation(context: Context): String {
        val folder = getDownloadFolder(context)

        return when {
            type == TYPE_SCORM || type == TYPE_TINCAN -> folder + "package.zip"
            type == TYPE_FILE && friendlyType == "Video" && friendlyType == "Web link" -> folder + "video.mp4"
            // For a vimeo link the file name is everything after the last "video" in linkText,
            // plus .mp4. For example, text ending in "video/123" yields the suffix "/123", so the
            // path ends in "/123.mp4".
            type == TYPE_LINK ->  {
                if (linkText.contains("vimeo")) {
                    folder + linkText.split("video").last() + ".mp4"
                } else {
                    folder + originalFilename
                }
            }
            else -> folder + originalFilename
        }
    }

    /**
     * Check if item is downloaded
     * @param context the relevant context
     * @return boolean denoting if item is downloaded
     */
    fun isDownloaded(context: Context): Boolean {
        // Only checks that the item folder exists, not what is inside it.
        val folder = File(getDownloadFolder(context))
        return folder.exists()
    }

    /**
     * Method whether current item can be downloaded
     * @return boolean denoting if item can be downloaded
     */
    fun canDownload(): Boolean {
        // Vimeo player links are tested first so they stay downloadable despite the general link
        // exclusion. Events never are, and after that curriculum items, other links and locked
        // items are excluded.
        return if (this.type == TYPE_LINK && this.linkText.contains("player.vimeo")) true
        else if (this.type == TYPE_EVENT) false
        else !(this.type == TYPE_CURRICULUM || this.type == TYPE_LINK || isLocked)
    }

    /**
     * Retrieve the space used by this item in KB
     * @param context the relevant context
     * @return int storage space used in kb
     */
    fun getSpaceUsed(context: Context): Int {
        // Measures only while the cache is zero, so a missing or empty folder is measured again on
        // every call. Bytes are integer-divided by 1024, so 5000 bytes gives 4.
        if (spaceUsed == 0) {
            val folder = File(getDownloadFolder(context))

            if (folder.exists()) {
                spaceUsed = (folderSize(folder)/1024).toString().toInt()
            }
        }
        return spaceUsed
    }

    fun itemStart(application: AgyliaApplication) {
        // isValid comes from RealmObject. It is false once the object is deleted or its Realm is
        // closed, and then nothing is sent.
        if (!isValid) {
            return
        }
        // A statement goes out only for a signed-in user opening an item whose completion is still
        // NotAttempted. In every other case verb stays null and nothing is sent.
        var verb = when {
            application.userProfileService.isSignedIn && completion == STATE_NOT_ATTEMPTED -> "http://adlnet.gov/expapi/verbs/experienced"
            else -> null
        }

        if (verb != null) {
            application.statementCacheService.CacheStatement(generateStatement(verb, application.getSignInResponse().lrsConfig.agent, application.applicationContext))
            application.catalogueService.sendStatements()
        }
    }

    fun itemComplete(application: AgyliaApplication) {
        val realmDB = application.realmDB
        // Completion is saved locally first, whether or not the user is signed in. The statement
        // is built only for signed-in users.
        realmDB.saveItemComplete(this)
        if (application.userProfileService.isSignedIn) {
            application.statementCacheService.CacheStatement(generateStatement("http://adlnet.gov/expapi/verbs/completed", application.getSignInResponse().lrsConfig.agent, application.applicationContext))
            application.catalogueService.sendStatements()
        }
    }

    /**
     * A null description becomes an empty string, and the created date is copied only when it is
     * non-empty.
     */
    fun ToHomeItemEntry(): HomeItemEntry {
        val item = HomeItemEntry()
        item.setRef(id)
        item.setTitle(name)
        item.setImage(thumbnailUrl)
        item.setDetail(if (description != null) description!! else  "")
        item.setAction("ce://$id")
        item.setPriorityOrder(priorityOrder)
        if (createdOn.isNotEmpty()) {
            item.setCreated(createdOn)
        }
        if (modifiedOn != null) {
            item.setModified(modifiedOn)
        }
        return item
    }

    /**
     * Builds the JSON by string concatenation. The agent is inserted raw, so it must already be a
     * JSON object. The timestamp is UTC to the minute with a literal Z, and the platform path ends
     * in the lower-cased consul_name resource.
     */
    private fun generateStatement(verb: String, agent: String, context: Context) :String {
        val uuid = UUID.randomUUID().toString()
        val tz = TimeZone.getTimeZone("UTC")
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'") // Quoted "Z" to indicate UTC, no timezone offset
        df.timeZone = tz
        val nowAsISO = df.format(Date())
        val consul_name = context.resources.getString(R.string.consul_name).toLowerCase()
        return "" +
                "{\n  \"id\": \"$uuid\",\n" +
                "  \"timestamp\": \"$nowAsISO\",\n" +
                "  \"actor\": $agent,\n" +
                "  \"verb\": {\n" +
                "    \"id\": \"$verb\"\n" +
                "  },\n" +
                "  \"context\": {\n" +
                "    \"platform\": \"learner/mobile/android/$consul_name\" \n" +
                "  },\n" +
                "  \"object\": {\n" +
                "    \"id\": \"$activityId\",\n" +
                "    \"objectType\": \"Activity\"\n" +
                "  }\n" +
                "}"
    }

    /**
     * Play time in seconds is kept in the "TIMES" preferences under the item id. It is 0 if
     * nothing has been stored.
     */
    fun getPlayTime(context: Context): Int {
        val sharedPreferences = context.getSharedPreferences("TIMES", Context.MODE_PRIVATE)
        return sharedPreferences.getInt(id, 0)
    }

    fun storePlayTime(context: Context, seconds: Int) {
        val sharedPreferences = context.getSharedPreferences("TIMES", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt(id, seconds)
        // commit writes synchronously, so a getPlayTime call right after it sees the new value.
        editor.commit()
    }

    fun getDownload() {
    }

    fun checkItemState() {

        if (enrolmentMode == ENROLMENT_MODE_NO_SELF_ENROLMENT) {

        }
    }

    /**
     * Enrolment is checked before completion. For example, mode RequiredWithNoApproval with status
     * NotEnrolled gives "Not enrolled" whatever the completion is. Any combination not matched
     * returns the raw completion string.
     */
    val completionState: String get() {
        if (enrolmentMode == ENROLMENT_NO_APPROVAL && enrolmentStatus == ENROLMENT_NOT_ENROLLED) {
            return "Not enrolled"
        }
        if (enrolmentMode == ENROLMENT_NOT_REQUIRED || enrolmentMode == ENROLMENT_NO_APPROVAL) {
            if (completion == STATE_COMPLETED) {
                return "Completed"
            }
            if (completion == STATE_NOT_ATTEMPTED) {
                return "Not started"
            }
            if (completion == STATE_ATTEMPTED) {
                return "In progress"
            }
        } else {
            if (enrolmentStatus == ENROLMENT_NOT_ENROLLED) {
                return "Not enrolled"
            }
            if (enrolmentStatus == ENROLMENT_ENROLLED) {
                return "Enrolled"
            }
            if (enrolmentStatus == ENROLMENT_PENDING_ADMIN) {
                return "Pending approval"
            }
        }
        return completion
    }

    /**
     * True only when platforms is present and its phone app setting equals "Hide". Hidden items
     * are also logged by name.
     */
    fun shouldHide(): Boolean {
        if (platforms != null) {
            if (platforms!!.getPhoneApp() == "Hide") {
                Log.v("HIDE", name)
            }
            return platforms!!.getPhoneApp() == "Hide"
        }
        return false
    }

    /**
     * Writes the request body into an okio Buffer and reads it back as UTF-8. An IOException
     * yields a fixed message instead.
     */
    fun bodyToString(request: RequestBody): String {
        return try {
            val buffer = Buffer()
            request.writeTo(buffer)
            buffer.readUtf8()
        } catch (e: IOException) {
            "did not work"
        }
    }

    /**
     * Builds an EcomService from the scope credentials and the "e-commerce" base URL, which falls
     * back to empty when absent. It then checks the licence with the user's ref as the token, and
     * UserHasAccessCallback receives the result along with this item and the UI callback.
     */
    fun userHasAccess(activity: BaseActivity, uiUpdateCallback: UiUpdateCallback) {
        val userProfileInfo = activity.agyliaApplication.userProfileInfo!!
        val authToken: String = userProfileInfo.ref
        val baseUrls = activity.agyliaApplication.services as Map<String, String?>
        val EcomUrl = baseUrls["e-commerce"]
        val scope = (activity.agyliaApplication.applicationScope)!!
        val scopeCredential = scope.credentials
        val ecomService = EcomService(scopeCredential, EcomUrl ?: "", activity)
        val callback = UserHasAccessCallback(uiUpdateCallback,this)
        ecomService.checkHasLicence(authToken, id, callback)
    }

    /**
     * Returns this when the item has no parents, when a parent's entry for it lists no
     * prerequisites, or when a parent's met prerequisites reach the required count. Otherwise it
     * returns the first parent.
     */
    fun isLocked(db: RealmDB): CatalogueItem {
        val parents: ArrayList<CatalogueItem> = this.findParentsFromEntrie(db)

        for (p in parents) {
            val ownEntry: Entire? = p.entries.find{ it.getItemId() == id}
            if (ownEntry != null) {

                if (ownEntry.getPrerequisiteIDs().isEmpty()) {
                    return this
                }

                // The count restarts for each parent. A prerequisite counts if its mode is
                // MustPass and it Passed, or MustComplete and it is Complete or shows Completed.
                // With a required count of 2, where A is completed, B is not and C passed under
                // MustPass, the count reaches 2 at C and this is returned. Prerequisites missing
                // from the parent's entries or from the database are skipped.
                var count = 0
                for (pID in ownEntry.getPrerequisiteIDs()) {
                    val prerequisite: Entire? = p.entries.find{ it.getItemId() == pID}
                    if (prerequisite != null) {
                        val catalogueItem = db.getBaseCatalogueItemViaKey(prerequisite.getItemId()) ?: continue

                        if (prerequisite.getCompletionMode() == "MustPass" && catalogueItem.completion == "Passed"
                            || ((prerequisite.getCompletionMode() == "MustComplete" && (catalogueItem.completion == "Complete" || catalogueItem.completionState == "Completed")))) {
                            count++
                        }

                        // Checked after each found prerequisite, so the loop stops as soon as the
                        // requirement is met.
                        if (count >= ownEntry.getRequiredPrereqCount()) {
                            return this
                        }
                    }
                }
            }

        }
        return if (parents.size > 0) {
            parents.first()
        } else {
            this
        }
    }

    /**
     * Every entry that RealmDB returns for this id is turned into its parent item, in the order
     * the entries come back.
     */
    fun findParentsFromEntrie(db: RealmDB): ArrayList<CatalogueItem> {
        val parents = arrayListOf<CatalogueItem>()
        val entries = db.fetchAllEntries(id)
        for (entry: Entire in entries) {
            val item: CatalogueItem = db.getCatalogItemViaIdOrNull(entry.getParent())!!
            parents.add(item)
        }
        return parents
    }

    /**
     * Uses this object's own realm, so the item must be managed. Matching category names are
     * joined with ", " in the order of the item's category ids. The result is "None" when no
     * categories exist at all, and empty when none match.
     */
    fun getDisplayedCategories(): String {
        val allCategories = realm.where(Category::class.java).findAll()
        if (allCategories.size > 0) {
            var cat = ""
            var count = 0
            categories.forEach { categoryId ->
                for (category in allCategories) {
                    if (categoryId.equals(category.getId())) {
                        if (count > 0) {
                            cat += ", "
                        }
                        count++
                        cat += category.getName()
                    }
                }
            }
            return cat
        } else {
            return "None"
        }

    }



}
