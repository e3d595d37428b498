package com.obvotec.agylia.agylia.HomeActivity.Search

/**
 * Which list a search option came from: a category or a display type.
 */
enum class SearchType {
    CATEGORY, TYPE
}
