/*
 * Keeps AttachmentBottomSheet's list handling, Gson conversion and binding, and swaps in
 * EvidenceAdaptor, which the parent's onViewCreated picks up through createAdaptor.
 */
package com.obvotec.agylia.agylia.CustomUi

import android.content.Context

import com.obvotec.agylia.agylia.Data.Attachment
import com.obvotec.agylia.agylia.HomeActivity.NotificationFragment.AttachmentAdaptor
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.EvidenceAdaptor

/**
 * The task's evidence files, with EvidenceAdaptor's trailing "Remove all" row.
 */
class EvidenceBottomSheet : AttachmentBottomSheet() {

    /**
     * The declared return type is AttachmentAdaptor, so EvidenceAdaptor must extend it.
     */
    override fun createAdaptor(itemId: String, attachments: List<Attachment>, context: Context): AttachmentAdaptor {
        return EvidenceAdaptor(itemId, attachments, context)
    }
}
