package com.obvotec.agylia.agylia.approvals

import java.io.Serializable

/**
 * A request awaiting the user's approval (passed to the approval screens in a Bundle).
 */
class Approval : Serializable {
    var id: String = ""
    var title: String? = null
    var status: String? = null
}
