package com.obvotec.agylia.agylia.AgyliaService

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.UserCatalogue
import com.obvotec.agylia.agylia.RealmDB
import com.obvotec.agylia.agylia.services.DiscoverableService
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The catalogue: fetched from "papi" and stored in Realm (RealmDB.saveUserCatalogue), read back
 * from Realm, and kept in step with the LRS through the statement and state caches.
 */
class CatalogueService(private val application: AgyliaApplication) {

    interface UpdateCatalogueCallback {
        fun onStatementSyncComplete(success: Boolean)
    }

    interface UpdateTagsCallback {
        fun onTagSyncComplete(success: Boolean)
    }

    interface CatalogCallBack {
        fun fetchedCatalog()
    }

    /** True once a catalogue fetched in this run has been stored. */
    private var metaUpgradeCompleted = false

    fun isMetaUpgradeCompleted(): Boolean = metaUpgradeCompleted

    /**
     * The callback runs once the fetch has ended, stored or not, so the stored catalogue is shown
     * when offline.
     */
    fun fetchCatalogue(callBack: CatalogCallBack) {
        updateCatalogue { callBack.fetchedCatalog() }
    }

    /**
     * Sends the cached statements first, so the catalogue fetched afterwards reflects them.
     */
    fun syncStatements(callback: UpdateCatalogueCallback?) {
        application.statementCacheService.SyncCachedContent {
            updateCatalogue { success -> callback?.onStatementSyncComplete(success) }
        }
    }

    /**
     * Exchanges the activities' saved states with the LRS (StateCacheService).
     */
    fun syncTags(callback: UpdateTagsCallback) {
        application.stateCacheService.SyncState { callback.onTagSyncComplete(true) }
    }

    fun sendStatements() {
        application.statementCacheService.SyncCachedContent {}
    }

    fun getItemById(id: String): CatalogueItem? = application.realmDB.getCatalogItemViaIdOrNull(id)

    /**
     * Stored items that are not hidden, in catalogue order:
     * - "category": items in the category whose id is filter
     * - "static": the items whose ids filter lists, comma separated, in that order
     * - "type": items whose type or display type is filter
     * - "dynamic": filter "inprogress" (attempted), "completed" or "recent" (newest first)
     * - anything else: every item
     */
    fun getFilteredItems(type: String?, filter: String?): List<CatalogueItem> {
        val items = application.realmDB.realm.where(CatalogueItem::class.java).findAll().filter { !it.shouldHide() }
        return when (type) {
            "category" -> items.filter { it.categories.contains(filter) }
            "static" -> (filter ?: "").split(",").mapNotNull { id -> items.firstOrNull { it.id == id.trim() } }
            "type" -> items.filter { it.type == filter || it.displayType == filter }
            "dynamic" -> when (filter) {
                "inprogress" -> items.filter { it.completion == CatalogueItem.STATE_ATTEMPTED }
                "completed" -> items.filter { it.completion == CatalogueItem.STATE_COMPLETED }
                "recent" -> items.sortedByDescending { it.createdOn }
                else -> items
            }
            else -> items
        }
    }

    /**
     * GET {papi}/catalogue?username=<userUID or ""> and store the answer. done gets true once it is
     * stored, false when the fetch fails; it runs on the main thread, where the stored catalogue's
     * listeners live.
     */
    private fun updateCatalogue(done: (Boolean) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        main.post {
            val api = CatalogueEndpoint(application).getService()
            if (api == null) {
                done(false)
                return@post
            }
            val username = application.userProfileService.userUID ?: ""
            api.getCatalogue(PAPIEndpoint(application).buildAuthToken(), username).enqueue(object : Callback<UserCatalogue> {
                override fun onResponse(call: Call<UserCatalogue>, response: Response<UserCatalogue>) {
                    main.post {
                        val catalogue = response.body()
                        if (!response.isSuccessful || catalogue == null) {
                            Log.w(TAG, "updateCatalogue: catalogue request answered " + response.code())
                            done(false)
                        } else {
                            application.realmDB.saveUserCatalogue(catalogue, object : RealmDB.RealmCallback {
                                override fun realmUpdate() {
                                    metaUpgradeCompleted = true
                                    done(true)
                                }
                            })
                        }
                    }
                }

                override fun onFailure(call: Call<UserCatalogue>, t: Throwable) {
                    Log.w(TAG, "updateCatalogue: catalogue request failed", t)
                    main.post { done(false) }
                }
            })
        }
    }

    private class CatalogueEndpoint(application: AgyliaApplication) :
        DiscoverableService<CatalogueServiceAPI>(application, CatalogueServiceAPI::class.java) {
        override fun getServiceName(): String = "papi"
    }

    companion object {
        private const val TAG = "CatalogueService"
    }
}

/**
 * The catalogue request of "papi" (not part of PAPIEndpointAPI).
 */
interface CatalogueServiceAPI {
    @GET("catalogue")
    fun getCatalogue(@Header("Authorization") auth: String, @Query("username") username: String): Call<UserCatalogue>
}
