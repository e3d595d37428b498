/*
 * Shows the approvals of the signed-in user in a list. onViewCreated wires the toolbar's back
 * arrow, sets up the RecyclerView, then asks the papi service through ApprovalsEndpoint for the
 * user's approvals, using PAPIEndpoint's Basic token and the stored username. The answer installs
 * an ApprovalsAdaptor and shows the empty text when nothing came back. A tap on a row passes that
 * Approval to the activity's loginController.
 */
package com.obvotec.agylia.agylia.approvals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The approvals waiting on the signed-in user; a tap opens one.
 */
class ApprovalsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.approvals_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a BaseActivity; otherwise this cast throws ClassCastException.
        val activity = activity as BaseActivity
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { activity.onBackPressed() }
        val list = view.findViewById<RecyclerView>(R.id.approvals_list)
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        val app = activity.agyliaApplication
        // When papi is not among the known services the block never runs, so no adapter is set and
        // the empty text keeps its layout visibility.
        ApprovalsEndpoint(app).getService { api ->
            api.getApprovals(PAPIEndpoint(app).buildAuthToken(), app.userProfileService.username).enqueue(object : Callback<List<Approval>> {
                override fun onResponse(call: Call<List<Approval>>, response: Response<List<Approval>>) {
                    // An unsuccessful response has a null body, so server errors also end up as an
                    // empty list and the empty text.
                    val approvals = response.body() ?: emptyList()
                    // The answer can arrive after the view was destroyed; without this check the
                    // list and text lookups below would run against a dead view.
                    if (this@ApprovalsFragment.view == null) return
                    list.adapter = ApprovalsAdaptor(approvals)
                    view.findViewById<TextView>(R.id.empty_txt).visibility = if (approvals.isEmpty()) View.VISIBLE else View.GONE
                }

                override fun onFailure(call: Call<List<Approval>>, t: Throwable) {
                    if (this@ApprovalsFragment.view == null) return
                    // No adapter is installed on failure; only the empty text is shown.
                    view.findViewById<TextView>(R.id.empty_txt).visibility = View.VISIBLE
                }
            })
        }
    }

    inner class ApprovalsAdaptor(private val approvals: List<Approval>) : RecyclerView.Adapter<ApprovalsAdaptor.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.approval_title)
            val status: TextView = view.findViewById(R.id.approval_status)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.approval_item, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val approval = approvals[position]
            holder.title.text = approval.title
            holder.status.text = approval.status
            holder.itemView.setOnClickListener { (activity as BaseActivity).loginController.showApprovalComments(approval) }
        }

        override fun getItemCount(): Int {
            return approvals.size
        }
    }
}
