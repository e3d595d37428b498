package com.obvotec.agylia.agylia.Data.Catalogue

import com.obvotec.agylia.agylia.Data.Attachment

/**
 * The answer for one task item: the task, its comments and attachments, and the learner's
 * evidence. The keys are the property names as written (long_description included).
 */
class TaskItem {
    var task: Task? = null
    var comments: ArrayList<TaskComment> = ArrayList()
    var attachments: List<Attachment> = ArrayList()
    var evidence: Evidence? = null

    class Task {
        var id: String? = null
        var completionState: String = ""
        var long_description: String? = null

        /** Saving leaves the task in progress. */
        fun save() {
            completionState = "In progress"
        }

        /** Submitting sends the task for approval. */
        fun submit() {
            completionState = "Pending Approval"
        }
    }

    class Evidence {
        var submissionText: SubmissionText? = null
        var attachments: List<Attachment> = ArrayList()
    }

    class SubmissionText {
        var text: String? = null
        var history: MutableList<HistoryEntry> = ArrayList()
    }

    class HistoryEntry {
        var text: String? = null
    }
}
