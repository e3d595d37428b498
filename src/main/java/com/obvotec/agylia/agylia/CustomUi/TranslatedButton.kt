package com.obvotec.agylia.agylia.CustomUi

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

/**
 * A Button that translates its own text when inflated.
 */
class TranslatedButton(context: Context, attrs: AttributeSet?) : AppCompatButton(context, attrs) {

    init {
        context.baseActivity()?.translateView(this)
    }
}
