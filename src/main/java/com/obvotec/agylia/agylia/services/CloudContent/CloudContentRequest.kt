package com.obvotec.agylia.agylia.services.CloudContent

/**
 * Asks for a signed address of one file. Gson writes {"filename":…,"bucket":…} and adds "itemId"
 * when the file belongs to a catalogue item.
 */
class CloudContentRequest(var filename: String, var bucket: String, var itemId: String? = null)
