/*
 * Shows the approval from the arguments, with its title and status, and sends both buttons to
 * loginController.showAddApprovalComments with that same approval and a fixed state string.
 * Nothing is fetched or changed here; the decision is only passed on to the next step.
 */
package com.obvotec.agylia.agylia.approvals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R

/**
 * One approval ("approval"): approve or reject it, each with a comment.
 */
class ApprovalCommentsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.approval_comments_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as BaseActivity
        // The cast throws if "approval" is missing or is not an Approval. A null title or status
        // shows as empty text.
        val approval = requireArguments().getSerializable("approval") as Approval
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity.onBackPressed() }
        view.findViewById<TextView>(R.id.approval_title).text = approval.title
        view.findViewById<TextView>(R.id.approval_status).text = approval.status

        val approve = view.findViewById<TextView>(R.id.approve_btn)
        val reject = view.findViewById<TextView>(R.id.reject_btn)
        activity.translateView(approve)
        activity.translateView(reject)
        // The state strings "Approved" and "Rejected" are passed untranslated; only the button
        // labels go through translateView.
        approve.setOnClickListener { activity.loginController.showAddApprovalComments(approval, "Approved") }
        reject.setOnClickListener { activity.loginController.showAddApprovalComments(approval, "Rejected") }
    }
}
