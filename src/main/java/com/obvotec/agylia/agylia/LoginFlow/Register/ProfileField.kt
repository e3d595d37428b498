package com.obvotec.agylia.agylia.LoginFlow.Register

import java.io.Serializable

/**
 * One profile field as the server describes it. type is "Text", "Choice" or "MultiChoice";
 * supportedValues are the choices; validationExpression is a regular expression for text.
 */
class ProfileField : Serializable {
    var name: String = ""
    var label: String = ""
    var type: String? = null
    var validationExpression: String? = null
    var supportedValues: List<String> = ArrayList()
    var isAdminOnly: Boolean = false
}
