/*
 * Builds the parameter map for an enrol request, storing the user under "uid" and the reference
 * under "ref".
 */
package com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task

import java.util.HashMap

class EnrolTaskBody(user: String, ref: String) {


    internal var params: HashMap<String, Any> = HashMap()

    init {
        params["uid"] = user
        params["ref"] = ref


    }
}
