package com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task

import java.util.HashMap

open class SetTaskBody(itemId: String, userRef: String, text: String, action: String) {

    /**
     * Request parameters under the keys "itemId", "userRef", "text", "action", filled once at construction.
     */
    internal var params: HashMap<String, Any> = HashMap()

    init {
        params["itemId"] = itemId
        params["userRef"] = userRef
        params["text"] = text
        params["action"] = action
    }
}
