package com.obvotec.agylia.agylia.approvals

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.services.DiscoverableService

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The approval requests of the "papi" service: the user's pending approvals, and a comment with an
 * approve or reject decision.
 */
interface ApprovalsAPI {
    @GET("approvals")
    fun getApprovals(@Header("Authorization") auth: String, @Query("username") username: String): Call<List<Approval>>

    @POST("approvals/comment")
    fun addComment(@Header("Authorization") auth: String, @Body body: ApprovalCommentBody): Call<Void>
}

class ApprovalCommentBody(val approvalId: String, val state: String, val comment: String)

class ApprovalsEndpoint(application: AgyliaApplication) : DiscoverableService<ApprovalsAPI>(application, ApprovalsAPI::class.java) {
    override fun getServiceName(): String {
        return "papi"
    }
}
