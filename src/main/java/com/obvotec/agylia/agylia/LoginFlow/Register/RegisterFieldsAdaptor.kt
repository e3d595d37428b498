/*
 * Shows a list of registration profile fields in a RecyclerView and keeps what the user enters in
 * a values map that every row shares, keyed by field label. Each field gets a row layout chosen by
 * its type. Text rows are bound as editable inputs, Choice rows as spinners, and MultiChoice rows
 * as a tappable row that opens a selection dialog. Edits and selections also reach the
 * RegisterFragment through updateRegisterFields and checkFields. A postcode text row sends focus
 * to the HomeActivity, which can later open showMap, where lookups through PostcodeService fill
 * the postcode and three geo keys. The context must be a HomeActivity for postcode rows and the
 * map, and a BaseActivity for the multi-select dialog.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.TranslatedTextInputLayout
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PostcodeService.LatLonResult
import com.obvotec.agylia.agylia.services.PostcodeService.PostcodeResult
import com.obvotec.agylia.agylia.services.PostcodeService.PostcodeService
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputEditText

import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The values map is handed unchanged to every ViewHolder, so all rows write into one map and the
 * owner of the adapter can read the collected answers from it.
 */
class RegisterFieldsAdaptor(val context: Context, private val fragment: RegisterFragment, private val fields: Field, private val values: HashMap<String, Any>) : RecyclerView.Adapter<RegisterFieldsAdaptor.ViewHolder>() {

    /**
     * Holders are recycled across fields, so each populate method must undo listeners left over
     * from the field the row showed before.
     */
    class ViewHolder(view: View, val values: HashMap<String, Any>, private val fragment: RegisterFragment, val context: Context) : RecyclerView.ViewHolder(view) {

        /** The text watcher of the field this row was last bound to. */
        private var textWatcher: TextWatcher? = null

        /**
         * A field type other than the three handled leaves the row unbound, which matches the
         * empty layout that getItemViewType picks for such fields.
         */
        fun bind(field: ProfileField) {
            when(field.type) {
                //The field type is one that supplies a list of values
                "Choice" -> {
                    populateDropDown(context, field)
                }
                //The field type is a multi select list based on a list of values
                "MultiChoice" -> {
                    populateMultiSelect(context, field)
                }
                //The field is just a string
                "Text" -> {
                    populateTextField(field, itemView)
                }
            }
        }

        /**
         * The marker variable is captured by every callback below, and each of them removes the
         * old marker before adding a new one, so a new result replaces the previous pin. If
         * getLocal returns null, there is no lookup at open, the camera does not move and the
         * location button has no listener, so only search works.
         */
        fun showMap(field: ProfileField, postcodeInputField : TextInputEditText){

            val userLocation = (context as HomeActivity).getLocal()
            val api = PostcodeService()
            var marker : Marker? = null

            val dialog = Dialog(context, R.style.AppTheme)
            dialog.window!!.attributes.windowAnimations = R.style.PauseDialogAnimation
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.setContentView(R.layout.dialogmap)

            val etText = dialog.findViewById<TextInputEditText>(R.id.postcode_txt)
            val mapView = dialog.findViewById<MapView>(R.id.mapView)

            // Maps must be initialized before CameraUpdateFactory is used in the callbacks below.
            MapsInitializer.initialize(context)

            val toolBar = dialog.findViewById<Toolbar>(R.id.toolbar2)
            toolBar.setTitleTextColor(Color.BLACK)
            toolBar.title = field.label
            toolBar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
            toolBar.setNavigationOnClickListener { dialog.dismiss() }

            // A MapView inside a Dialog gets no lifecycle events from a fragment, so onCreate and
            // onResume are forwarded by hand before the map is requested.
            mapView.onCreate(dialog.onSaveInstanceState())
            mapView.onResume()

            val btnLocation = dialog.findViewById<AppCompatImageButton>(R.id.location_btn)
            val btnSearch  = dialog.findViewById<AppCompatImageButton>(R.id.search_btn)

            // Every lookup and button listener is set inside this callback, because they all need
            // the ready GoogleMap instance.
            mapView.getMapAsync { googleMap ->

                val latLng : LatLng? = userLocation?.let {
                    LatLng(it.latitude, userLocation.longitude)
                }

                latLng?.let {
                    // This reverse lookup runs as soon as the map is ready, so the dialog opens
                    // with the device's postcode already filled in when a location is known.
                    api.getPostcodeFromLatLong(userLocation.longitude.toString(), userLocation.latitude.toString(), object : Callback<LatLonResult> {

                        override fun onFailure(call: Call<LatLonResult>, t: Throwable) {
                            call.toString()
                        }

                        override fun onResponse(call: Call<LatLonResult>, response: Response<LatLonResult>) {
                            // The call must succeed and return a non-empty result list, and then
                            // only the first entry is used.
                            if(response.isSuccessful && !response.body()?.result.isNullOrEmpty()) {
                                marker?.remove()
                                val postcode = response.body()!!.result?.get(0)
                                values.put(field.label, postcode!!.postcode)
                                // geoLocation is stored as one "latitude,longitude" string, for
                                // example "51.5,-0.12", next to the district and CCG from the same
                                // result.
                                values.put("geoLocation", "${postcode.latitude},${postcode.longitude}")
                                values.put("geoAdmin_district", postcode.admin_district)
                                values.put("geoCcg", postcode.ccg)

                                // This marker is placed at the device location rather than at the
                                // coordinates returned for the postcode.
                                marker = googleMap.addMarker(MarkerOptions().position(it).title(postcode.postcode))
                                etText.setText(postcode.postcode)
                                postcodeInputField.setText(postcode.postcode)
                            }
                        }
                    })

                    val newLatLng = LatLng(it.latitude, it.longitude)
                    // Zoom level 15 is used for every camera move in this dialog.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newLatLng, 15f))

                    btnLocation.setOnClickListener {
                        // The location button repeats the same lookup with the location captured
                        // when the dialog opened. It also moves the camera back there, which
                        // brings the view back after a search has moved it.
                        api.getPostcodeFromLatLong(userLocation.longitude.toString(), userLocation.latitude.toString(), object : Callback<LatLonResult> {
                            override fun onFailure(call: Call<LatLonResult>, t: Throwable) {
                                call.toString()
                            }

                            override fun onResponse(call: Call<LatLonResult>, response: Response<LatLonResult>) {
                                if(response.isSuccessful && !response.body()?.result.isNullOrEmpty()) {
                                    marker?.remove()
                                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(newLatLng, 15f))
                                    val postcode = response.body()!!.result?.get(0)
                                    values.put(field.label, postcode!!.postcode)
                                    values.put("geoLocation", "${postcode.latitude},${postcode.longitude}")
                                    values.put("geoAdmin_district", postcode.admin_district)
                                    values.put("geoCcg", postcode.ccg)

                                    marker = googleMap.addMarker(MarkerOptions().position(newLatLng).title(postcode.postcode))
                                    etText.setText(postcode.postcode)
                                    postcodeInputField.setText(postcode.postcode)
                                }
                            }
                        })
                    }
                }

                // The search button is wired whether or not a device location exists, and it looks
                // up whatever postcode is typed in the dialog's own text box.
                btnSearch.setOnClickListener {
                    api.getPostcodeInfo(etText.text.toString(), object : Callback<PostcodeResult>{
                        override fun onFailure(call: Call<PostcodeResult>, t: Throwable) {
                            call.toString()
                        }

                        override fun onResponse(call: Call<PostcodeResult>, response: Response<PostcodeResult>) {
                            Log.i("POSTCODE", "Serach API")
                            val result = response.body()
                            if(response.isSuccessful) {
                                // The API returns latitude and longitude as strings, so they are
                                // parsed to doubles to place the marker and move the camera to the
                                // postcode itself.
                                val pLat = result!!.results!!.latitude.toDoubleOrNull()
                                val pLong = result.results!!.longitude.toDoubleOrNull()
                                val latLng = LatLng(pLat!!.toDouble(), pLong!!.toDouble())
                                marker?.remove()

                                // These are the same four keys the reverse lookup writes, so code
                                // that reads values sees the same shape whichever path filled it.
                                values.put(field.label, result.results.postcode)
                                values.put("geoLocation", "${result.results.latitude},${result.results.longitude}")
                                values.put("geoAdmin_district", result.results.admin_district)
                                values.put("geoCcg", result.results.ccg)

                                marker = googleMap.addMarker(MarkerOptions().position(latLng).title(response.body()!!.results.postcode))
                                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15f))
                                postcodeInputField.setText(response.body()!!.results.postcode)
                            } else {
                                // Only a completed but unsuccessful HTTP response reaches this
                                // alert.
                                val dialogBuilder = AlertDialog.Builder(context)
                                dialogBuilder.setTitle("Requested postcode not found")
                                dialogBuilder.setPositiveButton(android.R.string.ok) { dialog, which -> }
                                dialogBuilder.show()
                            }
                        }
                    })
                }
            }
            // The dialog is shown right away, and the map contents and listeners appear once
            // getMapAsync calls back.
            dialog.show()

        }

            /**
             * Stored text wins in a fixed order: values first, then fragment.registerValues
             * overwrites it when that map also has the label. Whatever the box then shows is
             * written back to values, so every bound text field has an entry.
             */
            fun populateTextField(field: ProfileField, itemView : View){
            // The watcher from this row's previous binding must be removed first. Otherwise it
            // would keep writing this row's edits under the old field's label.
            itemView.findViewById<TextInputEditText>(R.id.fieldEditText).removeTextChangedListener(textWatcher)
            if (itemView.findViewById<TranslatedTextInputLayout>(R.id.fieldLayout) != null) {

                itemView.findViewById<TranslatedTextInputLayout>(R.id.fieldLayout).hint = field.label

                if (values.containsKey(field.label))
                    itemView.findViewById<TextInputEditText>(R.id.fieldEditText).setText(values[field.label].toString())

                if (fragment.registerValues.containsKey(field.label))
                    itemView.findViewById<TextInputEditText>(R.id.fieldEditText).setText(fragment.registerValues[field.label].toString())
            }

            values.put(field.label, itemView.findViewById<TextInputEditText>(R.id.fieldEditText).text.toString())

            //check field for postcode in order to verify the details
            field.name.toLowerCase().apply {
                // The name is lowercased before the comparison, so a field named "PostCode" also
                // gets the location behaviour.
                if(this == "postcode") {
                    itemView.findViewById<TranslatedTextInputLayout>(R.id.fieldLayout)

                    // When the field gains focus, the HomeActivity receives this holder, the field
                    // and the edit text, and then fetches the user location. Focus is cleared
                    // straight away so that the next tap is a new focus gain and starts the lookup
                    // again.
                    itemView.findViewById<TextInputEditText>(R.id.fieldEditText).setOnFocusChangeListener { view, hasFocus ->
                        if (hasFocus) {
                            (context as HomeActivity).registerViewHolder = (this@ViewHolder)
                            context.field = field
                            context.itemView = (itemView.findViewById<TextInputEditText>(R.id.fieldEditText))
                            context.getUserLocation()
                            itemView.findViewById<TextInputEditText>(R.id.fieldEditText).clearFocus()
                        }
                    }
                }else{
                    // A recycled row may still carry a postcode row's focus listener or drawables,
                    // so both are cleared for every other field.
                    itemView.findViewById<TextInputEditText>(R.id.fieldEditText).onFocusChangeListener = null
                    itemView.findViewById<TextInputEditText>(R.id.fieldEditText).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }

            // The new watcher is kept in textWatcher through also, so that the next bind of this
            // holder can remove it.
            itemView.findViewById<TextInputEditText>(R.id.fieldEditText).addTextChangedListener( object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Each keystroke stores the full current text, not the changed slice, and then
                    // asks the fragment to check all fields again.
                    values.put(field.label, itemView.findViewById<TextInputEditText>(R.id.fieldEditText).text.toString())
                    fragment.checkFields()
                }

                override fun afterTextChanged(s: Editable) {
                    // Input is trimmed before validation. Empty input clears the error, and a
                    // field with no expression leaves the error as it was. Pattern.matches needs
                    // the whole string to match, so with "[0-9]+" the input "12a" shows the error.
                    val input = s.toString().trim()
                    val pattern = field.validationExpression
                    if (pattern != null) {
                        if (input.isNotEmpty() && !Pattern.matches(pattern, input))
                            itemView.findViewById<TranslatedTextInputLayout>(R.id.fieldLayout).setError("Email address not valid")
                        else
                            itemView.findViewById<TranslatedTextInputLayout>(R.id.fieldLayout).setError(null)
                    }
                }
            }.also { textWatcher = it })
        }

        fun populateDropDown(context: Context, field: ProfileField){

            // The label text shows the stored value for this field and is not updated when the
            // spinner selection changes.
            itemView.findViewById<TextView>(R.id.choice_item_txt).text = values[field.label].toString()

            val vals = field.supportedValues
            val key = field.label
            val choicesList = itemView.findViewById<Spinner>(R.id.choices_lst)

            // Tagging the row with its label lets other code find this row's view by field label.
            itemView.tag = field.label

            val spinnerAdapter = ArrayAdapter<String>(context,
                    R.layout.support_simple_spinner_dropdown_item,
                    field.supportedValues)

            spinnerAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
            choicesList.adapter = spinnerAdapter
            // indexOf returns -1 when nothing is stored or the stored value is not one of the
            // supported values, and then the spinner keeps its default first position.
            val selected = vals.indexOf(values[key])
            if (selected >= 0) choicesList.setSelection(selected)
            choicesList.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // A Spinner reports its initial selection once its adapter is set, so the stored
                // choice, or else the first supported value, reaches the fragment without any user
                // action.
                override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
                    // position indexes vals, which is the same list the ArrayAdapter shows, so the
                    // reported value is the text the user picked.
                    fragment.updateRegisterFields(key, vals[position])
                }
                override fun onNothingSelected(parentView: AdapterView<*>?) {
                    parentView.toString()
                }
            }
        }

        /**
         * These locals are captured by the row's click listener, so the chosen indices in
         * multiList persist across dialog openings until the row is bound again, and each bind
         * starts empty.
         */
        fun populateMultiSelect(context: Context, field: ProfileField){

            var multiList = ArrayList<Int>()
            var selectedMap = LinkedHashMap<String, Int>()
            var selectedValues : String = ""
            var selectedItems = ArrayList<Any>()
            var dialog : AlertDialog? = null
            itemView.findViewById<TextView>(R.id.selected_values).text =  field.label

            itemView.setOnClickListener {
               // A new dialog and adapter are built on every tap, while selectedMap and multiList
               // carry the state between them.
               val builder = AlertDialog.Builder(context, R.style.AppTheme)

                val inflater = (context as BaseActivity).layoutInflater
                val dialogView = inflater.inflate(R.layout.fragment_multi_select_dialog_layout, null)
                builder.setView(dialogView)
                val llm = LinearLayoutManager(context)

                val toolBar = dialogView.findViewById<Toolbar>(R.id.toolbar2)
                toolBar.setTitleTextColor(Color.BLACK)
                toolBar.title = field.label
                toolBar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp)
                // dialog is assigned just below. The navigation listener only runs on a click, which
                // comes after that assignment.
                toolBar.setNavigationOnClickListener { dialog!!.dismiss() }

                dialog = builder.create()

                // selectedMap is rebuilt from the saved indices so the dialog opens with earlier
                // picks checked. For example, multiList [2, 0] with supported values [A, B, C]
                // gives {C=2, A=0}.
                for (item in 0 until multiList.size ) {
                    val index : Int = multiList[item]
                    val key = field.supportedValues[index]
                    selectedMap.put(key, index)
                }
                val choices: Array<String> = field.supportedValues.toTypedArray()
                val adapter = MultiSelectAdaptor(selectedMap, choices)
                val multiSelect = dialogView.findViewById<RecyclerView>(R.id.values_list)

                // OK copies the checked indices into multiList in the map's iteration order and
                // then empties the map, so the next opening rebuilds it from multiList only.
                dialogView.findViewById<Button>(R.id.okay_btn).setOnClickListener {
                    multiList.clear()
                    selectedItems.clear()

                    for((key, value) in adapter.selectedMap) {
                        multiList.add(value)
                    }

                    adapter.selectedMap.clear()
                    dialog!!.dismiss()
                }

                // Cancel empties the map but leaves multiList alone, so the last confirmed
                // selection survives.
                dialogView.findViewById<Button>(R.id.cancel_btn).setOnClickListener {
                    adapter.selectedMap.clear()
                    dialog!!.dismiss()
                }

                multiSelect.adapter = adapter
                multiSelect.layoutManager = llm

                val dividerItemDecoration = DividerItemDecoration(context,
                        llm.orientation)

                multiSelect.addItemDecoration(dividerItemDecoration)

                // The dismiss listener runs after OK, cancel and the back arrow alike, and
                // rebuilds the summary from multiList each time. Indices [0, 2] over [A, B, C]
                // give the text "A, C" and the list [A, C].
                dialog!!.setOnDismissListener {
                    selectedValues = ""
                    selectedItems.clear()

                    if(multiList.size > 0) {
                        for (item in 0 until multiList.size) {

                            selectedItems.add(field.supportedValues[multiList[item]])
                            selectedValues = selectedValues + field.supportedValues[multiList[item]]

                            // A separator goes after every item except the last.
                            if ((item + 1) != multiList.size) {
                                    selectedValues = "$selectedValues, "
                                }
                            }
                        }

                    // A non-empty selection sends the list to the fragment. An empty one sends an
                    // empty string and puts back the grey label placeholder, and checkFields is
                    // called only in the non-empty branch.
                    if(selectedItems.size > 0) {
                        itemView.findViewById<TextView>(R.id.selected_values).text = selectedValues
                        fragment.updateRegisterFields(field.label, selectedItems)
                        fragment.checkFields()
                        itemView.findViewById<TextView>(R.id.selected_values).setTextColor(Color.BLACK)
                    }else {
                        fragment.updateRegisterFields(field.label, "")
                        itemView.findViewById<TextView>(R.id.selected_values).text = field.label
                        itemView.findViewById<TextView>(R.id.selected_values)
                                .setTextColor(ContextCompat.getColor(context, R.color.materialGrey500))
                    }
                }

                dialog!!.show()
            }
        }
    }
    /**
     * The returned value is itself a layout resource id, which onCreateViewHolder inflates
     * directly, so view type and layout cannot drift apart. Unknown types map to the empty layout.
     */
    override fun getItemViewType(position: Int) : Int {
        val field: ProfileField = fields.fields[position]
        return when(field.type){
            "Choice"-> R.layout.register_choice_layout
            "MultiChoice" -> R.layout.register_multi_layout
            "Text" -> R.layout.register_field_layout
            else -> R.layout.empty_list_view
        }
    }

    /**
     * Every holder receives the same values map, fragment and context that the adapter was built
     * with.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ViewHolder(view, values, fragment, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Binding always goes through bind, so the populate method is picked by the field at this
        // position, not by the layout the view was created with.
        holder?.bind( fields.fields[position])
    }

    override fun getItemCount(): Int {
        // The count comes from the same fields list that getItemViewType and onBindViewHolder
        // index, so positions stay valid only while that list is not changed without notifying the
        // adapter.
        return fields.fields.size
    }
}
