package com.obvotec.agylia.agylia.LoginFlow.Register

import com.obvotec.agylia.agylia.LoginFlow.ConfigAdaptor
import com.obvotec.agylia.agylia.LoginFlow.LoginController

/**
 * The legal documents listed on the login and register screens: ConfigAdaptor over "legal-info".
 */
class RegisterItemsAdaptor(loginController: LoginController, items: ArrayList<String>) :
    ConfigAdaptor(loginController, items, "legal-info")
