/*
 * Groups four mutable strings that its one constructor sets together; being Serializable lets an
 * instance be stored in an Android Bundle or Intent extra.
 */
package com.obvotec.agylia.agylia.auth

import java.io.Serializable

class AuthenticationActivitySetup : Serializable {
    var client: String

    var clientId: String

    var domain: String

    var connection: String

    constructor(client: String, clientId: String, domain: String, connection: String) {
        this.client = client
        this.clientId = clientId
        this.domain = domain
        this.connection = connection
    }

}
