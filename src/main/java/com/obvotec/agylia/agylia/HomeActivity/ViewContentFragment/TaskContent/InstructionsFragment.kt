/*
 * Shows a task's instructions page. It renders the item description plus the task's long
 * description as Markdown. When the task has attachments, it shows a button that opens an
 * attachment bottom sheet held by the TaskLandingFragment. onViewCreated renders the text first
 * and then calls lookForAttachment, which relies on requireView, so it may only run once the view
 * exists. A non-null taskFragment is needed whenever attachments are present.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.TaskItem
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskLandingFragment
import com.obvotec.agylia.agylia.R

import io.noties.markwon.Markwon

class InstructionsFragment(var item: CatalogueItem, var taskItem: TaskItem, var taskFragment : TaskLandingFragment?): Fragment() {
    private val ARG_OBJECT = "object"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.instructions_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The integer is written into the value text view only when the arguments carry the
        // "object" key.
        arguments?.takeIf { it.containsKey(ARG_OBJECT) }?.apply {
            view.findViewById<TextView>(R.id.value).text = getInt(ARG_OBJECT).toString()
        }
        var description = view.findViewById<TextView>(R.id.description_txt)
        val mw: Markwon = Markwon.create(context!!)
        // Nothing is rendered when item.description is null; otherwise the two descriptions are
        // joined directly, and the task must be non-null.
        if (item.description != null)
            mw.setMarkdown(
                description,getTenCharPerLineString(item.description+taskItem.task!!.long_description)
            )

        lookForAttachment()
    }

    fun lookForAttachment() {

        val attachmentBtn = requireView().findViewById<TextView>(R.id.attachment_btn)
        // The button starts hidden, so a task with no attachments shows no button.
        attachmentBtn.visibility = View.INVISIBLE
        val numberOfAttachment =taskItem.attachments.size
        if(numberOfAttachment > 0 ) {
            attachmentBtn.visibility = View.VISIBLE
            // A count of 1 gives "1 attachment", and a count of 3 gives "3 attachments".
            if(numberOfAttachment > 1) {
                attachmentBtn.text = "$numberOfAttachment attachments"
            } else {
                attachmentBtn.text = "$numberOfAttachment attachment"
            }
            var data = taskItem.attachments.toList()
            // A new bottom sheet is installed on the landing fragment and filled with these
            // attachments and the item id before the listener is set, so a tap shows an already
            // populated sheet.
            taskFragment!!.setBottomSheet(AttachmentBottomSheet())
            taskFragment!!.attachmentBottomSheet!!.populateAdaptor(data,item.id)
            attachmentBtn.setOnClickListener {
                taskFragment!!.attachmentBottomSheet!!.show((activity as BaseActivity).supportFragmentManager, "ModalBottomSheet")

            }


        }
    }

    // Splits the text into 60-character chunks and joins them back without separators.
    fun getTenCharPerLineString(text:String) : String{

        var newData = ""
            var tempData = text
            // A 130-character text yields two 60-character chunks and a 10-character tail, joined
            // back in order, so the result matches the input.
            while(tempData.length > 60) {
                var line = tempData.substring(0,60)
                newData += line
                tempData = tempData.substring(60)
            }

            newData += tempData.substring(0)
        return newData
    }

}
