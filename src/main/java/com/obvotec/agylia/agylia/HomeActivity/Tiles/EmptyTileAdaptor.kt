/*
 * Shows a single fixed row whose message is looked up under a fixed key. The lookup tries the
 * application's translation map first and falls back to its replacement map. The tile, fragment
 * and context are passed in, but binding reads only the application.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.R

/**
 * The single row a tile with no items shows: the "getting started" empty message.
 */
class EmptyTileAdaptor(val context: Context, val fragment: TileDetailFragment, val homeTile: HomeTile) :
    RecyclerView.Adapter<EmptyTileAdaptor.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.empty_txt)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.empty_tile_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app = context.applicationContext as AgyliaApplication
        // If both maps lack the key, the text is set to null and the row shows nothing.
        holder.text.text = app.translationMap[EMPTY_KEY] ?: app.replacmentMap[EMPTY_KEY]
    }

    override fun getItemCount(): Int {
        // There is always exactly one row, so the list shows the message even though the tile has
        // no items.
        return 1
    }

    companion object {
        private const val EMPTY_KEY = "welcome-getting-started-empty"
    }
}
