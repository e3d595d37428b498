package com.obvotec.agylia.agylia.LoginFlow.Register

/**
 * The same body as RegisterUserBody without a password: the changed profile fields of userName.
 */
class UpdateUserBody(values: LinkedHashMap<String, Any>, userName: String) : RegisterUserBody(userName, null, values)
