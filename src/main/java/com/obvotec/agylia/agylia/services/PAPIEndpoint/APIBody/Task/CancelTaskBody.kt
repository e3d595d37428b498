package com.obvotec.agylia.agylia.services.PAPIEndpoint.APIBody.Task

/** The same request parameters as SetTaskBody, sent to the cancel endpoint. */
class CancelTaskBody(itemId: String, userRef: String, text: String, action: String) : SetTaskBody(itemId, userRef, text, action)
