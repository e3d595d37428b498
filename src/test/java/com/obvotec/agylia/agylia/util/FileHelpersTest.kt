/*
 * Unit tests for unzipping, SHA-1 hex, recursive delete and line reading, all run on files inside
 * a TemporaryFolder that is removed after each test.
 */
package com.obvotec.agylia.agylia.util

import com.obvotec.agylia.agylia.reachcore.helpers.Sha1Helper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class FileHelpersTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun zip(vararg entries: Pair<String, String>): File {
        // The fixed name means zip can be called only once per test; a second newFile with the
        // same name throws.
        val f = tmp.newFile("bundle.zip")
        ZipOutputStream(FileOutputStream(f)).use { zout ->
            for ((name, text) in entries) {
                zout.putNextEntry(ZipEntry(name))
                zout.write(text.toByteArray())
                zout.closeEntry()
            }
        }
        return f
    }

    @Test
    fun unzipCreatesFoldersTheArchiveOmits() {
        val out = tmp.newFolder("files")
        // The archive has file entries only and no directory entries, so unzip must create
        // legal-info and legal-info/terms itself.
        UnzipUtil.unzip(zip("legal-info/order.txt" to "terms\n", "legal-info/terms/terms.html" to "<p>t</p>").path, out.path)
        assertEquals("terms\n", File(out, "legal-info/order.txt").readText())
        assertEquals("<p>t</p>", File(out, "legal-info/terms/terms.html").readText())
    }

    @Test
    fun unzipRefusesEntriesOutsideTheTarget() {
        val out = tmp.newFolder("out")
        // An entry path starting with "../" would land beside out, so unzip must throw IOException
        // and write nothing there.
        assertTrue(runCatching { UnzipUtil.unzip(zip("../out2/evil.txt" to "x").path, out.path) }.exceptionOrNull() is IOException)
        assertFalse(File(tmp.root, "out2/evil.txt").exists())
    }

    @Test
    fun sha1IsLowercaseHexOfUtf8() {
        // Pins the exact digest of a three-letter ASCII string, which checks both lowercase output
        // and byte encoding.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Sha1Helper.hexStringFromString("abc"))
    }

    @Test
    fun deleteRecursiveRemovesNestedFolders() {
        val root = tmp.newFolder("locales.bundle")
        File(root, "a/b").mkdirs()
        File(root, "a/b/Localizable.strings").writeText("x")
        FileUtil.deleteRecursive(root)
        assertFalse(root.exists())
    }

    @Test
    fun readLineFromFileIsZeroBased() {
        val f = tmp.newFile("link.link")
        f.writeText("https://example.invalid/doc\nsecond\n")
        // Index 1 returns the second line, showing that counting starts at zero.
        assertEquals("second", FileUtil.readLineFromFile(1, f.path))
        // A file that does not exist makes the read fail instead of returning a value.
        assertTrue(runCatching { FileUtil.readLineFromFile(0, File(tmp.root, "none").path) }.isFailure)
    }
}
