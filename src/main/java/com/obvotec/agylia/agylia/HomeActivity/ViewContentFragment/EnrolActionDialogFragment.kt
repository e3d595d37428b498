package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks to confirm an enrol or cancel action on an event session ("message", "positiveAction") and
 * reports a yes to the target fragment with "sessionId" and "actionKey".
 */
class EnrolActionDialogFragment : DialogFragment() {

    interface EnrolActionDialogListener {
        fun onPerformEnrolAction(sessionId: String, action: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setMessage(args.getString("message"))
            .setPositiveButton(args.getString("positiveAction")) { _, _ ->
                (targetFragment as EnrolActionDialogListener).onPerformEnrolAction(args.getString("sessionId")!!, args.getString("actionKey")!!)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
