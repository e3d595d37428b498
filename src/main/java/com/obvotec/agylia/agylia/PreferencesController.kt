/*
 * Keeps named lists of preference entries as JSON strings in the private "prefs" SharedPreferences
 * file, one list per key, and syncs them with a server through PreferenceAPIManager. Local edits
 * go through addSinglePref, which sets needsToSync. getListPrefs reads the signed-in user from
 * Realm, asks the server which lists exist, and sends each one through fetchPrefsFromServer and
 * then merge; local lists the server lacks go straight to merge. merge writes the combined list
 * back locally, then pushPrefsToServer uploads it as Base64-encoded JSON and clears needsToSync
 * when the call returns. All network work runs later, in Retrofit callbacks.
 */
package com.obvotec.agylia.agylia

import android.content.Context
import android.util.Base64
import android.util.Log
import com.obvotec.agylia.agylia.services.AuthenticatorService.SignInResponse
import com.obvotec.agylia.agylia.services.preference.ListPreferenceResponse
import com.obvotec.agylia.agylia.services.preference.PreferenceAPIManager
import com.obvotec.agylia.agylia.services.preference.PreferenceResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.realm.Realm
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity is used only for its SharedPreferences; every access here opens the same "prefs"
 * file with MODE_PRIVATE.
 */
class PreferencesController(var activity: BaseActivity) {

    /**
     * Set by addSinglePref; cleared at the start of getListPrefs and again when a push call
     * returns, whether it succeeded or failed.
     */
    var needsToSync: Boolean = false

    /**
     * Entries are matched by item text: a match is replaced in place and takes the new date and
     * deleted flag, otherwise the value is appended. For example [a, b] plus b gives [a, b] with
     * b's new fields, and plus c gives [a, b, c]. A deletion is recorded by passing a value with
     * isDeleted set, which merge later uses to drop the same item from the remote list.
     */
    fun addSinglePref(key: String, value: PreferencesValue){
        var new = true
        val current = this.getFromLocalPrefs(key)
        // The list was already read above, so removing the key here loses nothing; the updated
        // list is written back under the same key below.
        this.clearLocalList(key)


        // A key never written reads as "[]", so a new list starts empty and the value is simply
        // appended.
        for (i in 0 until current!!.size){
            var item = current[i]
            if (item.item == value.item){
                current[i] = value
                new = false
            }
        }
        if (new){
            current.add(value)
        }

        val updatedList = Gson().toJson(current)

        updateLocalPrefs(key, updatedList)
        needsToSync = true

    }

    /**
     * commit writes synchronously on the calling thread.
     */
    fun updateLocalPrefs(prefKey: String, value: String) {
        var prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
        prefs.putString(prefKey, value).commit()
    }

    fun removeFromLocal(prefKey: String, value: String) {
        val preferences = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // TODO: implement
    }

    fun clearLocalList(key: String){
        val prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
        prefs.remove(key)
        prefs.commit()
    }

    /**
     * Parses the stored JSON array back into PreferencesValue objects; the "[]" default turns a
     * missing key into an empty list.
     */
    fun getFromLocalPrefs(prefKey: String): ArrayList<PreferencesValue>? {
        val preferences = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val gson = GsonBuilder().create()
        val preferenceString = preferences.getString(prefKey, "[]")
        return gson.fromJson<ArrayList<PreferencesValue>>(preferenceString, object : TypeToken<ArrayList<PreferencesValue>>() {}.type)
    }

    /**
     * Removes every key in the file, so all lists are gone locally until a later sync stores what
     * the server holds.
     */
    public fun dropPrefs(){
        val prefs = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
        prefs.clear()
        prefs.commit()
    }

    fun getAllLocalPrefs(): MutableMap<String, *>? {
        val preferences = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        return preferences.all
    }

    /*
     * Fetches the lists known to the server and merges every local list the server does not have
     */

    fun getListPrefs(application: AgyliaApplication) {
        // Cleared before any network work starts; the push callbacks clear it again when each
        // upload finishes.
        needsToSync = false

        val preferenceAPIManager = PreferenceAPIManager()
        // The lookup sits in try/finally so the Realm instance is closed on every path, including
        // the early return when no user is signed in; the id is taken out before closing so the
        // callback can use it.
        val realm: Realm = Realm.getInstance(application.realmDB.realmConfig)
        var uid: String;

        try {
            val realmWhere = realm.where(SignInResponse::class.java!!)
            val signInResponse = realmWhere.findFirst()

            if (signInResponse == null){
                Log.w("Prefs", "Unable to sync prefs for unknown user")

                return
            }

            uid = signInResponse.userId

        }finally{
            realm.close()
        }

        Log.d("Prefs", "fetch prefs")

        preferenceAPIManager.listPreferences(uid, object : Callback<ArrayList<ListPreferenceResponse>> {
            override fun onResponse(call: Call<ArrayList<ListPreferenceResponse>>, response: Response<ArrayList<ListPreferenceResponse>>) {
                var newList: ArrayList<ListPreferenceResponse> = arrayListOf()

                if (response.isSuccessful) {
                    Log.d("Prefs", "isSuccessful")
                    response.body()!!.let{
                        newList.addAll(it)

                        // find missing
                        var current = getAllLocalPrefs()!!
                        // Every local key starts as a candidate; keys matching a server list type
                        // are removed below, leaving lists that only this device has.
                        var unServedLists = current.keys

                        if(newList.size > 0){
                            for(item in newList){
                                unServedLists.remove(item.type)
                                // Each server list starts its own asynchronous fetch, passing the
                                // server timestamp that merge uses as the cut-off for older local
                                // entries.
                                fetchPrefsFromServer(item.timestamp, item.type, application)
                            }

                        }

                        // Each leftover list is merged with an empty remote list, so its local
                        // entries are kept and pushed. It has no server time: the timestamp stays
                        // "", it fails to parse, and no entry is dropped.
                        for (i in 0 until unServedLists.size){
                            var currentTimeStamp = ""

                            var remotePreferencesValues : ArrayList<PreferencesValue> = arrayListOf()
                            merge(uid, currentTimeStamp, unServedLists.elementAt(i), remotePreferencesValues)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ArrayList<ListPreferenceResponse>>, t: Throwable) {
                Log.d("Prefs", "failed")
                t.toString()
            }

        })

    }


    /**
     * Only the item strings are uploaded, so dates and deleted flags stay local. The list is sent
     * as a JSON string array encoded by encoder, the same form fetchPrefsFromServer decodes; items
     * a and b become the text ["a","b"] before encoding.
     */
    fun pushPrefsToServer(uid: String, key: String){
        var preferenceAPIManager = PreferenceAPIManager()
        var gson = Gson()
        var raw = arrayListOf<String>()
        var currentList = getFromLocalPrefs(key)!!

        // Transform list to JSon
        for (i in 0 until currentList.size){
            raw.add(currentList[i].item)
        }

        var encodedPrefs = gson.toJson(raw)

        preferenceAPIManager.setPreference(uid, key, encoder(encodedPrefs), object : Callback<Void>{
            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                Log.d("Prefs", "push prefs okay")
                needsToSync = false
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                Log.d("Prefs", "push prefs bad")
                needsToSync = false
            }

        })
    }

    /**
     * Encodes the UTF-8 bytes as Base64 with NO_WRAP, so no line breaks end up in the request
     * value.
     */
    fun encoder(data: String): String{
        var data: ByteArray = data.toByteArray(Charsets.UTF_8)
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }

    /**
     * Downloads one list and hands it to merge. Every remote item gets the list's server timestamp
     * as its date and is marked not deleted, so merge reads its cut-off from these entries.
     */
    public fun fetchPrefsFromServer(time: String, prefKey: String, application: AgyliaApplication){
        val preferenceAPIManager = PreferenceAPIManager()
        var uid: String = ""

        val realm: Realm = Realm.getInstance(application.realmDB.realmConfig)
        try {
            val realmWhere = realm.where(SignInResponse::class.java!!)
            val signInResponse = realmWhere.findFirst()

            if (signInResponse == null){
                Log.w("Prefs", "Unable to sync prefs for unknown user")

                return
            }

            uid = signInResponse.userId

        }finally{
            realm.close()
        }

        preferenceAPIManager.getPreference(uid, prefKey, object : Callback<PreferenceResponse> {
            override fun onResponse(call: Call<PreferenceResponse>, response: Response<PreferenceResponse>) {
                if (response.isSuccessful) {
                    Log.d("Prefs", "isSuccessful from server")
                    response.body()?.let {
                        var gson = GsonBuilder().create()
                        var content: String = it.content
                        // Reverses encoder: Base64 without line breaks, then UTF-8 text holding a
                        // JSON array of strings.
                        var rawList: ByteArray = Base64.decode(content, Base64.NO_WRAP)
                        var data  = String(rawList, Charsets.UTF_8)

                        var remoteBaseList = gson.fromJson<ArrayList<String>>(data, object : TypeToken<ArrayList<String>>() {}.type)
                        var remotePreferencesValues : ArrayList<PreferencesValue> = arrayListOf()
                        for (i in 0 until remoteBaseList.size){
                            remotePreferencesValues.add(PreferencesValue(remoteBaseList[i], time, false))
                        }

                        merge(uid, time, prefKey, remotePreferencesValues)
                    }
                }
            }

            override fun onFailure(call: Call<PreferenceResponse>, t: Throwable) {
                t.toString()
            }

        })
    }



    /**
     * Builds the stored list out of the remote one in three passes over the local list: local
     * entries dated before the cut-off are dropped, local entries marked deleted remove the first
     * equal remote item, and the remaining non-deleted local items missing remotely are appended.
     * Example: local a (older than cut-off), b (newer), c (newer, deleted) and remote a, c, d; a
     * is dropped locally, c is removed from remote, b is appended, giving a, d, b, which is saved
     * and pushed.
     */
    fun merge(userId: String, date: String, prefKey: String, remotePreferencesValues: ArrayList<PreferencesValue>){

        var needsPush : ArrayList<String> = arrayListOf()

        var comparisionTime: String = date
        // When remote entries exist the cut-off is the first one's date, which for lists from
        // fetchPrefsFromServer equals the passed date.
        if (remotePreferencesValues.size > 0) {
            comparisionTime = remotePreferencesValues[0].date
        }

        var formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        var dateCompare: Date? = null
        try{
            // A failed parse leaves dateCompare null, which skips the age filter below.
            dateCompare = formatter.parse(comparisionTime)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        var currentPreferences: ArrayList<PreferencesValue>? = getFromLocalPrefs(prefKey)
        if (currentPreferences != null ){

            try{
                if (comparisionTime != null){

                    var iterator = currentPreferences.iterator()
                    while (iterator.hasNext()){
                        val item = iterator.next()
                        if (dateCompare != null ){
                            // Entries removed here are not added back by the later passes, so for
                            // such an item only the remote copy survives.
                            if (item.asDate!!.before(dateCompare)){
                                needsPush.add(item.item)
                                iterator.remove()
                            }
                        }
                    }
                }

                if (remotePreferencesValues.size > 0){
                    for (i in 0 until currentPreferences.size) {
                        var current: String = currentPreferences.get(i).item
                        var isDeleted: Boolean = currentPreferences.get(i).isDeleted

                        for (k in 0 until remotePreferencesValues.size){
                            // Only deleted local entries remove anything, and each removes just
                            // the first equal remote item; the break stops the loop over the
                            // shortened list.
                            if (remotePreferencesValues.get(k).item == current && isDeleted){
                                remotePreferencesValues.remove(remotePreferencesValues[k])
                                break
                            }
                        }
                    }
                }


                // Merge 2 List
                for (i in 0 until currentPreferences.size){
                    var item = currentPreferences[i].item
                    var isDeleted: Boolean = currentPreferences[i].isDeleted
                    var exists = false
                    // Deleted entries are never carried over, so the saved list no longer holds
                    // deletion markers once they have been applied.
                    if (!isDeleted){

                        for (k in 0 until remotePreferencesValues.size){
                            exists = remotePreferencesValues[k].item == item
                            if (exists){
                                break
                            }
                        }

                        if (!exists){
                            remotePreferencesValues.add(currentPreferences[i])
                        }

                    }
                }

            }catch (e: ParseException){
                e.printStackTrace()
            }
        }

        val gson = Gson()

        // The result replaces the stored list: remote entries carrying the server date plus kept
        // local entries with their own dates.
        remotePreferencesValues.let {
            val updatedList = gson.toJson(it)
            updateLocalPrefs(prefKey, updatedList)
        }

        // The push reads the list just written, so it uploads exactly the merged items.
        pushPrefsToServer(userId, prefKey)

    }

    // Helper class
    class PreferencesValue(val item: String, val date: String, var isDeleted: Boolean = false){

        /**
         * Parsed again on each access. The Z is matched as literal text, so the time is read in
         * the device's default time zone; text in any other form logs a stack trace and yields
         * null.
         */
        val asDate : Date?
            get() {
                var formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                var date :Date? = null
                try{
                    date = formatter.parse(this.date)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                return date
            }
    }

    companion object {
        /**
         * Fixed list key that can be passed as key or prefKey to the methods above.
         */
        const val VIEW_BOOKMARK_KEY = "bookmarks"
    }
}
