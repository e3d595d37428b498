package com.obvotec.agylia.agylia.LoginFlow

/**
 * The login controller's service slot; the controller holds one but never calls it.
 */
class LoginService
