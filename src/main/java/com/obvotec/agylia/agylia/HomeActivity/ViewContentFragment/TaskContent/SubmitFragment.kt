/*
 * Shows a task's text-submission page inside a task landing screen, where the user can save a
 * draft, submit it, cancel a pending submission, or open the attachment sheet. onViewCreated fills
 * the text field, wires the save and files buttons, then calls showCancelButton, which sets
 * sub_btn's label and action and whether saving and editing are allowed, all from the task's
 * completionState. Each successful reply updates the local task, pushes its new state to
 * taskFragment's status text, and calls showCancelButton again so the controls match it. Every
 * callback that touches views first checks that the fragment still has one.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.EvidenceBottomSheet
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskLandingFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.CancelTaskBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task.SetTaskBody
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * item supplies the id sent in every request. taskItem holds the task and evidence whose state
 * drives the page. taskFragment is the parent whose status text and bottom sheet this page
 * updates.
 */
class SubmitFragment(var item: CatalogueItem, var taskItem: TaskItem, var taskFragment: TaskLandingFragment) : Fragment() {

    private val ARG_OBJECT = "object"
    private val PICKFILE_RESULT_CODE = 1

    /**
     * UI ELEMENTS
     */
    var editText: TextView? = null




    /**
     * Inflates with attachToRoot false; the fragment manager adds the returned view to container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.submit_fragment_layout, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        /**
         * UI ELEMENTS
         */
        editText = view.findViewById(R.id.msg_txt)

        // In progress tasks show the current text, others the latest history entry
        val defaultText =
            if(this.taskItem.task!!.completionState == "In progress") this.taskItem.evidence!!.submissionText!!.text
            else if (this.taskItem.evidence!!.submissionText!!.history.size > 0) {
                // The history runs oldest first, so its last entry is the latest submission.
                this.taskItem.evidence!!.submissionText!!.history.last().text
            }
        else ""

        // Worked cases: with state "In progress" the field shows submissionText.text. With any
        // other state and history [a, b] it shows b. With an empty history it shows "".
        editText!!.setText(defaultText)


        /**
         * This is what will be edited
         */
        if (this.taskItem.task!!.completionState == "Pending Approval"){
            // showCancelButton, called at the end of this method, applies the same lock again
            // together with the button states.
            editText!!.setEnabled(false)
        }

        // The button turns grey while the request runs and goes back to colorPrimary on any reply,
        // successful or not. It sends the action "Save" with the current text and the signed-in
        // profile's ref.
        view.findViewById<TextView>(R.id.save_btn).setOnClickListener {

            /**
             * Change color
             */

            //change save button color
            val color = context?.resources?.getColor(R.color.materialGrey300)
            requireView().findViewById<TextView>(R.id.save_btn).setTextColor(color!!)

            /**
             * Make API Call and Send Body
             */
            var body = SetTaskBody(
                item.id, (activity as BaseActivity).userProfileFromRealm!!.ref,
                editText!!.text.toString(),
                "Save"
            )

            val endPoint = PAPIEndpoint(this.activity!!.application as AgyliaApplication)
            // The local task is updated before the request goes out, so this change does not wait
            // for the server's answer.
            this.taskItem.task!!.save()
            (activity as HomeActivity).closeKeyboard()
            endPoint.SetTask(body, object : Callback<Void> {
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    Log.e("Task API", "Error submitting")
                    // The page may be gone by the time the answer comes.
                    if (this@SubmitFragment.view == null) return
                    //change save button color
                    val color = context?.resources?.getColor(R.color.colorPrimary)
                    requireView().findViewById<TextView>(R.id.save_btn).setTextColor(color!!)

                }
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (this@SubmitFragment.view == null) return
                    // A reply with an error status skips the status and button refresh but still
                    // restores the colour below.
                    if (response.isSuccessful) {
                        Log.e("Task API", "Submitting successful")
                        // completionState is read here, after the local save() above has already
                        // run.
                        this@SubmitFragment.taskFragment.setStatusText(this@SubmitFragment.taskItem.task!!.completionState)
                        this@SubmitFragment.showCancelButton()
                    }
                    //change save button color
                    val color = context?.resources?.getColor(R.color.colorPrimary)
                    requireView().findViewById<TextView>(R.id.save_btn).setTextColor(color!!)
                }
            })
        }

        // Each tap gives the parent a new EvidenceBottomSheet, fills it with a copy of the
        // evidence attachments and the item id, and then shows it.
        view.findViewById<TextView>(R.id.files_btn).setOnClickListener {
            /**
             * List new EvidenceBottomSheet fragment
             * */
            //obtain the list of attachments from the task evidence
            val attachments = this.taskItem.evidence!!.attachments.toList()

            //Set attachment element
            this@SubmitFragment.taskFragment.setBottomSheet(
                EvidenceBottomSheet()
            )

            // The sheet is read back through taskFragment.attachmentBottomSheet after
            // setBottomSheet; the !! asserts that it is non-null.
            this@SubmitFragment.taskFragment.attachmentBottomSheet!!.populateAdaptor(
                attachments,
                this@SubmitFragment.item.id
            )

            //Show bottom sheet
            this@SubmitFragment.taskFragment.attachmentBottomSheet!!.show(
                (this@SubmitFragment.activity as BaseActivity).supportFragmentManager,
                "ModalBottomSheet"
            )
        }
        // This runs last because showCancelButton needs editText to be assigned and the view to be
        // ready.
        showCancelButton()
    }

    /**
     * Uses requireView, so it must run only while the view exists; the callbacks check for this
     * before calling it. Each call registers a new click listener, which replaces the old one, so
     * sub_btn has one action at a time. The background and enabled state are reset first to undo
     * the grey, disabled look that a Submit tap sets.
     */
    fun showCancelButton() {
        /** showSubmit **/
        requireView().findViewById<TextView>(R.id.sub_btn).setBackgroundResource(R.drawable.rounded_button)
        requireView().findViewById<TextView>(R.id.sub_btn).setEnabled(true)
        // "Pending Approval" turns sub_btn into Cancel and locks the save button and the text. Any
        // other state shows Submit with save and the text enabled.
        if (taskItem.task!!.completionState == "Pending Approval") {
            //show cancel button
            requireView().findViewById<TextView>(R.id.sub_btn).setText("Cancel")
            //disable save button
            requireView().findViewById<TextView>(R.id.save_btn).setTextColor(this.context!!.getColor(R.color.materialGrey300))
            requireView().findViewById<TextView>(R.id.save_btn).setEnabled(false)
            editText!!.setEnabled(false)
            //add onclick listener
            requireView().findViewById<TextView>(R.id.sub_btn).setOnClickListener {
                // Sends "CancelSubmission" with the same item id, profile ref and current text
                // that a submit sends.
                var body = CancelTaskBody(item.id, (activity as BaseActivity).userProfileFromRealm!!.ref, editText!!.text.toString(), "CancelSubmission")
                val endPoint = PAPIEndpoint(this.activity!!.application as AgyliaApplication)
                // On failure only a log line is written; sub_btn stays as Cancel, so the user can
                // tap again.
                endPoint.CancelTask(body, object : Callback<Void> {
                    override fun onFailure(call: Call<Void>, t: Throwable) {
                        Log.e("Task API", "Error cancelling")
                    }
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        if (response.isSuccessful) {
                            // A cancelled submission is back in progress; the status and buttons follow it.
                            this@SubmitFragment.taskItem.task!!.save()
                            // The local save() above runs even when the page is already gone; only
                            // the view updates are skipped.
                            if (this@SubmitFragment.view == null) return
                            this@SubmitFragment.taskFragment.setStatusText(this@SubmitFragment.taskItem.task!!.completionState)
                            this@SubmitFragment.showCancelButton()
                        }
                    }
                })
            }
        } else {
            //show submit button
            requireView().findViewById<TextView>(R.id.sub_btn).setText("Submit")
            //show save button
            requireView().findViewById<TextView>(R.id.save_btn).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.save_btn).setTextColor(this.context!!.getColor(R.color.colorPrimary))
            requireView().findViewById<TextView>(R.id.save_btn).setEnabled(true)
            editText!!.setEnabled(true)
            // Submit reuses SetTaskBody with the action "Submit", through the same endpoint call
            // that Save uses.
            requireView().findViewById<TextView>(R.id.sub_btn).setOnClickListener {
                /**
                 * Make API Call and Send Body
                 */
                (activity as HomeActivity).closeKeyboard()
                var body = SetTaskBody(item.id, (activity as BaseActivity).userProfileFromRealm!!.ref, editText!!.text.toString(), "Submit")
                val endPoint = PAPIEndpoint(this.activity!!.application as AgyliaApplication)

                //change color of button
                requireView().findViewById<TextView>(R.id.sub_btn).setBackgroundResource(R.drawable.grey_rounded_button)
                // Disabling sub_btn blocks a second tap while the request is in flight. Failure
                // re-enables it, and success goes through showCancelButton, which also resets it.
                requireView().findViewById<TextView>(R.id.sub_btn).setEnabled(false)

                endPoint.SetTask(body, object : Callback<Void> {
                    override fun onFailure(call: Call<Void>, t: Throwable) {
                        Log.e("Task API", "Error submitting")
                        if (this@SubmitFragment.view == null) return
                        // Restores the normal look so the user can try again; the text and the
                        // task state are left unchanged.
                        requireView().findViewById<TextView>(R.id.sub_btn).setBackgroundResource(R.drawable.rounded_button)
                        requireView().findViewById<TextView>(R.id.sub_btn).setEnabled(true)
                    }
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        if (response.isSuccessful) {
                            // Only a submission the server took is pending here too; the status and buttons follow it.
                            this@SubmitFragment.taskItem.task!!.submit()
                            if (this@SubmitFragment.view == null) return
                            this@SubmitFragment.taskFragment.setStatusText(this@SubmitFragment.taskItem.task!!.completionState)
                            this@SubmitFragment.showCancelButton()
                        }
                    }
                })
            }
        }
    }



    @Suppress("UNUSED_PARAMETER")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a non-null result Intent is read; dataUri?.path is null when the Intent carries no
        // Uri.
        if (data != null) {
            val dataUri = data.data
            val path = dataUri?.path
        }
    }
}
