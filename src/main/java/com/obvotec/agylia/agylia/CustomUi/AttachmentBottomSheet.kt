package com.obvotec.agylia.agylia.CustomUi

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.HomeActivity.NotificationFragment.AttachmentAdaptor
import com.obvotec.agylia.agylia.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

/**
 * Lists an item's attachments. populateAdaptor is called before show(), so the list is kept here
 * and bound once the sheet's view exists.
 */
open class AttachmentBottomSheet : BottomSheetDialogFragment() {

    private var attachments: List<Attachment> = ArrayList()
    private var itemId: String = ""

    /**
     * Untyped responses hold Gson maps rather than Attachments, so every element is converted.
     */
    fun populateAdaptor(list: List<*>, itemId: String) {
        val gson = Gson()
        this.attachments = list.map { it as? Attachment ?: gson.fromJson(gson.toJsonTree(it), Attachment::class.java) }
        this.itemId = itemId
    }

    /**
     * The adaptor casts its context to the activity, so it gets the activity, not the sheet's
     * context.
     */
    open fun createAdaptor(itemId: String, attachments: List<Attachment>, context: Context): AttachmentAdaptor {
        return AttachmentAdaptor(itemId, attachments, context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.attachment_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.attachment_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = createAdaptor(itemId, attachments, requireActivity())
    }
}
