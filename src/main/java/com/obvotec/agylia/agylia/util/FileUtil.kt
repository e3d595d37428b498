package com.obvotec.agylia.agylia.util

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * FileUtil
 *
 *
 * The [FileUtil] singleton owns methods for file interaction.
 */
object FileUtil {

    /**
     * This function would be used to extract a string from a specific line in a file.
     * For example readLineFromFile(1, "/sdcard/file.txt") reads the second line of that file.
     *
     * @param lineNum : Integer
     * @param path : String
     * @return String
     */
    @Throws(
        IOException::class
    )
    /**
     * lineNum is zero-based. A missing file yields no lines, so any lineNum throws
     * IndexOutOfBoundsException.
     */
    fun readLineFromFile(lineNum: Int, path: String): String {
        val lines = ArrayList<String>()
        val mFile = File(path)
        if (mFile.exists()) {
            val fileInputStream = FileInputStream(mFile)
            val ir = InputStreamReader(fileInputStream)
            val br = BufferedReader(ir)

            var line: String? = br.readLine()
            while (null != line) {
                lines.add(line)
                line = br.readLine()
            }
        }
        return lines[lineNum]
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Failed
     * deletes are ignored.
     */
    fun deleteRecursive(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory)
            for (child in fileOrDirectory.listFiles())
                deleteRecursive(child)

        fileOrDirectory.delete()
    }

}
