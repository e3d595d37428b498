package com.obvotec.agylia.agylia.LoginFlow.Register

import java.util.HashMap

/**
 * Body of users/register: {"params":{"username", "password", "profile":{field name: value}}}.
 * Without a password (null) the server updates the existing user.
 */
open class RegisterUserBody(username: String, password: String?, profile: Map<String, Any?>) {

    internal var params: HashMap<String, Any?> = HashMap()

    init {
        params["username"] = username
        params["password"] = password
        params["profile"] = HashMap(profile)
    }
}
