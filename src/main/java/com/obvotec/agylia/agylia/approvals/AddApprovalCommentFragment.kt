/*
 * Reads the Approval and the decision from the arguments and titles the toolbar with the
 * translated decision. Send posts an ApprovalCommentBody (id, state, comment) through the service
 * that ApprovalsEndpoint provides, authorised with a token built by PAPIEndpoint. On success the
 * back stack is popped to approvalsFragment. An error status or a failed call enables send again
 * so the user can retry, and a failed call also shows a toast.
 */
package com.obvotec.agylia.agylia.approvals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the decision ("state") on an approval ("approval") with the user's comment, then returns
 * to the approvals list.
 */
class AddApprovalCommentFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_approval_comment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as BaseActivity
        val approval = requireArguments().getSerializable("approval") as Approval
        // The !! throws if "state" is missing. ApprovalCommentsFragment passes "Approved" or
        // "Rejected", and the same string is both the toolbar title and the state sent.
        val state = requireArguments().getString("state")!!
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = activity.translateString(state)
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }

        val send = view.findViewById<TextView>(R.id.send_btn)
        activity.translateView(send)
        send.setOnClickListener {
            // Disabled while the request is running so that repeated taps send only one comment;
            // only the error and failure paths enable it again.
            send.isEnabled = false
            // The comment is read when send is tapped, and an empty box is sent as "".
            val comment = view.findViewById<EditText>(R.id.comment_txt).text.toString()
            val app = activity.agyliaApplication
            ApprovalsEndpoint(app).getService { api ->
                api.addComment(PAPIEndpoint(app).buildAuthToken(), ApprovalCommentBody(approval.id, state, comment)).enqueue(object : Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        // The reply can arrive after the view is gone; then nothing is touched,
                        // because the button and the navigation belong to a view that no longer
                        // exists.
                        if (this@AddApprovalCommentFragment.view == null) return
                        if (response.isSuccessful) {
                            // With inclusive false, approvalsFragment stays on the stack and
                            // becomes the top, and every destination above it is dropped.
                            findNavController().popBackStack(R.id.approvalsFragment, false)
                        } else {
                            send.isEnabled = true
                        }
                    }

                    override fun onFailure(call: Call<Void>, t: Throwable) {
                        if (this@AddApprovalCommentFragment.view == null) return
                        send.isEnabled = true
                        // The toast shows the throwable's toString, untranslated.
                        Toast.makeText(activity, t.toString(), Toast.LENGTH_LONG).show()
                    }
                })
            }
        }
    }
}
