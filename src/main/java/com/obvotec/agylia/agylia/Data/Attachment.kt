package com.obvotec.agylia.agylia.Data

/**
 * A file attached to an item or given as task evidence. launchPath is its path in content storage.
 */
class Attachment {
    var filename: String = ""
    var launchPath: String = ""
}
