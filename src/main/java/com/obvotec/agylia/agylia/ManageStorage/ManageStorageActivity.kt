/*
 * Asks Realm for every CatalogueItem whose downloadState is QUEUED, DOWNLOADING, PROCESSING or
 * DOWNLOADED and lists the results through ManageStoreListAdapter, with one click listener that
 * opens an item and one that deletes it. While the activity is resumed, a local broadcast receiver
 * passes each item's download progress to the adapter and redraws the list. Opening builds a
 * HomeActivityController for each tap and picks a viewer from the item's type.
 */
package com.obvotec.agylia.agylia.ManageStorage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.PDFViewer
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.HomeActivity.HomeActivityController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.DownloadManager
import com.obvotec.agylia.agylia.util.IRecyclerViewClickListener

/**
 * The items stored on the device, queued or downloading: a tap opens one offline, its download
 * icon deletes it.
 */
class ManageStorageActivity : BaseActivity() {

    /**
     * Set in onCreate. The receiver that uses it is registered only in onResume, which always
     * follows onCreate, so the receiver never finds it unset.
     */
    private lateinit var adapter: ManageStoreListAdapter

    private val progressReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without an "id" are ignored, and a missing progress counts as 0.
            // notifyDataSetChanged redraws every row for each update.
            adapter.updateMap(intent.getStringExtra("id") ?: return, intent.getIntExtra("progress", 0))
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_storage_layout)
        supportActionBar?.title = translateString("Manage storage")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // realmDB!! throws if the activity has no database. Whether the empty message shows is
        // decided once, from this query, when the activity is created.
        val items = realmDB!!.realm.where(CatalogueItem::class.java)
            .`in`("downloadState", arrayOf("QUEUED", "DOWNLOADING", "PROCESSING", "DOWNLOADED"))
            .findAll()
        val emptyText = findViewById<TextView>(R.id.empty_txt)
        translateView(emptyText)
        emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE

        adapter = ManageStoreListAdapter(this, items,
            object : IRecyclerViewClickListener {
                override fun onClick(view: View, position: Int) {
                    // Negative positions are skipped. items[position]!! expects the position to
                    // match a row of the query results.
                    if (position >= 0) open(items[position]!!)
                }
            },
            object : IRecyclerViewClickListener {
                override fun onClick(view: View, position: Int) {
                    if (position >= 0) adapter.deleteItem(position)
                }
            })
        val list = findViewById<RecyclerView>(R.id.storage_list)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
    }

    /**
     * Opens a stored item without the home screen's navigation: courses in the content player,
     * pdfs in the viewer, videos full screen and other files in an outside app.
     */
    private fun open(item: CatalogueItem) {
        val controller = HomeActivityController(this)
        val path = item.getDownloadLocation(this)
        when {
            // The course check comes first, so a package.zip item opens as a course even when its
            // friendlyType is PDF or Video.
            item.type == CatalogueItem.TYPE_TINCAN || item.type == CatalogueItem.TYPE_SCORM || item.originalFilename.contains("package.zip") ->
                controller.openCourse(item, item.isDownloaded(this))
            item.friendlyType == "PDF" -> {
                val intent = Intent(this, PDFViewer::class.java)
                intent.putExtra("FILE", path)
                intent.putExtra("TITLE", item.name)
                startActivity(intent)
            }
            // Video and audio both open in the full-screen player, starting at position 0.
            item.friendlyType == "Video" || item.friendlyType == "Audio" -> controller.openFullScreenVideo(item, path, 0)
            else -> controller.openFile(path)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and removed in onPause, so progress updates the list only while
        // it is on screen, and each registration has a matching unregister.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, IntentFilter(DownloadManager.itemStatusIntentAction))
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The action bar's up arrow behaves like back.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
