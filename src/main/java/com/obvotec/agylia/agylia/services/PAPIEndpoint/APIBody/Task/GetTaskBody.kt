package com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task

import java.util.HashMap

class GetTaskBody(itemId: String, userRef: String) {

    /**
     * Request parameters under the keys "itemId", "userRef", filled once at construction.
     */
    internal var params: HashMap<String, Any> = HashMap()

    init {
        params["itemId"] = itemId
        params["userRef"] = userRef
    }
}
