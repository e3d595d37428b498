/*
 * Keeps the app's local data in an encrypted Realm database and offers read and write helpers for
 * catalogue items, categories, sign-in and profile data, notifications and downloads. The
 * constructor opens the Realm from getRealmConfig, whose encryption key createAndStoreKey reads
 * from, or first writes to, encrypted shared preferences. All queries and writes go through the
 * single realm field opened at construction, using either executeTransaction blocks or manual
 * begin/commit pairs. saveUserCatalogue replaces the whole catalogue and reports back through
 * RealmCallback once Realm signals the change.
 */
package com.obvotec.agylia.agylia

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.obvotec.agylia.agylia.Data.Application.ApplicationConfig
import com.obvotec.agylia.agylia.Data.Application.ApplicationService
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Category
import com.obvotec.agylia.agylia.Data.Catalogue.Entire
import com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue
import com.obvotec.agylia.agylia.Data.Download.ItemDownload
import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.Data.User.UserProfileData
import com.obvotec.agylia.agylia.Data.User.UserProfileEntry
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse
import com.obvotec.agylia.agylia.util.DownloadState
import com.obvotec.agylia.agylia.util.Store

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmConfiguration
import io.realm.RealmResults

import java.io.IOException
import java.security.SecureRandom

/**
 * A Realm instance is bound to the thread that opened it, so an instance of this class is meant
 * for use on the thread that constructed it.
 */
class RealmDB(context: Context){
    /**
     * Opened once in init and shared by every method; only code in this module can replace it.
     */
    var realm: Realm
        internal set
    internal var context: Context
    private val tag = "RealmDB"

    init {
        //Set up Realm with config
        this.context = context
        // Building the config reads the stored key, or generates and saves a new one, before the
        // database is touched.
        var realmConfig = this.getRealmConfig()

        try {
            this.realm = Realm.getInstance(realmConfig)
        } catch (exc: Exception){
            Log.e(tag, "Error initializing Realm", exc)
            try {
                Realm.deleteRealm(realmConfig)
            } catch (exc: Exception){
                Log.e(tag, "Error deleting bad Realm DB")
            }
            try {
                // Clearing the preferences removes the stored key, so the getRealmConfig call
                // below generates a fresh key for the new file.
                clearKey()
            } catch (exc: Exception){
                Log.e(tag, "Error clearing shared key")
            }
            // Not guarded: if this second open also fails, the exception leaves the constructor.
            this.realm = Realm.getInstance(getRealmConfig())
        }
    }

    /**
     * The JvmName stops this getter's JVM signature from clashing with the explicit
     * getRealmConfig(); each read builds a new config and reads the key again.
     */
    @get:JvmName("realmConfigValue") val realmConfig: RealmConfiguration get() = getRealmConfig()
    /**
     * Generate the encrypted Realm config
     */
    fun getRealmConfig(): RealmConfiguration {
        // deleteRealmIfMigrationNeeded means a schema change wipes the stored data instead of
        // migrating it, and the two allow flags permit queries and writes on the main thread.
        return RealmConfiguration.Builder()
                .name("V9")
                .schemaVersion(9L)
                .encryptionKey(this.createAndStoreKey())
                .deleteRealmIfMigrationNeeded()
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .build()
    }

    @get:JvmName("categoriesValue") val categories: List<Category> get() = getCategories()
    /**
     * Extract categories within Realm home screen catalog results
     * @return categories to show within the catalog
     */
    fun getCategories(): List<Category> {
        val categoriesQuery = this.realm.where(Category::class.java)
        // Only categories flagged for the catalogue are returned, in ascending index order.
        val categories = categoriesQuery.equalTo("showInCatalogue", true).sort("index").findAll()
        return categories.toList()
    }

    /**
     * Extract the saved application config
     */

    fun getApplicationConfig(): ApplicationConfig? {
        // Returns the first stored config, or null when none has been saved.
        return this.realm.where(ApplicationConfig::class.java).findFirst()
    }

    @get:JvmName("applicationServiceValue") val applicationService: RealmResults<ApplicationService> get() = getApplicationService()
    fun getApplicationService(): RealmResults<ApplicationService> {
        return this.realm.where(ApplicationService::class.java).findAll()
    }

    /**
     * Gets the UserProfile from Realm storage
     */
    fun getSavedUser(): UserProfile? {
        var profile: UserProfile? = null
        // Any UserProfileEntry rows are copied into this profile's map below; if no profile exists
        // they are ignored and null is returned.
        profile = this.realm.where(UserProfile::class.java).findFirst()
        val profileElements = this.realm.where(UserProfileEntry::class.java).findAll()
        for (entry in profileElements.toList()) {
            if (profile != null) {
                // Keys and values go in as strings; a null value becomes the text "null".
                profile.getProfile().put(entry.key.toString(), entry.value.toString())
            }
        }
        if (profile == null) {
            Log.w(tag, "getSavedUser: returning null")
        }
        return profile
    }

    @get:JvmName("signedInUserValue") val signedInUser: SignInResponse? get() = getSignedInUser()
    fun getSignedInUser(): SignInResponse? {
        val user = this.realm.where(SignInResponse::class.java).findFirst()
        if (user == null) {
            Log.w(tag, "getSignedInUser: returning null")
        }
        return user
    }
    /**
     * Retrieves shared preferences
     */
    fun getSharedPreferences(): SharedPreferences {
        val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        // Each call opens the preferences file again; the master key lives in the Android
        // Keystore, names are encrypted with AES256-SIV and values with AES256-GCM.
        return EncryptedSharedPreferences.create(
                "as",
                masterKey,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Stores the Application Config
     */
    fun storeApplicationConfig(applicationConfig: ApplicationConfig) {
        // Inserts the config or replaces the stored one with the same primary key.
        this.realm.executeTransaction { transactionRealm -> transactionRealm.copyToRealmOrUpdate(applicationConfig) }
    }

    fun getCatalogueItemQuery(primaryKey: String): RealmResults<CatalogueItem> {
        // findAllAsync returns results that load in the background and stay empty until Realm has
        // delivered them.
        return this.realm.where(CatalogueItem::class.java).equalTo("primaryKey", primaryKey).findAllAsync()


    }
    fun getBaseCatalogueItemViaKey(primaryKey: String): CatalogueItem? {
        val items = this.realm.where(CatalogueItem::class.java).equalTo("primaryKey", primaryKey).findAll()

        // If several items share the key, the first match is returned.
        return if (items.size > 0) {
            items.first()
        } else {
            null
        }
    }

    /**
     * Returns Realm's live results typed as a List, so later writes show up in it.
     */
    fun getAllCatalogItems(): List<CatalogueItem>? = this.realm.where(CatalogueItem::class.java).findAll()

    fun getCatalogItemViaIdOrNull(key:String): CatalogueItem? {

        val items = this.realm.where(CatalogueItem::class.java).equalTo("id", key).findAll()

        return if (items.size > 0) {
            items.first()
        } else {
            null
        }
    }
    /**
     * Deletes all current catalogue elements
     */
    fun deleteCatalogue() {
        deleteUserCatalogue()
    }

    fun saveUserCatalogue(userCatalogue: UserCatalogue, callBack: RealmCallback) {
        // This delete commits in its own transaction, before the save below begins.
        this.deleteCatalogue()
        this.realm.executeTransaction { transactionRealm ->
            val entry = transactionRealm.where(Entire::class.java)
            entry.findAll().deleteAllFromRealm()

            // The listener fires after this transaction commits. It calls back and then removes
            // only itself, so another save's listener still runs.
            transactionRealm.addChangeListener(object : RealmChangeListener<Realm> {
                override fun onChange(changed: Realm) {
                    Log.v("REALM", "DATA CHANGED")
                    callBack.realmUpdate()
                    transactionRealm.removeChangeListener(this)
                }
            })

            for (item in userCatalogue.getItems()) {
                // Items are keyed by their id, so a later save replaces an item with the same id
                // rather than adding a copy.
                item.primaryKey = item.id
                try {
                    if(item.targetingMode != "NotDirectlyTargeted" || item.targetingMode == "NotDirectlyTargeted" ){
                        if(item.entries.size > 0){
                            if(item.entries != null){
                                for (entire in item.entries){
                                    // Each entry records the id of the item that owns it.
                                    entire.parent = item.id
                                }
                            }
                        }
                        // Builds the item's combined search text from id, name, type and
                        // description with stop words removed, e.g. "42 Safety  Course fire drill
                        // ".
                        item.xAll =
                                item.id + " " + item.name + "  " + item.friendlyType + " " + TokenLoader.removeStopWords(context, item.description)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The downloaded state is set from what is on the device, not from the incoming
                // data.
                if (item.isDownloaded(context)) {
                    item.downloadState = DownloadState.DOWNLOADED.toString()
                }
            }
            for (category in userCatalogue.categories) {
                // A category without an id throws here, which cancels the whole transaction.
                category.primaryKey = category.getId()!!
            }
            transactionRealm.insertOrUpdate(userCatalogue)
        }
    }

    fun saveItem(item: CatalogueItem) {
        this.realm.executeTransaction { transactionRealm -> transactionRealm.copyToRealmOrUpdate(item) }
    }

    fun saveItemComplete(item: CatalogueItem) {
        this.realm.beginTransaction()
        // If the item is managed, this field write must happen inside the transaction, so it
        // follows beginTransaction.
        item.completion = "Completed"
        realm.insertOrUpdate(item)
        this.realm.commitTransaction()
    }


    /**
     * Stores the Logged in user's data
     */
    fun saveUser(signInResponse: SignInResponse) {
        Log.i(tag, "saveUser: saving user with name: ${signInResponse.userName}")
        this.realm.executeTransaction { transactionRealm ->
            transactionRealm.delete(SignInResponse::class.java)
            transactionRealm.insertOrUpdate(signInResponse)
        }
    }

    fun updateUser(userProfile: UserProfile) {
        this.realm.executeTransaction { transactionRealm -> transactionRealm.insertOrUpdate(userProfile) }
    }

    fun deleteUserCatalogue() {
        this.realm.executeTransaction { transactionRealm ->
            transactionRealm.delete(CatalogueItem::class.java)
            transactionRealm.delete(Category::class.java)
            transactionRealm.delete(UserCatalogue::class.java)
            transactionRealm.delete(Entire::class.java)

        }
    }

    fun saveUserProfile(userProfile: UserProfile) {
        this.realm.executeTransaction { transactionRealm ->
            transactionRealm.delete(UserProfileData::class.java)
            val userProfileData = UserProfileData()
            val profileKeySet = userProfile.getProfile().keys
            for (key in profileKeySet) {
                val userProfileEntry = UserProfileEntry()
                userProfileEntry.key = key
                var value = userProfile.profile.get(key).toString()
                // List values are stored without their surrounding brackets
                if (userProfile.profile.get(key) is ArrayList<*>) {
                    // For example an ArrayList of "a" and "b" prints as "[a, b]" and is stored as
                    // "a, b".
                    value = value.substring(1, value.length - 1)
                }
                userProfileEntry.value = value
                userProfileData.getProfileMap()!!.add(userProfileEntry)
            }
            transactionRealm.insertOrUpdate(userProfileData)
        }
    }

    fun saveUser(userProfile: UserProfile) {
        this.realm.executeTransaction { transactionRealm ->
            transactionRealm.delete(UserProfile::class.java)
            transactionRealm.delete(UserProfileData::class.java)
            transactionRealm.delete(UserProfileEntry::class.java)
            transactionRealm.insertOrUpdate(userProfile)
            val userProfileData = UserProfileData()
            val profileKeySet = userProfile.getProfile().keys
            for (key in profileKeySet) {
                val userProfileEntry = UserProfileEntry()
                userProfileEntry.key = key
                var value = userProfile.profile.get(key).toString()
                // List values are stored without their surrounding brackets
                if (userProfile.profile.get(key) is ArrayList<*>) {
                    value = value.substring(1, value.length - 1)
                }
                userProfileEntry.value = value
                userProfileData.getProfileMap()!!.add(userProfileEntry)
            }
            transactionRealm.insertOrUpdate(userProfileData)
        }
        Log.i(tag, "saveUserProfile: saved user profile for: ${userProfile.username}")
    }

    fun clearRealmData(){
        // Deletes every object of every type, including the signed-in user; the encryption key in
        // preferences is left in place.
        this.realm.executeTransaction { transactionRealm -> transactionRealm.deleteAll() }
        Log.i(tag, "clearRealmData: clearing all data")
    }

    fun notificationsRealmResult(): RealmResults<StoredNotification> {
        return this.realm.where(StoredNotification::class.java).findAll()
    }

    fun fetchNotifications(): List<StoredNotification> {
        val results = this.realm.where(StoredNotification::class.java).findAll()
        return results.toList()
    }

    fun fetchEntries(id:String): Entire? {
        return this.realm.where(Entire::class.java).equalTo("itemId", id).findFirst()
    }

    fun fetchAllEntries(id:String):RealmResults<Entire>{
        return this.realm.where(Entire::class.java).equalTo("itemId", id).findAll()
    }

    fun fetchNotificationViaKey(pkey:String): StoredNotification?{
        return this.realm.where(StoredNotification::class.java).equalTo("primaryKey", pkey).findFirst()
    }
    fun storeNotification(note: StoredNotification){
        this.realm.beginTransaction()
        realm.insertOrUpdate(note)
        this.realm.commitTransaction()
    }

    fun getUnreadCount(): Int{
        // Counts only notifications not yet marked read; the long count is narrowed to Int.
        return this.realm.where(StoredNotification::class.java).findAll().where().equalTo("read", false).count().toInt()
    }

    fun storeItemDownload(download: ItemDownload) {
        this.realm.beginTransaction()
        realm.insertOrUpdate(download)
        this.realm.commitTransaction()
    }

    fun getItemDownViaIdOrNull(key:String): ItemDownload? {

        val items = this.realm.where(ItemDownload::class.java).equalTo("itemId", key).findAll()

        return if (items.size > 0) {
            items.first()
        } else {
            null
        }
    }


    fun createAndStoreKey(): ByteArray {
        val sharedPreferences = this.getSharedPreferences()
        // The key is kept as a hex string under "KEY"; a missing entry comes back as the empty
        // default.
        val storedKey = sharedPreferences.getString("KEY", "")
        // Realm requires a 64-byte encryption key.
        val keyBytes = ByteArray(64)
        if (storedKey!!.isNotEmpty()){
            return Store.hexStringToByteArray(storedKey)
        } else {
            // The new key is saved before use; apply() writes asynchronously, so the save may
            // complete after this method returns.
            SecureRandom().nextBytes(keyBytes)
            val readableKey = Store.bytesToHex(keyBytes)
            val editor = sharedPreferences.edit().putString("KEY", readableKey)
            editor.apply()
            return keyBytes
        }

    }

    fun clearKey(){
        val sharedPreferences = this.getSharedPreferences()
        // Removes every entry in the preferences file, not only the Realm key.
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Implemented by callers of saveUserCatalogue, which is told through realmUpdate once the
     * saved catalogue has been committed.
     */
    interface RealmCallback{
        fun realmUpdate()
    }
    companion object{
        private val TAG = "RealmDB"
    }
}
