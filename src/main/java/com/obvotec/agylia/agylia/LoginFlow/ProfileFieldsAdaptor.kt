package com.obvotec.agylia.agylia.LoginFlow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.LoginFlow.Register.ProfileField
import com.obvotec.agylia.agylia.R

/**
 * Admin-only fields are not shown on the profile screen.
 */
val profileFieldFilter: (ProfileField) -> Boolean = { it.isAdminOnly }

/**
 * ProfileFragment shows the back end's name fields under these names; the profile and the back end
 * keep the back end's own keys.
 */
val profileNameKeys = mapOf("name" to "cn", "surname" to "sn", "forename" to "givenName")

/**
 * The profile screen's rows: each field's label and the user's value for it.
 */
class ProfileFieldsAdaptor(private val activity: BaseActivity?, private val userProfile: UserProfile, private val fields: List<ProfileField>) :
    RecyclerView.Adapter<ProfileFieldsAdaptor.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById(R.id.field_label)
        val value: TextView = view.findViewById(R.id.field_value)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.profile_field_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val field = fields[position]
        holder.label.text = activity?.translateString(field.label) ?: field.label
        holder.value.text = when (field.name) {
            "name" -> userProfile.name
            "surname" -> userProfile.surname
            "forename" -> userProfile.forname
            else -> userProfile.profile[field.name]?.toString()
        } ?: ""
    }

    override fun getItemCount(): Int {
        return fields.size
    }
}
