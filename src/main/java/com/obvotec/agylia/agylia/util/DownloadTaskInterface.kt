/*
 * Callbacks through which a download reports progress, completion or failure.
 */
package com.obvotec.agylia.agylia.util

interface DownloadTaskInterface {

    fun downloadFinished()
    fun downloadProgress(lastStatus: Int)
    fun downloadFail()

}
