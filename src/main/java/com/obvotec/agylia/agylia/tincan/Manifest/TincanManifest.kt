package com.obvotec.agylia.agylia.tincan.Manifest

import org.w3c.dom.Document

/**
 * tincan.xml of a Tin Can package: the launch file is the text of the first launch element.
 */
class TincanManifest(folder: String) : ContentManifest(folder, "tincan.xml") {

    override fun findLaunchFile(document: Document): String {
        val launches = document.getElementsByTagName("launch")
        return if (launches.length > 0) launches.item(0).textContent.trim() else ""
    }
}
