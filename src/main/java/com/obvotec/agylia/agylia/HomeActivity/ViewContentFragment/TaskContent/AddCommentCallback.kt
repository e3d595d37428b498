/*
 * Handles the server's answer to adding a task comment. On success it builds a TaskComment
 * locally, appends it to the fragment's taskItem and redraws the comment list, so nothing is
 * fetched again. Any error response or failure only logs.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

import android.util.Log

import com.obvotec.agylia.agylia.Data.Catalogue.TaskComment
import com.obvotec.agylia.agylia.Data.User.UserProfile

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Once the server has taken a comment, it is added to the task's list as the user's, stamped now.
 */
class AddCommentCallback(val comment: String, val user: UserProfile?, val fragment: CommentsFragment) : Callback<Void> {

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if (response.isSuccessful) {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            // UTC together with the literal Z matches TaskComment's timestamp form.
            format.timeZone = TimeZone.getTimeZone("UTC")
            val taskComment = TaskComment()
            taskComment.comment = comment
            taskComment.commenterName = user?.name
            // With no user, mail is "" and commenterName is null.
            taskComment.mail = user?.email ?: ""
            taskComment.timestamp = format.format(Date())
            fragment.taskItem.comments.add(taskComment)
            // The safe calls skip the redraw when the list or its adapter is gone.
            fragment.commentList?.adapter?.notifyDataSetChanged()
        } else {
            Log.e("Task API", "Error adding comment")
        }
    }

    override fun onFailure(call: Call<Void>, t: Throwable) {
        Log.e("Task API", "Error adding comment")
    }
}
