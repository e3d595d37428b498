/*
 * Shows a list of config item names as clickable rows; tapping one asks the LoginController to
 * open that item under basefolder, which defaults to "user-info".
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.R

open class ConfigAdaptor(internal var loginController: LoginController, internal var items: ArrayList<String>, private val basefolder: String = "user-info") : RecyclerView.Adapter<ConfigAdaptor.ViewHolder>() {

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        var itemTitle: TextView

        init {
            itemTitle = v.findViewById<TextView>(R.id.item_txt)
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.user_info_button_layout, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val txt = holder.itemTitle
        // The raw name set below is shown first; the posted runnable runs after binding and swaps
        // in the translated text.
        txt.post { txt.setText(loginController.activity.translateString(txt.getText().toString())) }
        // The position captured at bind time picks the item that is opened.
        txt.setOnClickListener { loginController.openConfig(basefolder, items.get(position)) }
        txt.setText(items.get(position))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
