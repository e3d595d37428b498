package com.obvotec.agylia.agylia.util

/**
 * Where an item's download stands. The names are stored as text (CatalogueItem.downloadState), so
 * they must not change.
 */
enum class DownloadState {
    DEFAULT, QUEUED, DOWNLOADING, PROCESSING, DOWNLOADED
}
