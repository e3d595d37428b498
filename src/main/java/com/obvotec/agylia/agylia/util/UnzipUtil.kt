/*
 * Extracts a zip file's entries into a target directory, copying each file through an 8192-byte
 * buffer. Entries resolving outside the target are refused, missing directories are created, and
 * failures surface as IOException.
 */
package com.obvotec.agylia.agylia.util

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * UnzipUtil
 *
 *
 * The [UnzipUtil] singleton owns methods for unzipping files.
 */

object UnzipUtil {
    @Throws(IOException::class)
    fun unzip(zipFile: String, targetDirectory: String) {
        var zin: ZipInputStream? = null
        try {
            zin = ZipInputStream(BufferedInputStream(FileInputStream(zipFile)))
            val buffer = ByteArray(8192)
            var ze: ZipEntry? = zin.nextEntry
            // entries must stay inside the target directory
            val targetPath = File(targetDirectory).canonicalPath
            while (ze != null) {
                val file = File(targetDirectory, ze.name)
                val dirPath = file.canonicalPath
                // Canonical paths resolve ".." and links, so an entry named "../x" lands outside
                // the target and is rejected; the separator suffix stops a sibling like "target2"
                // from passing.
                if (dirPath != targetPath && !dirPath.startsWith(targetPath + File.separator))
                    throw SecurityException("Unzip issues found")

                // Creating the parent for file entries lets archives without directory entries
                // still extract.
                val dir = if (ze.isDirectory) file else file.parentFile

                if (!dir.isDirectory && !dir.mkdirs())
                    throw FileNotFoundException("Failed to ensure directory: " + dir.absolutePath)

                if (ze.isDirectory) {
                    ze = zin.nextEntry
                    continue
                }
                FileOutputStream(file).use { fileout ->
                    var count = zin.read(buffer)
                    while (count != -1) {
                        fileout.write(buffer, 0, count)
                        count = zin.read(buffer)
                    }
                }
                ze = zin.nextEntry
            }
        } catch (e: Exception) {
            // This also wraps the SecurityException above, so callers see only IOException; the
            // stream is closed in finally either way.
            throw IOException(e)
        } finally {
            zin?.close()
        }
    }
}
