/*
 * Lists a task's comments and sends new ones. The TaskItem passed to the constructor supplies the
 * comments for a RecyclerView, and after layout the list and the activity's nested scroll view are
 * both scrolled to the end. addComment builds a request from the task id, the stored user's ref
 * and the text, closes the keyboard, and posts the request through PAPIEndpoint with an
 * AddCommentCallback that receives the text, the user and this fragment. The host must be a
 * HomeActivity for addComment and an AppCompatActivity containing both scrolling views for the
 * scroll.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.Search.CommentAdaptor
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.AddCommentBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.google.android.material.appbar.CollapsingToolbarLayout

/**
 * Shows the comments of a task and posts new ones
 */
class CommentsFragment(var taskItem: TaskItem) :Fragment() {

    var commentList: RecyclerView? = null
    var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    var nestedScrollView: NestedScrollView? = null
    var user: Void? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,): View? {

        return inflater
            .inflate(R.layout.task_comments_layout, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {

        val layoutManager = LinearLayoutManager(context)
        commentList = rootView.findViewById(R.id.comments_lst)
        commentList!!.layoutManager = layoutManager

        // The adaptor gets this fragment as well as the task's comments; context!! requires the
        // fragment to be attached.
        val commentAdaptor = CommentAdaptor(taskItem.comments, context!!,this)
        commentList!!.adapter = commentAdaptor
        // Jumps straight toward the end before the posted smooth scroll below runs.
        commentList!!.scrollToPosition(1000)
        scrollMyListViewToBottom(commentList!!, commentAdaptor)
    }

    /**
     * Posts a comment on the task as the current user
     */
    fun addComment(string:String){

        // This local user shadows the field of the same name; the profile must exist, since user!!
        // on the next line throws otherwise.
        val user = (activity as BaseActivity).userProfileFromRealm
        // Both the task and its id must be non-null; if either is missing, the code throws before
        // any request is sent.
        val commentBody = AddCommentBody(taskItem.task!!.id!!, user!!.ref, string)
        val papiEndpoint =  PAPIEndpoint(activity!!.application as AgyliaApplication)

        (activity as HomeActivity).closeKeyboard()

        papiEndpoint.addTaskComment(commentBody, AddCommentCallback(string, user, this))
    }


    /***
     * Scrolls the comment list and the enclosing scroll view to the bottom
     */
    private fun scrollMyListViewToBottom(recyclerView: RecyclerView, adapter: CommentAdaptor) {

        // post delays the scroll until after the list has been laid out, so the content height is
        // known.
        recyclerView.post {

            // Scrolling stops at the end of the content whatever the distance, which leaves the
            // list at its last comment.
            recyclerView.smoothScrollBy(0, 2000909009)

            // The fragment's context is its host activity, so these lookups search the activity
            // layout rather than this fragment's view.
            collapsingToolbarLayout = (context as AppCompatActivity).findViewById(R.id.collapsing_toolbar)

            nestedScrollView = (context as AppCompatActivity).findViewById(R.id.nest_scrollview)
            nestedScrollView!!.fullScroll(NestedScrollView.FOCUS_DOWN)
        }
    }


    /**
     * Reads the path of a returned file; the path is not used further
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        val uri = data?.data

        if (uri != null) {
            val path = uri.path
        }

    }


}
