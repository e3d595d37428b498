package com.obvotec.agylia.agylia.services.PAPIEndpoint

import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.Data.Certification.CertificationResult
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.AddCommentBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.CancelTaskBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.DeleteEvidenceBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.EnrolTaskBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.GetTaskBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.SetTaskBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call carries the scope's Basic Authorization value. RequestBody arguments are JSON sent as
 * text/plain; the typed bodies go through Gson as application/json.
 */
interface PAPIEndpointAPI {

    /**
     * The username is sent as a URL-encoded query parameter, as in users/profile?username=….
     */
    @GET("users/profile")
    fun getUserProfile(@Header("Authorization") auth: String, @Query("username") username: String): Call<UserProfile>

    @GET("users/fields")
    fun getProfileFields(@Header("Authorization") auth: String): Call<Field>

    @POST("users/register")
    fun registerUser(@Header("Authorization") auth: String, @Body body: RequestBody): Call<Void>

    @POST("users/reset-password")
    fun resetPassword(@Header("Authorization") auth: String, @Body body: RequestBody): Call<Void>

    @POST("devices/register")
    fun registerDevice(@Header("Authorization") auth: String, @Body body: RequestBody): Call<Void>

    /**
     * platform travels as a query parameter while the enrolment itself goes in the JSON body.
     */
    @POST("enrolments/enrol")
    fun enrolLearner(@Header("Authorization") auth: String, @Query("platform") platform: String, @Body body: EnrolTaskBody): Call<Void>

    @POST("enrolments/unenrol")
    fun unenrolLearner(@Header("Authorization") auth: String, @Query("platform") platform: String, @Body body: EnrolTaskBody): Call<Void>

    /**
     * itemId replaces {itemId} in the path and is URL-encoded, so a slash in it cannot add a path
     * segment.
     */
    @GET("items/{itemId}/attachments")
    fun getAttachments(@Header("Authorization") auth: String, @Path("itemId") itemId: String): Call<List<Attachment>>

    @POST("events/interest")
    fun registerEventInterest(@Header("Authorization") auth: String, @Body body: RequestBody): Call<Void>

    @POST("events/sessions/enrolment")
    fun updateSessionEnrolment(@Header("Authorization") auth: String, @Body body: RequestBody): Call<Void>

    /**
     * The task bodies keep their values in an internal params map, so Gson writes them as
     * {"params":{…}} with the map's keys.
     */
    @POST("tasks/get")
    fun getTask(@Header("Authorization") auth: String, @Body body: GetTaskBody): Call<TaskItem>

    @POST("tasks/set")
    fun setTask(@Header("Authorization") auth: String, @Body body: SetTaskBody): Call<Void>

    /**
     * CancelTaskBody inherits the params map from SetTaskBody; Gson includes superclass fields, so
     * both bodies look alike on the wire.
     */
    @POST("tasks/cancel")
    fun cancelTask(@Header("Authorization") auth: String, @Body body: CancelTaskBody): Call<Void>

    @POST("tasks/comment")
    fun addTaskComment(@Header("Authorization") auth: String, @Body body: AddCommentBody): Call<Void>

    @POST("tasks/evidence/delete")
    fun deleteTaskEvidence(@Header("Authorization") auth: String, @Body body: DeleteEvidenceBody): Call<Void>

    /**
     * uid goes in the query; Gson parses the answer into a CertificationResult.
     */
    @GET("certificates")
    fun getLearnerCertificates(@Header("Authorization") auth: String, @Query("uid") uid: String): Call<CertificationResult>
}
