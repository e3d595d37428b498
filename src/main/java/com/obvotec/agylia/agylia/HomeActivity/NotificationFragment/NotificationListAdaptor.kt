/*
 * Binds each stored notification to a row with its message and date, styled by whether it has been
 * read. Tapping a row sets read inside a Realm transaction and stores the notification through
 * RealmDB. It then greys the row at once, opens the linked content through HomeActivity when
 * contentRef is set, and cancels the system notification with the same id. The context must be a
 * HomeActivity for the tap to work, since it is cast both to BaseActivity and to HomeActivity.
 */
package com.obvotec.agylia.agylia.HomeActivity.NotificationFragment

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.StoredNotification
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R

class NotificationListAdaptor(private val notifications:ArrayList<StoredNotification>,
                                   private val context: Context):
    RecyclerView.Adapter<NotificationListAdaptor.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.notification_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.textView.text = notifications[position].message
        holder.dateView.text = notifications[position].date

        // Unread rows get black text and a primary-coloured date, while read rows are all
        // materialGrey400.
        if(!notifications[position].read) {
            holder.textView.setTextColor(Color.BLACK)
            holder.dateView.setTextColor(context.resources.getColor(R.color.colorPrimary))
        } else {
            holder.textView.setTextColor(context.resources.getColor(R.color.materialGrey400))
            holder.dateView.setTextColor(context.resources.getColor(R.color.materialGrey400))

        }

        // Rows with no contentRef have the date view's compound drawables removed.
        if(notifications[position].contentRef.isEmpty()) {
            holder.dateView.setCompoundDrawables(null,null, null, null)
        }

        holder.parent.setOnClickListener {
            val realmDB = (context as BaseActivity).realmDB!!
            val realm = realmDB.realm
            // read is changed inside executeTransaction, Realm's write block, before
            // storeNotification is called.
            realm!!.executeTransaction {
                notifications[position].read = true
            }

            realmDB.storeNotification(notifications[position])

            // The row is greyed directly rather than waiting for a rebind.
            holder.textView.setTextColor(context.resources.getColor(R.color.materialGrey400))
            holder.dateView.setTextColor(context.resources.getColor(R.color.materialGrey400))

            if(notifications[position].contentRef.isNotEmpty())
                (context as HomeActivity).openItemFromNotification(notifications[position].contentRef)

            val notificationManager = context.applicationContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // NotificationManager.cancel removes the tray notification posted with this id, if it
            // is still shown.
            notificationManager.cancel(notifications[position].id)

        }
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        var parent = view

        val textView: TextView = view.findViewById(R.id.notification_txt)
        val dateView: TextView = view.findViewById(R.id.date_txt)

    }
}
