package com.obvotec.agylia.agylia.tincan.Manifest

import org.w3c.dom.Document
import org.w3c.dom.Element

/**
 * imsmanifest.xml of a SCORM package: the launch file is the href of the resource that the first
 * organisation item refers to.
 */
class ScormManifest(folder: String) : ContentManifest(folder, "imsmanifest.xml") {

    override fun findLaunchFile(document: Document): String {
        val items = document.getElementsByTagName("item")
        val resources = document.getElementsByTagName("resource")
        for (i in 0 until items.length) {
            val ref = (items.item(i) as Element).getAttribute("identifierref")
            if (ref.isEmpty()) {
                continue
            }
            for (j in 0 until resources.length) {
                val resource = resources.item(j) as Element
                if (resource.getAttribute("identifier") == ref) {
                    return resource.getAttribute("href")
                }
            }
        }
        return ""
    }
}
