/*
 * Shows a progress screen for one catalogue item while it downloads, with the item looked up by
 * key in the realm database. newInstance stores the key in the arguments. onCreateView reads it
 * and loads the item before onViewCreated fills in the name, tints the bar with the theme colour
 * and wires cancel. Between onStart and onStop a local broadcast receiver forwards progress for
 * the matching item id to updateProgress. The first report of 100 percent sets needsToOpen on the
 * activity and navigates back.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.ColorParsing
import com.obvotec.agylia.agylia.util.DownloadManager

class DownloadItemFragment : Fragment() {

    /**
     * Stops a second back navigation when more than one report at or above 100 arrives; onStart
     * clears it.
     */
    internal var completed: Boolean = false
    internal var item: CatalogueItem? = null
    internal lateinit var progressUpdateReceiver: BroadcastReceiver
    internal lateinit var progressBar: ProgressBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val cancel = view.findViewById<TextView>(R.id.cancel_btn)
        val downloadingText = view.findViewById<TextView>(R.id.downloading_txt)
        progressBar = view.findViewById(R.id.progressBar)
        // The theme's primary colour must be non-null, or the !! when tinting the bar throws.
        val appTheme = (activity as BaseActivity).agyliaApplication.appTheme
        val color = appTheme?.primaryColor
        downloadingText.text = item!!.name
        val circular = progressBar.progressDrawable
        circular.setColorFilter(ColorParsing.ParseRGBA(color!!), PorterDuff.Mode.SRC_IN)
        // Cancel stops this item's download and then leaves the screen.
        cancel.setOnClickListener {
            (activity as BaseActivity).agyliaApplication.downloadManager.stopDownload(item!!)
            (activity as BaseActivity).onBackPressed()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.downloading_content_layout, container, false)
        // The arguments must hold the key, so the fragment has to be built through newInstance.
        val itemKey = this.arguments!!.getSerializable(ITEM_KEY) as String
        item = (activity as BaseActivity).realmDB!!.getBaseCatalogueItemViaKey(itemKey)
        return view
    }

    companion object {
        val ITEM_KEY = "catalogueItemId"


        fun newInstance(itemKey: String): DownloadItemFragment {

            val fragment = DownloadItemFragment()
            val args = Bundle()
            args.putSerializable(DownloadItemFragment.ITEM_KEY, itemKey)
            fragment.arguments = args

            return fragment

        }
    }

    override fun onStart() {
        super.onStart()
        progressUpdateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val id = intent.getStringExtra("id")
                // Ids match ignoring case. A broadcast with no id extra never matches, and one
                // with no progress extra reports 0.
                if (id.equals(item!!.id!!, ignoreCase = true)) {
                    val progress = intent.getIntExtra("progress", 0)
                    updateProgress(progress)
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(DownloadManager.itemStatusIntentAction)
        // A fresh receiver is registered on each start and removed in onStop, so updates only
        // arrive while the fragment is started.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(progressUpdateReceiver, intentFilter)
        completed = false
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(progressUpdateReceiver)
    }

    fun updateProgress(percent: Int) {
        progressBar.progress = percent
        // Example: 99 only moves the bar. The first 100 also flags the activity and goes back.
        // Later reports of 100 only move the bar.
        if (percent >= 100 && !completed) {
            (activity as BaseActivity).needsToOpen = true
           (activity as BaseActivity).onBackPressed()
            completed = true
        }
    }
}
