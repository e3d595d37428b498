package com.obvotec.agylia.agylia.HomeActivity.Tiles

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService

/**
 * Ends a tile screen's pull-to-refresh once the statement sync has finished, whatever its outcome.
 */
class StartSyncCallback(val application: AgyliaApplication, val fragment: TileFragment) : CatalogueService.UpdateCatalogueCallback {

    override fun onStatementSyncComplete(success: Boolean) {
        if (fragment.view != null) {
            fragment.fetchedCatalogue()
        }
    }
}
