/*
 * Binds a list of Certification records to rows that show the name and a date line built from the
 * issue date and, when set, the expiry date. setCertificates swaps in a whole new list and redraws
 * every row. addContext supplies the activity that translates the labels; it is read again on each
 * bind, so it can be set before or after the list.
 */
package com.example.databinding.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Certification.Certification
import com.obvotec.agylia.agylia.R

/**
 * The certificates screen's rows: name, issue date and expiry date.
 */
class CertificateDataAdapter : RecyclerView.Adapter<CertificateDataAdapter.ViewHolder>() {

    /**
     * Null until addContext runs; until then the labels stay as the English words passed in.
     */
    private var activity: BaseActivity? = null
    private var certificates: List<Certification> = ArrayList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.cert_name)
        val date: TextView = view.findViewById(R.id.cert_date)
    }

    fun addContext(activity: BaseActivity) {
        this.activity = activity
    }

    fun setCertificates(certificates: List<Certification>) {
        this.certificates = certificates
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.certificate_item_layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val certificate = certificates[position]
        holder.name.text = certificate.name
        val issued = activity?.translateString("Issued") ?: "Issued"
        val expires = activity?.translateString("Expires") ?: "Expires"
        // A null expiresOn leaves only the issue half, e.g. "Issued <issuedOn>" instead of "Issued
        // <issuedOn> - Expires <expiresOn>".
        holder.date.text = if (certificate.expiresOn != null) "$issued ${certificate.issuedOn} - $expires ${certificate.expiresOn}" else "$issued ${certificate.issuedOn}"
    }

    override fun getItemCount(): Int {
        return certificates.size
    }
}
