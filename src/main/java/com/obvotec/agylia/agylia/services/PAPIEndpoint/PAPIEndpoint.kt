/*
 * Wraps the papi service's calls for the rest of the app. Each method gets a fresh Retrofit API
 * through DiscoverableService.getService, adds the Authorization value from buildAuthToken and
 * enqueues the caller's callback, so nothing is sent and no callback fires while papi is not
 * known. Several methods pass PAPIEndpoint* objects as the getService block instead of a lambda,
 * handing them this endpoint and the callback. The unchecked casts only change a callback's
 * generic type, which is erased at runtime; a mismatch would surface where the caller reads the
 * body.
 */
package com.obvotec.agylia.agylia.services.PAPIEndpoint

import android.util.Log
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.Data.Certification.CertificationResult
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.LoginFlow.Register.RegisterUserBody
import com.obvotec.agylia.agylia.LoginFlow.Register.UpdateUserBody
import com.obvotec.agylia.agylia.services.DiscoverableService
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.AddCommentBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.CancelTaskBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.DeleteEvidenceBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.EnrolTaskBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.GetTaskBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.SetTaskBody
import com.google.api.client.repackaged.org.apache.commons.codec.binary.Base64
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The "papi" service. Callers pass callbacks typed with or without nullable bodies; both are
 * handed to the call as they are.
 */
@Suppress("UNCHECKED_CAST")
class PAPIEndpoint(application: AgyliaApplication) : DiscoverableService<PAPIEndpointAPI>(application, PAPIEndpointAPI::class.java) {

    override fun getServiceName(): String {
        return "papi"
    }

    fun GetUserProfile(username: String, callback: Callback<out UserProfile?>) {
        // A Callback<UserProfile?> is accepted and cast; Retrofit delivers a null body for non-2xx
        // answers either way.
        getService { api -> api.getUserProfile(buildAuthToken(), username).enqueue(callback as Callback<UserProfile>) }
    }

    fun GetProfileFields(callback: Callback<Field>) {
        getService { api -> api.getProfileFields(buildAuthToken()).enqueue(callback) }
    }

    fun registerUser(registerUserBody: RegisterUserBody, callback: Callback<Void>) {
        getService(PAPIEndpointRegisterUser(registerUserBody, this, callback))
    }

    fun updateUser(updateUserBody: UpdateUserBody, callback: Callback<out Void?>) {
        getService(PAPIEndpointUpdateUser(updateUserBody, this, callback as Callback<Void>))
    }

    fun ResetPassword(userId: String, callback: Callback<Void>) {
        getService(PAPIEndpointResetPassword(userId, this, callback))
    }

    /**
     * Registers the push token; the answer is only logged.
     */
    fun RegisterDevice(platform: String, name: String, userRef: String, token: String) {
        // The JSON built below has the shape {"params":{"platform":…,"name":…,"uid":…,"token":…}};
        // userRef goes under the key "uid".
        getService { api ->
            val params = hashMapOf("platform" to platform, "name" to name, "uid" to userRef, "token" to token)
            val json = Gson().toJson(hashMapOf("params" to params))
            // Passing a RequestBody skips the Gson converter, so the JSON string is sent unchanged
            // with content type text/plain.
            val body = RequestBody.create("text/plain".toMediaTypeOrNull(), json)
            api.registerDevice(buildAuthToken(), body).enqueue(object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    Log.i("PAPIEndpoint", "RegisterDevice: " + response.code())
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    Log.w("PAPIEndpoint", "RegisterDevice failed", t)
                }
            })
        }
    }

    fun enrol(username: String, enrolId: String, callback: Callback<out Void?>) {
        getService(PAPIEndpointEnrol(username, enrolId, this, callback as Callback<Void>))
    }

    fun unenrolLearner(username: String, enrolId: String, callback: Callback<out Void?>) {
        // Unlike enrol, this call is built inline: the platform query is "learner/mobile/android/"
        // followed by the application's name, and the body is an EnrolTaskBody written by Gson.
        getService { api ->
            api.unenrolLearner(buildAuthToken(), "learner/mobile/android/" + application.getApplicationName(application),
                EnrolTaskBody(username, enrolId)).enqueue(callback as Callback<Void>)
        }
    }

    fun GetAttachments(itemId: String, callback: Callback<*>) {
        // The callback arrives as Callback<*> and is cast, so its caller must expect a
        // List<Attachment> body.
        getService { api -> api.getAttachments(buildAuthToken(), itemId).enqueue(callback as Callback<List<Attachment>>) }
    }

    fun RegisterInterest(username: String, eventId: String, callback: Callback<out Void?>) {
        getService(PAPIEndpointRegisterInterest(username, eventId, this, callback as Callback<Void>))
    }

    fun UpdateUserSessionEnrolment(username: String, sessionId: String, enrolmentStatus: String, callback: Callback<out Void?>) {
        getService(PAPIEndpointUpdateUserSessionEnrolment(username, sessionId, enrolmentStatus, this, callback as Callback<Void>))
    }

    fun getTask(body: GetTaskBody, callback: Callback<TaskItem>) {
        getService { api -> api.getTask(buildAuthToken(), body).enqueue(callback) }
    }

    fun SetTask(body: SetTaskBody, callback: Callback<Void>) {
        // A CancelTaskBody can be passed here too, since it extends SetTaskBody; only the endpoint
        // tells the two apart.
        getService { api -> api.setTask(buildAuthToken(), body).enqueue(callback) }
    }

    fun CancelTask(body: CancelTaskBody, callback: Callback<Void>) {
        getService { api -> api.cancelTask(buildAuthToken(), body).enqueue(callback) }
    }

    fun addTaskComment(body: AddCommentBody, callback: Callback<Void>) {
        getService { api -> api.addTaskComment(buildAuthToken(), body).enqueue(callback) }
    }

    fun deleteTaskEvidence(body: DeleteEvidenceBody, callback: Callback<Void>) {
        getService { api -> api.deleteTaskEvidence(buildAuthToken(), body).enqueue(callback) }
    }

    /**
     * The call is returned unsent; null when the service is not known.
     */
    fun getLearnerCertificates(uid: String): Call<CertificationResult>? {
        // The caller decides when and how to execute the call; buildAuthToken runs only when the
        // service is known.
        return getService()?.getLearnerCertificates(buildAuthToken(), uid)
    }

    /**
     * Read on every call, so a scope stored later is picked up; applicationScope!! throws
     * NullPointerException while no scope is stored, and this runs inside each getService block.
     */
    fun buildAuthToken(): String {
        // "Basic " + Base64 of the scope credentials, as AuthenticatorService builds it.
        return "Basic " + Base64.encodeBase64String(application.applicationScope!!.credentials.toByteArray())
    }
}
