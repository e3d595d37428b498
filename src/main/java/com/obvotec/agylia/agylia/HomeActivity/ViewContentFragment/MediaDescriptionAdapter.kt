/*
 * Gives the player notification the item's name as its title and its description as its text. No
 * tap intent and no large icon are supplied, so the notification has neither.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.app.PendingIntent
import android.graphics.Bitmap

import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerNotificationManager

/**
 * What the playback notification shows for a catalogue item: its name and description.
 */
class MediaDescriptionAdapter(private val item: CatalogueItem) : PlayerNotificationManager.MediaDescriptionAdapter {

    override fun getCurrentContentTitle(player: Player): CharSequence {
        return item.name
    }

    override fun createCurrentContentIntent(player: Player): PendingIntent? {
        // Null means tapping the notification opens nothing.
        return null
    }

    override fun getCurrentContentText(player: Player): CharSequence? {
        return item.description
    }

    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
        // Null means no large icon, and the callback is never used.
        return null
    }
}
