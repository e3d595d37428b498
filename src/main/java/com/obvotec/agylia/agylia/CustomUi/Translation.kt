package com.obvotec.agylia.agylia.CustomUi

import android.content.Context
import android.content.ContextWrapper

import com.obvotec.agylia.agylia.BaseActivity

/**
 * The BaseActivity behind a view's context, whose translateView/translateString the translated
 * views use. Null where the view is not hosted by one.
 */
internal tailrec fun Context.baseActivity(): BaseActivity? = when (this) {
    is BaseActivity -> this
    is ContextWrapper -> baseContext?.baseActivity()
    else -> null
}
