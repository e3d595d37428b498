package com.obvotec.agylia.agylia.util

import android.graphics.Color

/**
 * Reads the theme's colour text: "rgba(r, g, b, a)" with r, g, b from 0 to 255 and a from 0 to 1,
 * "rgb(r, g, b)", or "#RRGGBB" / "#AARRGGBB".
 */
object ColorParsing {
    @JvmStatic
    fun ParseRGBA(color: String): Int {
        val text = color.trim()
        if (text.startsWith("#")) {
            return Color.parseColor(text)
        }
        val parts = text.substringAfter("(").substringBefore(")").split(",").map { it.trim() }
        val alpha = if (parts.size > 3) Math.round(parts[3].toFloat() * 255) else 255
        return Color.argb(alpha, parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
    }
}
