/*
 * Keeps a Realm cache of state documents, each keyed by activity, state id and registration, and
 * syncs the whole cache with a remote service. GetCachedState and SetCachedState each read or
 * write one row in their own short-lived Realm, and do nothing while no SignInResponse row exists.
 * SyncState builds one JSON document from every row with buildStateDocument and uploads it through
 * ExperienceService.SetStates. After a successful upload it downloads the server's states, turns
 * them into CachedState objects and hands them to replaceCache. The syncing flag is shared across
 * these asynchronous callbacks and keeps two syncs from overlapping.
 */
package com.obvotec.agylia.agylia.tincan

import android.util.Log
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Tincan.CachedState
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse
import com.obvotec.agylia.agylia.services.ExperienceService.ExperienceService
import com.google.gson.JsonObject
import io.realm.Realm
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Date

class StateCacheService(private val application: AgyliaApplication) {
    /**
     * Cleared on every end path of a sync. While it is true, a new SyncState call runs its
     * callback at once, or returns without running it if the flag was set between the outer check
     * and the lock.
     */
    private var syncing = false
    private val realmConfiguration = application.realmDB.realmConfig
    /**
     * Returns a new, unmanaged CachedState holding only the body and MIME type. It is null when
     * signed out or when no row has the key built from the three arguments.
     */
    fun GetCachedState(
        activityId: String,
        stateId: String,
        registration: String
    ): CachedState? {
        var cachedState: CachedState? = null
        Realm.getInstance(realmConfiguration).use { realm ->
            val signInResponse = realm.where(
                SignInResponse::class.java
            ).findFirst()
                ?: return null
            val tempState = realm.where(CachedState::class.java)
                .equalTo("key", CachedState.generateKey(activityId, stateId, registration))
                .findFirst()
            tempState?.let {
                // A copy is needed because tempState is a managed object tied to the Realm that
                // use closes before the return.
                cachedState = CachedState().apply {
                    stateBody = tempState.stateBody
                    stateMimeType = tempState.stateMimeType
                }
            }
            Log.i(
                TAG,
                "GetCachedState: Getting state for " + activityId + " with id " + stateId + " value: " + if (cachedState == null) " not found" else cachedState!!.stateBody
            )
        }
        return cachedState
    }

    fun SetCachedState(
        activityId: String,
        stateId: String,
        registration: String,
        mimeType: String,
        stateValue: String
    ) {
        Realm.getInstance(realmConfiguration).use { realm ->
            val signInResponse = realm.where(
                SignInResponse::class.java
            ).findFirst()
                ?: return
            Log.i(
                TAG,
                "SetCachedState: Caching state for " + activityId + " with ID " + stateId + " for registration " + registration
            )
            val cachedState = CachedState()
            cachedState.stateId = stateId
            cachedState.activityId = activityId
            cachedState.registration = registration
            // updateKey runs only after the three id fields are set, so its key can line up with
            // the generateKey lookup that GetCachedState builds from the same three values.
            cachedState.updateKey()
            cachedState.stateMimeType = mimeType
            cachedState.stateBody = stateValue
            // This date becomes the upload timestamp in buildStateDocument, which dereferences it
            // with !!.
            cachedState.updatedOn = Date()
            realm.executeTransaction { t -> t.insertOrUpdate(cachedState) }
        }
    }

    /**
     * A sync uploads every local state, then downloads the server's states and replaces the whole
     * local cache with them. The callback runs after a full sync, or at once when signed out or
     * already syncing. On any failure path the flag is cleared so a later call can retry, but
     * the callback is not run.
     */
    fun SyncState(stateCacheServiceCallback: () -> Unit): Unit {
        Realm.getInstance(realmConfiguration).use { realm ->
            val signInResponse = realm.where(
                SignInResponse::class.java
            ).findFirst()
            // The unlocked read skips the lock in the common case. The locked re-check keeps two
            // callers that both passed it from starting two syncs.
            if (!syncing && signInResponse != null) {
                synchronized(this) {
                    // This return leaves SyncState without running the callback.
                    if (syncing) return
                    syncing = true
                }
                //Actual sync logic here
                Log.i(TAG, "SyncState: Starting state sync")

                //Build up state document
                val experienceService = ExperienceService(signInResponse.lrsConfig)
                // buildStateDocument reads the Realm synchronously, before use closes it. The
                // callbacks below run later, so they do not touch this Realm, and replaceCache
                // opens its own.
                experienceService.SetStates(
                    buildStateDocument(realm),
                    object : Callback<Void?> {
                        override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                            if (!response.isSuccessful) {
                                Log.e(
                                    TAG,
                                    "onResponse: Error setting state"
                                )
                                syncing = false
                                return
                            }
                            Log.i(
                                TAG,
                                "onResponse: uploaded local states"
                            )

                            //Sync all cached states
                            experienceService.GetStates(object : Callback<JsonObject> {
                                override fun onResponse(
                                    call: Call<JsonObject>,
                                    response: Response<JsonObject>
                                ) {
                                    // A download failure stops here too, and the local states are
                                    // kept.
                                    if (!response.isSuccessful) {
                                        Log.e(
                                            TAG,
                                            "onResponse: Error getting states"
                                        )
                                        syncing = false
                                        return
                                    }
                                    Log.i(
                                        TAG,
                                        "onResponse: " + response.body()!!
                                    )

                                    //Cache each returned state
                                    val states = ArrayList<CachedState>()

                                    // The response is expected in the shape buildStateDocument
                                    // sends. For example,
                                    // {"a1":{"s1":{"document":"x","documentType":"text/plain"}}}
                                    // yields one CachedState with activityId a1, stateId s1 and
                                    // body x.
                                    for ((activityId, value) in response.body()!!
                                        .entrySet()) {
                                        val activityObject = value.asJsonObject
                                        for ((stateId, stateValue) in activityObject.entrySet()) {
                                            val itemState = stateValue.asJsonObject
                                            val document = itemState["document"]
                                            val cachedState = CachedState()
                                            cachedState.activityId = activityId
                                            cachedState.stateId = stateId
                                            // A missing or JSON-null document gives a null body.
                                            // documentType gets no such check.
                                            cachedState.stateBody = if (document == null || document.isJsonNull) null else document.asString
                                            cachedState.stateMimeType =
                                                itemState["documentType"].asString
                                            // Registration stays unset and the server's timestamp
                                            // is not read, so updatedOn records the time of
                                            // download.
                                            cachedState.updatedOn = Date()
                                            cachedState.updateKey()
                                            states.add(cachedState)
                                        }
                                    }
                                    // Any row written locally after the upload and absent from
                                    // this response is removed by the replace.
                                    replaceCache(states)
                                    Log.i(
                                        TAG,
                                        "onResponse: state sync complete"
                                    )
                                    syncing = false
                                    stateCacheServiceCallback()
                                }

                                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                                    //ignore, but allow a later sync
                                    syncing = false
                                }
                            })
                        }

                        override fun onFailure(call: Call<Void?>, t: Throwable) {
                            //ignore, but allow a later sync
                            syncing = false
                        }
                    })
            } else {
                stateCacheServiceCallback()
            }
        }
    }

    private fun buildStateDocument(realm: Realm): JsonObject {
        // Rows are grouped into per-activity objects through has(), so the grouping does not
        // depend on the sort. For example, rows (a,s1), (a,s2) and (b,s1) give
        // {"a":{"s1":…,"s2":…},"b":{"s1":…}}. Two rows with the same activity and state id leave
        // only the later one.
        val states = realm.where(CachedState::class.java).findAll().sort("activityId")
        val stateDocument = JsonObject()
        for (state in states) {
            val stateObject: JsonObject
            if (!stateDocument.has(state.activityId)) {
                stateObject = JsonObject()
                stateDocument.add(state.activityId, stateObject)
            } else {
                stateObject = stateDocument.getAsJsonObject(state.activityId)
            }
            val stateItem = JsonObject()
            // Gson writes a null body as JSON null, which the download path turns back into a null
            // body.
            stateItem.addProperty("document", state.stateBody)
            stateItem.addProperty("documentType", state.stateMimeType)
            // Date.toString gives the java.util.Date text form, not ISO 8601.
            stateItem.addProperty("timestamp", state.updatedOn!!.toString())
            stateObject.add(state.stateId, stateItem)
        }
        Log.i(TAG, "SyncState: Generated state document: $stateDocument")
        return stateDocument
    }

    /**
     * The delete and the insert share one transaction, so other readers never see the cache empty
     * in between. If copyToRealm throws, executeTransaction cancels the transaction and the old
     * rows stay.
     */
    private fun replaceCache(newStates: List<CachedState?>?) {
        Realm.getInstance(realmConfiguration).use { realm ->
            val oldStates = realm.where(
                CachedState::class.java
            ).findAll()
            realm.executeTransaction { t: Realm ->
                oldStates.deleteAllFromRealm()
                t.copyToRealm(newStates!!)
            }
        }
    }

    companion object {
        private const val TAG = "StateCacheService"
    }
}
