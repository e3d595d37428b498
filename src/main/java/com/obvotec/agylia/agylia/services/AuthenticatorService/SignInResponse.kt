/*
 * Realm model that SignInUser's callback receives, holding user name, id, scope, lrsConfig and an
 * isSSO flag that defaults to false.
 */
package com.obvotec.agylia.agylia.services.AuthenticatorService

import com.obvotec.agylia.agylia.Data.LrsConfig

import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class SignInResponse : RealmObject(), RealmModel {
    lateinit var userName: String
    lateinit var userId: String
    lateinit var scope: String
    lateinit var lrsConfig: LrsConfig
    var isSSO: Boolean = false
}
