/*
 * Nests username and password under params for Gson to serialise as the login body.
 */
package com.obvotec.agylia.agylia.services.AuthenticatorService

class AuthCallBody (userName: String, password: String){
    var params: Body = Body(userName,password)
    inner class Body (var username: String, var password: String){

    }

}
