/*
 * Shows an RSS feed as a list whose rows open the item's link in HTMLActivity. onViewCreated
 * rewrites the feed URL's scheme to https, then reads and parses the feed on the IO dispatcher.
 * The adapter is set back on the main thread. The coroutine is tied to the view's lifecycle, and
 * readFeed does a single streaming pull parse that yields one RssItem per item element.
 */
package com.obvotec.agylia.agylia.HomeActivity.rssfragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Xml
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.HTMLActivity
import com.obvotec.agylia.agylia.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.xmlpull.v1.XmlPullParser

import java.net.URL

/**
 * Lists the items of the RSS feed a "feed://" tile names (FEED_URL); a tap opens the item's link.
 */
class RssFragment : Fragment() {

    companion object {
        const val TITLE = "TITLE"
        const val FEED_URL = "FEED_URL"
        private const val TAG = "RssFragment"
    }

    /**
     * Fields default to "", so a missing title, link or pubDate shows as empty.
     */
    class RssItem(var title: String = "", var link: String = "", var date: String = "")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rss, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = requireArguments().getString(TITLE)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }

        val list = view.findViewById<RecyclerView>(R.id.rss_list)
        list.layoutManager = LinearLayoutManager(context)
        list.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))

        // feed://host/path is read over https
        val url = Uri.parse(requireArguments().getString(FEED_URL)).buildUpon().scheme("https").build().toString()
        // Because the coroutine is scoped to the view lifecycle, a feed that arrives after the
        // view is destroyed never touches list.
        viewLifecycleOwner.lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                // Any read or parse error yields an empty list, so the screen shows no rows
                // instead of crashing.
                try {
                    readFeed(url)
                } catch (e: Exception) {
                    Log.e(TAG, "Unable to read feed $url", e)
                    ArrayList<RssItem>()
                }
            }
            list.adapter = RssAdaptor(items)
        }
    }

    private fun readFeed(url: String): List<RssItem> {
        val items = ArrayList<RssItem>()
        // use closes the network stream even when parsing throws.
        URL(url).openStream().use { stream ->
            val parser = Xml.newPullParser()
            // A null encoding lets the parser detect the encoding from the XML itself.
            parser.setInput(stream, null)
            var item: RssItem? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                // title, link and pubDate are kept only while an item is open. The channel's own
                // title comes before any item, finds item null and is skipped.
                if (event == XmlPullParser.START_TAG) {
                    when (parser.name) {
                        "item" -> item = RssItem()
                        "title" -> item?.title = parser.nextText()
                        "link" -> item?.link = parser.nextText()
                        "pubDate" -> item?.date = parser.nextText()
                    }
                } else if (event == XmlPullParser.END_TAG && parser.name == "item" && item != null) {
                    // An item is stored only at its closing tag. Clearing it afterwards makes tags
                    // between items, or after the last one, be ignored.
                    items.add(item)
                    item = null
                }
                event = parser.next()
            }
        }
        return items
    }

    inner class RssAdaptor(private val items: List<RssItem>) : RecyclerView.Adapter<RssAdaptor.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.rss_title)
            val date: TextView = view.findViewById(R.id.rss_date)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rss_item, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            holder.date.text = item.date
            // A tap hands the link to HTMLActivity under the "URL" extra; an item without a link
            // passes "".
            holder.itemView.setOnClickListener {
                val intent = Intent(requireActivity(), HTMLActivity::class.java)
                intent.putExtra("URL", item.link)
                startActivity(intent)
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }
}
