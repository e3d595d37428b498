package com.obvotec.agylia.agylia.services.AuthenticatorService

/**
 * Answer of the authenticate call. status is one of "Success", "Locked", "InvalidPassword",
 * "RequiresApproval" or "NotFound"; any other text is shown as it is.
 */
class AuthResponse {
    var status: String = ""
}
