package com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task

import java.util.HashMap

class DeleteEvidenceBody(itemId: String, userRef: String, launchPath: String) {

    /**
     * Request parameters under the keys "itemId", "userRef", "launchPath", filled once at construction.
     */
    internal var params: HashMap<String, Any> = HashMap()

    init {
        params["itemId"] = itemId
        params["userRef"] = userRef
        params["launchPath"] = launchPath
    }
}
