package com.obvotec.agylia.agylia.tincan

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Tincan.CachedStatement
import com.obvotec.agylia.agylia.services.ExperienceService.ExperienceService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import io.realm.Realm
import io.realm.RealmConfiguration
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.Date
import java.util.UUID

/**
 * Queues statements in Realm while signed in, moves catalogue item completion forward from each
 * statement's verb, and uploads the queue to the LRS in batches of 20.
 */
class StatementCacheService constructor(private val application: AgyliaApplication) {
    private val realmConfiguration: RealmConfiguration? = application.realmDB.realmConfig
    private var syncing = false
    private var experienceService: ExperienceService? = null
    private var statementCacheServiceCallback: (() -> Unit)? = null
    private var realm: Realm? = null

    fun CacheStatementsJson(statementBody: String) {
        //StatementBody is a string blob that contains a JSON representation of 1 or more statements
        //Parse the JSON to get individual statements and cache each separately
        val mainHandler = Handler(Looper.getMainLooper())

        val myRunnable = Runnable {
            Log.d("UI thread", "I am the UI thread")
            if (application.userProfileService.isSignedIn) {
                Log.i(TAG, "CacheStatementsJson: $statementBody")

                // Only the first character after any whitespace decides. A body starting with '['
                // is treated as an array, and anything else as one statement. A body that does not
                // parse is logged, not thrown on the main thread.
                try {
                    if (statementBody.trimStart().startsWith('[')) {
                        val jStatements = JsonParser().parse(statementBody).asJsonArray
                        for (tempElement in jStatements) {
                            // Elements that are not objects are skipped. Each object is re-serialised
                            // and stored as its own row.
                            if (tempElement.isJsonObject) {
                                CacheStatement(tempElement.toString())
                            }
                        }
                    } else {
                        CacheStatement(statementBody)
                    }
                } catch (e: RuntimeException) {
                    Log.e(TAG, "CacheStatementsJson: unable to parse statement", e)
                }
            }
        }
        mainHandler.post(myRunnable)
    }

    fun CacheStatement(statementBody: String) {
        if (!application.userProfileService.isSignedIn) {
            return
        }
        val realm = application.realmDB!!.realm
        // The statement is stored before it is parsed. A body that fails to parse is still queued,
        // and the throw comes after the write.
        realm.executeTransaction { t ->
            val cachedStatement =
                t.createObject(CachedStatement::class.java)
            cachedStatement.statementBody = statementBody
            cachedStatement.cachedOn = Date()
        }

        //Pull out the verb and activityId to use for local state
        val jStatement =
            JsonParser().parse(statementBody).asJsonObject
        val jObject =
            if (jStatement.has("object")) jStatement.getAsJsonObject("object") else null
        val activityId =
            if (jObject != null && jObject.has("id")) jObject["id"].asString else null
        val jVerb = if (jStatement.has("verb")) jStatement.getAsJsonObject("verb") else null
        val verb = if (jVerb != null && jVerb.has("id")) jVerb["id"].asString else null
        if (activityId != null) {
            val itemQueryResponse = realm.where(
                CatalogueItem::class.java
            ).equalTo("activityId", activityId).findFirst()
            if (itemQueryResponse != null && verb != null) {
                // "attempted", "initialized" and "experienced" only promote a NotAttempted item.
                // `&&` binds tighter than `||` in the second test, so "completed" needs NotAttempted
                // or Attempted, while "passed" and "failed" always set completed.
                val newState: String? = if (itemQueryResponse.completion == "NotAttempted" && (verb == "http://adlnet.gov/expapi/verbs/attempted" ||
                    verb == "http://adlnet.gov/expapi/verbs/initialized" ||
                    verb == "http://adlnet.gov/expapi/verbs/experienced")
                ) {
                    CatalogueItem.STATE_ATTEMPTED
                } else if ((itemQueryResponse.completion == "NotAttempted" || itemQueryResponse.completion == "Attempted") &&
                    verb == "http://adlnet.gov/expapi/verbs/completed" ||
                    verb == "http://adlnet.gov/expapi/verbs/passed" ||
                    verb == "http://adlnet.gov/expapi/verbs/failed"
                ) {
                    CatalogueItem.STATE_COMPLETED
                } else null
                if (newState != null) {
                    realm.executeTransaction { itemQueryResponse.completion = newState }
                    // itemComplete runs only when this statement moved the item to completed.
                    if (itemQueryResponse.completion == CatalogueItem.STATE_COMPLETED) {
                        itemQueryResponse.itemComplete(application)
                    }
                }
            }
        }
    }

    /**
     * After a failed batch no next batch is queued, and its statements stay in Realm for a later
     * sync. The sync ends there: its Realm is closed and the stored callback runs once.
     */
    private fun batchComplete(success: Boolean) {
        if (success) {
            queueBatch()
        } else {
            endSync()
        }
    }

    //Send the cached statements to the LRS in batches, then notify the callback
    fun SyncCachedContent(callback: () -> Unit) {
        // The same double-checked flag as in StateCacheService. When signed out or already
        // syncing, the callback runs at once.
        if (!syncing && application.userProfileService.isSignedIn) {
            synchronized(this) {
                if (syncing) {
                    return
                }
                syncing = true
            }
            // This Realm stays open for the whole batch chain and is closed by endSync once no
            // statements remain or a batch fails.
            realm = Realm.getInstance(realmConfiguration)
            statementCacheServiceCallback = callback
            val lrsConfig = application.userProfileService.userFromRealm.lrsConfig
            experienceService = ExperienceService(lrsConfig)
            val statementCount = realm!!
                .where(CachedStatement::class.java)
                .count()
            Log.i(TAG, "sendStatementsBatch: Total statement count: $statementCount")
            queueBatch()
        } else {
            callback()
        }
    }

    /**
     * Runs once to start the sync and again after each successful batch. When nothing is left to
     * send, it closes the Realm and runs the stored callback once, then clears it.
     */
    private fun queueBatch() {
        if (!sendStatementsBatch()) {
            Log.i(TAG, "sendStatementsBatch: statement sync complete")
            endSync()
        }
    }

    /** Ends the sync, complete or failed: clears the flag, closes its Realm and runs the stored callback once. */
    private fun endSync() {
        syncing = false
        if (realm != null) {
            realm!!.close()
            realm = null
        }
        if (statementCacheServiceCallback != null) {
            statementCacheServiceCallback!!.invoke()
            statementCacheServiceCallback = null
        }
    }

    private fun sendStatementsBatch(): Boolean {
        val parser = JsonParser()
        if (realm != null) {
            // A copy, so rows cached while this batch is on its way are not taken for sent.
            val statements: List<CachedStatement> = ArrayList(realm!!.where(
                CachedStatement::class.java
            ).limit(20).findAll())
            if (statements.size > 0) {
                Log.i(
                    TAG,
                    "sendStatementsBatch: Started batch of " + statements.size + " statements"
                )
                val statementList: MutableList<JsonObject> = ArrayList(statements.size)
                for (tempStatement in statements) {
                    try {
                        if (tempStatement.statementBody == null) {
                            Log.e(
                                TAG,
                                "sendStatementsBatch: queued statement with null body"
                            )
                            continue
                        }
                        val tempStatementJson =
                            parser.parse(tempStatement.statementBody!!).asJsonObject
                        // A statement without an id gets a random UUID. The id is added to the
                        // copy being sent only; the stored body keeps no id.
                        if (!tempStatementJson.has("id")) {
                            tempStatementJson.addProperty("id", UUID.randomUUID().toString())
                        }
                        statementList.add(tempStatementJson)
                    } catch (e: JsonSyntaxException) {
                        Log.e(
                            TAG,
                            "SyncCachedContent: unable to parse statement",
                            e
                        )
                    } catch (e: IllegalStateException) {
                        Log.e(
                            TAG,
                            "SyncCachedContent: unable to parse statement",
                            e
                        )
                    }
                }
                experienceService!!.SendStatements(statementList, object : Callback<Void?> {
                    override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                        Log.i(
                            TAG,
                            "onResponse: onResponse received with status: " + response.code()
                        )
                        //Check if realm has been closed
                        if (realm != null && response.isSuccessful) {
                            // Only a success status deletes the batch, including rows skipped above
                            // for a null or unparsable body. Otherwise it stays for a later sync.
                            realm!!.executeTransaction { statements.forEach { it.deleteFromRealm() } }
                        }
                        batchComplete(response.isSuccessful)
                    }

                    override fun onFailure(call: Call<Void?>, t: Throwable) {
                        Log.i(
                            TAG,
                            "onFailure: failure making xAPI call"
                        )
                        batchComplete(false)
                    }
                })
                // True means a request is in flight and its callback will continue the chain.
                // False means nothing was left to send.
                return true
            }
        }
        return false
    }

    companion object {
        private const val TAG = "StatementCacheSvc"
    }
}
