package com.obvotec.agylia.agylia.CustomUi

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputLayout

/**
 * A TextInputLayout whose hint is translated whenever it is set, from XML or from code.
 */
class TranslatedTextInputLayout(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs) {

    override fun setHint(hint: CharSequence?) {
        val activity = context.baseActivity()
        if (hint != null && activity != null) {
            super.setHint(activity.translateString(hint.toString()))
        } else {
            super.setHint(hint)
        }
    }
}
