package com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task

import java.util.HashMap

class AddCommentBody(taskId: String, userRef: String, comment: String) {

    /**
     * Request parameters under the keys "taskId", "userRef", "comment", filled once at construction.
     */
    internal var params: HashMap<String, Any> = HashMap()

    init {
        params["taskId"] = taskId
        params["userRef"] = userRef
        params["comment"] = comment
    }
}
