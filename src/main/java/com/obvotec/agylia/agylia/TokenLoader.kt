/*
 * Strips English stop words from text for use in search strings. removeStopWords loads the word
 * list from the stopwords-en.txt asset on each call, splits the input on whitespace and drops any
 * word that exactly matches a list entry.
 */
package com.obvotec.agylia.agylia

import android.content.Context

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object TokenLoader {
    @Throws(IOException::class)
    fun getStopwords(context: Context): ArrayList<String> {
        val lines: ArrayList<String> = ArrayList()
        BufferedReader(InputStreamReader(context.assets.open("stopwords-en.txt"), "UTF-8")).use { reader ->
            reader.lineSequence().forEach { line: String ->
                lines.add(line)
            }
        }
        return lines
    }

    @Throws(IOException::class)
    fun removeStopWords(context: Context, str: String?): String {
        val words:ArrayList<String> = ArrayList()
        val stopwords = getStopwords(context)
        var trimmed = ""

        val text = str ?: ""
        trimmed = text.trim {it <= ' '  }.toString()

        val uwords = trimmed.replace("\\s+".toRegex(),
                " ")
        var value =  uwords.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (item in value){
            words.add(item)
        }
        var i = 0
        val size = stopwords.size
        while (i < size) {
            // Matching is exact and case-sensitive; remove drops one occurrence at a time, so the
            // loop clears repeats.
            while (words.contains(stopwords[i])) {
                words.remove(stopwords[i])
            }
            i++
        }
        var cleaned = ""
        var i2 = 0
        val size2 = words.size
        while (i2 < size2) {
            // Every kept word gets a trailing space, so "the cat sat" with "the" listed gives "cat
            // sat ", and empty input gives "".
            cleaned = cleaned + words[i2] + " "
            i2++
        }
        return cleaned
    }
}
