package com.obvotec.agylia.agylia.LoginFlow.Register

import java.io.Serializable

/**
 * The profile fields a user has, in display order.
 */
class Field : Serializable {
    var fields: ArrayList<ProfileField> = ArrayList()
}
