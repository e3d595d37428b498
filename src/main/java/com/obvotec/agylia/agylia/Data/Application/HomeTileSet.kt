package com.obvotec.agylia.agylia.Data.Application

import android.net.Uri
import io.realm.RealmList
import io.realm.RealmObject

/**
 * The tiles shown to one audience: name is "authenticated" or "unauthenticated".
 */
open class HomeTileSet : RealmObject() {
    var name: String? = null
    var tiles: RealmList<HomeTile> = RealmList()

    /**
     * The action of the first tile whose action has the scheme "sso" (sso://<client id>/<domain>/<tenant>),
     * or "" when no tile signs in through SSO.
     */
    fun findSSOTileAction(): String =
        tiles.firstOrNull { Uri.parse(it.action).scheme == "sso" }?.action ?: ""
}
