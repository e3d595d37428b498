/*
 * Shows the stored notifications in a RecyclerView, in the reverse of the order
 * RealmDB.fetchNotifications returns them. The fragment owns one ArrayList and gives it to
 * NotificationListAdaptor by reference. Each reload therefore clears and refills that list in
 * place and then calls notifyDataSetChanged. Reloads happen on every onResume and whenever the
 * Realm results from notificationsRealmResult report a change.
 */
package com.obvotec.agylia.agylia.HomeActivity.NotificationFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.RealmDB
import io.realm.RealmResults

class NotificationFragment : Fragment() {

    private val notifications = ArrayList<StoredNotification>()

    internal var mAdapter: NotificationListAdaptor? = null


    /**
     * Held as a field so the change listener added in onViewCreated stays on an object the
     * fragment keeps.
     */
    lateinit var storedNotifications: RealmResults<StoredNotification>

    var realmDB: RealmDB? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_notification, container, false)
    }

    override fun onResume() {
        super.onResume()
        this.realmDB = (activity as BaseActivity).realmDB
        // Clearing first keeps repeated reloads from duplicating rows.
        this.notifications.clear()
        notifications.addAll(realmDB!!.fetchNotifications())
        notifications.reverse()

        // mAdapter is null until onViewCreated has built the list, and in that case the safe call
        // skips the refresh.
        mAdapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.realmDB = (activity as BaseActivity).realmDB
        this.storedNotifications = this.realmDB!!.notificationsRealmResult()
        storedNotifications.addChangeListener { _ ->
            // Reload the list, newest first, whenever the stored notifications change
            this.notifications.clear()
            notifications.addAll(realmDB!!.fetchNotifications())
            notifications.reverse()

            mAdapter?.notifyDataSetChanged()
        }

        // Set the adapter
        val notifationList = view.findViewById<RecyclerView>(R.id.notification_list)

        with(notifationList) {
            layoutManager = LinearLayoutManager(this@NotificationFragment.context)

            addItemDecoration(DividerItemDecoration(this.context,
                    (this.layoutManager as LinearLayoutManager).orientation))

            // The adapter keeps this same notifications list, which is why the in-place reloads
            // above are enough to update it.
            mAdapter = NotificationListAdaptor(notifications, requireContext())
            adapter = mAdapter
        }

        val titleTextView = view.findViewById<TextView>(R.id.title)
        // The text set in the layout is passed to translateString as the key.
        titleTextView.text = (activity as BaseActivity).translateString(titleTextView.text.toString())
    }
}
