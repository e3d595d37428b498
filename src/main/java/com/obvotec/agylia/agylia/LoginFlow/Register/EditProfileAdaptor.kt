/*
 * Binds each ProfileField to a row whose layout depends on its type. Each row shows the pending
 * edit from the shared values map, or else the user's stored profile value, and writes edits back
 * into that same map. The fragment receives the whole map when submit is tapped. Multi-choice
 * results and map-picked locations instead go to the fragment straight away through
 * updateUserMultiSelect and updateUserLocation. Tapping into a postcode field passes the holder,
 * field and edit text to the HomeActivity, which must be the context, so it can fetch the user's
 * location.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.CustomUi.TranslatedTextInputLayout
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.LoginFlow.EditProfileFragment
import com.obvotec.agylia.agylia.LoginFlow.profileNameKeys
import com.obvotec.agylia.agylia.R
import com.google.android.material.textfield.TextInputEditText

/**
 * The edit twin of RegisterFieldsAdaptor: the same row layouts, filled from the user's profile and
 * keyed by field name. Text and choice edits are sent with the form's submit button, a multi-choice
 * edit and a postcode picked on the map are sent at once.
 */
class EditProfileAdaptor(val context: Context, private val user: UserProfile?, private val fragment: EditProfileFragment,
                         private val fields: Field, private val values: LinkedHashMap<String, Any>) :
    RecyclerView.Adapter<EditProfileAdaptor.ViewHolder>() {

    init {
        // This runs in the constructor, so the adaptor can only be built once the fragment's view
        // exists; requireView throws otherwise. The button is disabled on tap and not enabled
        // again here. values is passed as the live map, so every edit made so far is sent.
        fragment.requireView().findViewById<Button>(R.id.submitButton).setOnClickListener { button ->
            button.isEnabled = false
            fragment.updateUserValue(values)
        }
    }

    /** The key the profile and the back end keep the field's value under. */
    private fun key(field: ProfileField): String = profileNameKeys[field.name] ?: field.name

    /**
     * A pending edit wins over the stored profile. With values["cn"] = "Ann" and profile cn =
     * "Anne", the name row shows "Ann". Both lookups go through key(), so a field named "name" is
     * read under "cn".
     */
    private fun currentValue(field: ProfileField): Any? {
        return values[key(field)] ?: user?.profile?.get(key(field))
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Set on every bind, so a recycled holder's text watcher writes under the field it shows
         * now. Text changes that happen before the first bind are ignored.
         */
        var field: ProfileField? = null

        /**
         * What the map dialog last wrote: the postcode under the field's label, plus "geoLocation",
         * "geoAdmin_district" and "geoCcg".
         */
        private val locationValues = HashMap<String, Any>()

        init {
            // The watcher is attached once per holder, when the holder is created; choice and
            // multi-choice layouts have no fieldEditText and get no watcher. Every text change,
            // including the setText in bindText, writes the text into values under key(field), so
            // binding a row records its shown value as pending.
            itemView.findViewById<TextInputEditText?>(R.id.fieldEditText)?.doAfterTextChanged { text ->
                val field = this.field ?: return@doAfterTextChanged
                values[key(field)] = text.toString()
                // Once locationValues holds anything, the next text change sends a copy of it,
                // with the entry under the field's label renamed to the field's name. For example,
                // {"Postcode": "AB1", "geoCcg": …} for a field named "postcode" is sent as
                // {"postcode": "AB1", "geoCcg": …}.
                if (locationValues.isNotEmpty()) {
                    val location = LinkedHashMap<String, Any>()
                    for ((key, value) in locationValues) {
                        location[if (key == field.label) field.name else key] = value
                    }
                    // Cleared after sending, so later typing in the field does not send the
                    // location again.
                    locationValues.clear()
                    fragment.updateUserLocation(location)
                }
            }
        }

        /**
         * Types other than the three listed bind nothing beyond field; getItemViewType gives those
         * rows the empty_list_view layout.
         */
        fun bind(field: ProfileField) {
            this.field = field
            when (field.type) {
                "Choice" -> bindChoice(field)
                "MultiChoice" -> bindMultiChoice(field)
                "Text" -> bindText(field)
            }
        }

        /**
         * RegisterFieldsAdaptor's map dialog, which never uses its fragment. The postcode it puts
         * in the field sends the new location.
         */
        fun showMap(field: ProfileField, postcodeInputField: TextInputEditText) {
            // Clearing first drops an earlier pick. The temporary RegisterFieldsAdaptor holder is
            // given this holder's locationValues map, and that is how the text watcher above sees
            // what the dialog wrote.
            locationValues.clear()
            RegisterFieldsAdaptor.ViewHolder(itemView, locationValues, RegisterFragment(), context).showMap(field, postcodeInputField)
        }

        private fun bindText(field: ProfileField) {
            val editText = itemView.findViewById<TextInputEditText>(R.id.fieldEditText)
            itemView.findViewById<TranslatedTextInputLayout>(R.id.fieldLayout).hint = field.label
            editText.setText(currentValue(field)?.toString() ?: "")
            // The postcode match ignores case. On focus the field cannot be typed in: the holder,
            // field and edit text are stored on the HomeActivity, getUserLocation is called, and
            // focus is dropped at once. The cast throws if the context is not a HomeActivity.
            if (field.name.lowercase() == "postcode") {
                editText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        val activity = context as HomeActivity
                        activity.editViewHolder = this
                        activity.field = field
                        activity.itemView = editText
                        activity.getUserLocation()
                        editText.clearFocus()
                    }
                }
            } else {
                // Holders are recycled, so other text fields clear any focus listener and compound
                // drawables left over from a postcode row this holder showed before.
                editText.onFocusChangeListener = null
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }

        private fun bindChoice(field: ProfileField) {
            itemView.findViewById<TextView>(R.id.choice_item_txt).text = field.label
            val choices = itemView.findViewById<Spinner>(R.id.choices_lst)
            choices.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, field.supportedValues)
            // indexOf compares the current value with each choice using equals. A null value, or
            // one that is not among supportedValues, gives -1, and then no selection is set.
            val selected = field.supportedValues.indexOf(currentValue(field))
            if (selected >= 0) {
                choices.setSelection(selected)
            }
            choices.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Each selection replaces the pending value with the chosen string.
                    values[field.name] = field.supportedValues[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }

        private fun bindMultiChoice(field: ProfileField) {
            val text = itemView.findViewById<TextView>(R.id.selected_values)
            val current = currentValue(field)
            // A stored list ["A", "B"] and a string "A, B" both give ["A", "B"], and null gives an
            // empty list. An empty string splits to [""], which is why the next line tests for any
            // non-empty entry before joining.
            val selected = if (current is List<*>) current.map { it.toString() } else current?.toString()?.split(", ") ?: emptyList()
            text.text = if (selected.any { it.isNotEmpty() }) selected.joinToString(", ") else field.label
            itemView.setOnClickListener {
                // One flag per supported value, true when that value is among the selections read
                // at bind. The array is rebuilt on every tap and the dialog toggles it in place,
                // so Cancel discards the changes.
                val checked = BooleanArray(field.supportedValues.size) { selected.contains(field.supportedValues[it]) }
                AlertDialog.Builder(context)
                    .setTitle(field.label)
                    .setMultiChoiceItems(field.supportedValues.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        val chosen = ArrayList(field.supportedValues.filterIndexed { index, _ -> checked[index] })
                        // On OK, supportedValues ["A", "B", "C"] with flags [true, false, true]
                        // gives ["A", "C"]. The list is stored in values, shown, and sent at once
                        // as a single-entry map; an empty choice is sent as an empty list and
                        // shows the label again.
                        values[field.name] = chosen
                        text.text = if (chosen.isEmpty()) field.label else chosen.joinToString(", ")
                        fragment.updateUserMultiSelect(linkedMapOf<String, Any>(field.name to chosen))
                    }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }
        }
    }

    /**
     * The layout resource id is the view type, as in RegisterFieldsAdaptor.
     */
    override fun getItemViewType(position: Int): Int {
        // A null or unknown type falls back to empty_list_view, which onCreateViewHolder inflates
        // like any other layout.
        return when (fields.fields[position].type) {
            "Choice" -> R.layout.register_choice_layout
            "MultiChoice" -> R.layout.register_multi_layout
            "Text" -> R.layout.register_field_layout
            else -> R.layout.empty_list_view
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is itself the layout resource id returned by getItemViewType.
        return ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(fields.fields[position])
    }

    override fun getItemCount(): Int {
        return fields.fields.size
    }
}
