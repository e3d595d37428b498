package com.obvotec.agylia.agylia.auth

import java.io.Serializable

/**
 * The outcome of the SSO sign-in, handed back in an Intent. Implements Serializable, so every
 * field added here must be serializable too.
 */
class AuthenticationActivityResult : Serializable {
    private var accessToken: String? = null

    fun setAccessToken(accessToken: String) {
        this.accessToken = accessToken
    }

}
