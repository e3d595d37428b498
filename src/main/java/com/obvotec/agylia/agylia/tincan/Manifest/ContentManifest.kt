package com.obvotec.agylia.agylia.tincan.Manifest

import android.util.Log
import org.w3c.dom.Document
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

/**
 * The manifest file named fileName in a downloaded package under folder, found at its top or in a
 * sub folder. manifestFolder is the manifest's folder relative to folder, ending with "/" ("" at the
 * top); launchFile is the file the package starts from, relative to manifestFolder.
 */
abstract class ContentManifest(folder: String, fileName: String) {
    var manifestFolder: String = ""
    var launchFile: String = ""

    init {
        val root = File(folder)
        val manifest = root.walkTopDown().firstOrNull { it.isFile && it.name == fileName }
        if (manifest == null) {
            Log.w("ContentManifest", "no $fileName in $folder")
        } else {
            val relative = manifest.parentFile!!.relativeTo(root).path
            manifestFolder = if (relative.isEmpty()) "" else "$relative/"
            try {
                launchFile = findLaunchFile(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest))
            } catch (e: Exception) {
                Log.e("ContentManifest", "unable to read " + manifest.path, e)
            }
        }
    }

    protected abstract fun findLaunchFile(document: Document): String
}
