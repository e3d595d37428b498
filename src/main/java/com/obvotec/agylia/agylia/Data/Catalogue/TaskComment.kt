package com.obvotec.agylia.agylia.Data.Catalogue

/**
 * A comment on a task. timestamp is "yyyy-MM-dd'T'HH:mm:ss'Z'".
 */
class TaskComment {
    var mail: String = ""
    var timestamp: String = ""
    var commenterName: String? = null
    var comment: String? = null
}
