/*
 * Holds a Vimeo video's renditions, read from the JSON "files" array into file.
 */
package com.obvotec.agylia.agylia.Data

import com.google.gson.annotations.SerializedName

/**
 * A Vimeo video: its downloadable renditions.
 */
class Vimeo {
    @SerializedName("files") var file: MutableList<VimeoFile>? = null

    class VimeoFile {
        var size: Long = 0
        var link: String? = null

        fun getsize(): Long = size
    }
}
