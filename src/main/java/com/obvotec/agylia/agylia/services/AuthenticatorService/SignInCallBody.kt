/*
 * Nests username and platform under params, which Gson serialises as the sign-in request body.
 */
package com.obvotec.agylia.agylia.services.AuthenticatorService

class SignInCallBody (username: String, platform: String) {
    internal var params: Body = Body(username,platform)

    internal inner class Body (var username:String, var platform: String){

    }
}
