package com.obvotec.agylia.agylia.CustomUi

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that translates its own text when inflated, and again on translate().
 */
class TranslatedTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        translate()
    }

    fun translate() {
        context.baseActivity()?.translateView(this)
    }
}
