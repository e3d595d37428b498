/*
 * Builds a registration form from username and password inputs, an agreement switch, legal-info
 * entries read from a local order file, and profile fields fetched from the server. The text
 * watchers, the switch listener, onResume and a posted first run all call checkFields, which works
 * out from the current inputs and registerValues whether Next is enabled. registerValues is a
 * shared, insertion-ordered map holding the username, the password, one entry per fetched field
 * label, and anything written through updateRegisterFields. When Next is pressed, choice-field
 * spinner selections and, in email mode, the email are added, and both maps go to the login
 * controller's confirm dialog.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.TranslatedButton
import com.obvotec.agylia.agylia.CustomUi.TranslatedTextInputLayout
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.google.android.material.textfield.TextInputEditText
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.ArrayList
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterFragment : Fragment() {

    /**
     * Keyed by "Username", "Password" and profile field labels, plus field names for choice fields
     * once Next is pressed. New field entries start as empty strings, and any empty value keeps
     * Next disabled.
     */
    internal var registerValues = linkedMapOf<String, Any>()
    /**
     * Maps each visible profile field's label to its server name. It is handed to the confirm
     * dialog together with registerValues.
     */
    internal var fieldsMap = linkedMapOf<String, String>()
    /**
     * One entry per line of the legal-info order file, shown in configList. It stays empty if the
     * file cannot be read.
     */
    internal var buttons = ArrayList<String>()

    var fragmentView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.register_fragment_layout, container, false)
    }

    /**
     * Re-evaluates Next whenever the fragment comes back into view, so the button matches the
     * values still held in registerValues.
     */
    override fun onResume() {
        super.onResume()
        val keyset = ArrayList(registerValues.keys)
        for (i in keyset.indices) {
            val key = keyset[i]
        }
        checkFields()
    }

    /**
     * Set only when a successful profile-fields response arrives. checkFields tests isInitialized
     * on it, so Next stays disabled until then.
     */
    internal lateinit var field: Field

    internal lateinit var fieldsList: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentView = view
        fieldsList = view.findViewById(R.id.fields_list)

        val application = activity?.application as AgyliaApplication
        val applicationScope = application.applicationScope!!
        applicationScope.getRegistration()
        // Comparing with true means a null result (no arguments bundle) is treated as the
        // plain-username mode here.
        if (getUseEmailAsUsername() == true) {
            view.findViewById<TranslatedTextInputLayout>(R.id.usernameLayout)
                .setHint(activity?.resources?.getString(R.string.email_address))
            view.findViewById<TextInputEditText>(R.id.username).invalidate()
        }
        try {
            buttons = getArrayOfStrings()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        val button = view.findViewById<View>(R.id.done_btn)
        button.setOnClickListener {
            activity!!.onBackPressed()
        }


        // Seeds the two fixed keys before any typing, so they come first in the ordered map and
        // already take part in the empty-value check.
        registerValues["Username"] = requireView().findViewById<TextInputEditText>(R.id.username).getText().toString()
        registerValues["Password"] = requireView().findViewById<TextInputEditText>(R.id.password).getText().toString()
        requireView().findViewById<TextInputEditText>(R.id.username)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if(getUseEmailAsUsername() == false) {
                        checkFields()
                    } else {
                        if(isValidEmail(s.toString())) {
                            checkFields()
                        } else {
                            // On an invalid email the error is shown, and checkFields keeps the
                            // Next button disabled.
                            requireView().findViewById<TextInputEditText>(R.id.username)
                                .setError("Enter a valid email address", null)
                            checkFields()
                        }
                    }
                    // Stored after checkFields has run, so this keystroke's text reaches
                    // registerValues only after that evaluation.
                    registerValues["Username"] = requireView().findViewById<TextInputEditText>(R.id.username).getText().toString()
                }
                override fun afterTextChanged(s: Editable) {
                }
            })


        requireView().findViewById<TextInputEditText>(R.id.password)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Refreshes both fixed keys before checkFields, so the empty-value check sees
                    // the current text of both inputs.
                    registerValues["Username"] = requireView().findViewById<TextInputEditText>(R.id.username).getText().toString()
                    registerValues["Password"] = requireView().findViewById<TextInputEditText>(R.id.password).getText().toString()
                   checkFields()
                }
                override fun afterTextChanged(s: Editable) {
                }
            })

        acceptSwitch = view.findViewById<Switch>(R.id.agree_switch)
        translate(acceptSwitch)
        // Toggling the agreement re-evaluates Next in both directions.
        acceptSwitch.setOnCheckedChangeListener { _, _ ->
            checkFields()
        }
        // Asynchronous; the fields list and fieldsMap are filled only when the response arrives.
        getFields()


        val loginController = (activity as HomeActivity).loginController
        configList = view.findViewById(R.id.config_list)
        // The legal lines are read above, before this adapter is created, so it receives the list
        // already filled.
        configList.adapter = RegisterItemsAdaptor(loginController, buttons)
        val linearLayoutManager = LinearLayoutManager(context)
        configList.layoutManager = linearLayoutManager

        // Queued on the main thread so the first evaluation runs after onViewCreated has returned,
        // with acceptSwitch and all listeners already set.
        requireView()
            .findViewById<TranslatedButton>(R.id.nextbtn)
            .post(Runnable {
                //runs the Runnable on the UI thread
                checkFields();
            })
    }

    /**
     * Reads order.txt under the app's internal files directory one line at a time. Any exception
     * is swallowed, so a missing file gives an empty list and a failure partway keeps the lines
     * read so far.
     */
    private fun getArrayOfStrings(): ArrayList<String> {
        val items: ArrayList<String> = arrayListOf()

        try {
            val orderFile = "${activity?.filesDir?.absolutePath}/legal-info/order.txt"

            val fileReader = FileReader(orderFile)
            val bufferedReader = BufferedReader(fileReader)
            var line = bufferedReader.readLine()
            while (line != null) {
                items.add(line)
                line = bufferedReader.readLine()
            }
            bufferedReader.close()
        } catch (e: Exception) {

        }
        return items
    }

    internal lateinit var fieldListAdaptor: RegisterFieldsAdaptor
    internal lateinit var configList: RecyclerView
    internal lateinit var acceptSwitch: Switch

    /**
     * Returns null when the fragment has no arguments bundle; Bundle.getBoolean gives false when
     * the key is absent.
     */
    fun getUseEmailAsUsername(): Boolean? {
        val bundle = this.arguments
        return bundle?.getBoolean("useEmailAsUsername")
    }

    private fun getFields() {

        val application = activity?.application as AgyliaApplication
        PAPIEndpoint(application).GetProfileFields(object : Callback<Field> {
            override fun onResponse(call: Call<Field>, response: Response<Field>) {
                // An unsuccessful response does nothing, so field stays uninitialized and Next
                // cannot be enabled.
                if (response.isSuccessful) {
                    application.fields = response.body()!!
                    // field and application.fields are the same object, so the reassignment of
                    // field.fields below is also seen through application.fields.
                    field = application.fields!!
                    val fieldsList =
                        ArrayList(field.fields.filter { !it.isAdminOnly })

                    // In email mode this removes the "mail" field, since the username input
                    // supplies it, and records label to name for the rest. After a removal, i goes
                    // back to 0 and earlier entries are written again with the same values.
                    // Example in email mode with [A, mail, C]: A is recorded; mail is removed and
                    // A is recorded again; then C is recorded, so fieldsMap ends as {A, C}.
                    var i = 0
                    while (i < fieldsList.size) {
                        if (fieldsList.size >= 1 && fieldsList[i].isAdminOnly) {
                            fieldsList.remove(fieldsList[i])
                            i = 0
                        }
                        if (fieldsList.size >= 1 && getUseEmailAsUsername() == true && fieldsList[i].name == "mail") {
                            fieldsList.remove(fieldsList[i])
                            i = 0
                        }
                        if (fieldsList.size >= 1) {
                            fieldsMap[fieldsList[i].label] = fieldsList[i].name
                            i += 1
                        }
                    }
                    if(fieldsList.size >= 1) {
                        for (i in 0 until fieldsList.size) {
                            //This adds the fields to the Hash, keeping values entered before the
                            //view was created again (back from the confirm screen)
                            registerValues.getOrPut(fieldsList[i].label) { "" }
                        }
                    }
                    // From here the Next handler and the adaptor see only the visible fields.
                    field.fields = fieldsList
                    // The response can arrive after the fragment has detached; without a context
                    // the list is left unset.
                    if (context != null) {
                        setAdaptor(field)
                        this@RegisterFragment.fieldsList.adapter = fieldListAdaptor
                        val linearLayoutManager = LinearLayoutManager(context)
                        this@RegisterFragment.fieldsList.layoutManager = linearLayoutManager
                    }

                }
            }

            // Shows the failure text on the signup result page; nothing happens if the fragment
            // has no activity.
            override fun onFailure(call: Call<Field>, t: Throwable) {
                (activity as BaseActivity?)?.loginController?.showSignupResultPage(t.toString())
            }

        })
    }

    /**
     * Adds an entry or overwrites one. The value's toString decides whether checkFields treats it
     * as empty.
     */
    fun updateRegisterFields(field: String, value: Any) {
        registerValues[field] = value
    }

    /**
     * Does nothing without a context, which leaves fieldListAdaptor unset.
     */
    fun setAdaptor(field: Field?) {
        context?.let {
            fieldListAdaptor =
                RegisterFieldsAdaptor(it, this, field!!, registerValues)
        }
    }

    /**
     * The pattern comes from a string resource. matches() requires the whole password to match,
     * not just part of it.
     */
    fun isValidPassword(password: String): Boolean {
        val PASSWORD_PATTERN = activity?.resources?.getString(R.string.password_regx)
        val pattern = Pattern.compile(PASSWORD_PATTERN)
        val matcher = pattern.matcher(password)

        return matcher.matches()
    }

    /**
     * Whole-string match against Android's built-in EMAIL_ADDRESS pattern.
     */
    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Enables Next only if the password matches, the username is non-empty (a valid email when it
     * is the email), the switch is on, the profile fields have loaded and no value in
     * registerValues is empty. Needs the view and acceptSwitch set, so only valid after
     * onViewCreated.
     */
    fun checkFields() {
        // Each check below can only clear the flag, so every condition must pass for Next to be
        // enabled.
        var buttonEnable = true
        if(!isValidPassword(requireView().findViewById<TextInputEditText>(R.id.password).text.toString())) {
            val homeActivity = activity as HomeActivity
            requireView().findViewById<TextInputEditText>(R.id.password)
                .setError(
                    activity?.resources?.getString(R.string.password_complexity)?.let { homeActivity.translateString(it) },
                    null
                )

            buttonEnable = false
        } else {
            requireView().findViewById<TextInputEditText>(R.id.password).setError(null)
        }
        if (requireView().findViewById<TextInputEditText>(R.id.username).text!!.isEmpty()) {
            buttonEnable = false
        }
        // != false means a null result (no arguments bundle) still requires an email-format
        // username, unlike the == true tests elsewhere.
        if (getUseEmailAsUsername() != false && !isValidEmail(requireView().findViewById<TextInputEditText>(R.id.username).text.toString())) {
            buttonEnable = false
        }
        if(!acceptSwitch.isChecked()){
            buttonEnable = false
        }
        if (!this::field.isInitialized) {
            buttonEnable = false
        }
        // Uses toString, so non-string values count as empty only if their text is empty.
        registerValues.forEach { (_, v) ->
            if(v.toString().isEmpty()) {
                buttonEnable = false
            }
        }

        if (buttonEnable) {
            requireView().findViewById<TranslatedButton>(R.id.nextbtn).isEnabled = true
            requireView().findViewById<TranslatedButton>(R.id.nextbtn).setBackgroundColor(
                (activity as HomeActivity).resources.getColor(R.color.colorPrimary))
            requireView().findViewById<TranslatedButton>(R.id.nextbtn).setTextColor(
                (activity as HomeActivity).resources.getColor(R.color.white))
            // The listener is replaced on every enabling pass and reads all values at click time,
            // not when it is set.
            requireView().findViewById<TranslatedButton>(R.id.nextbtn).setOnClickListener {
                (activity as HomeActivity).hideSoftKeyboard(it)
                    // Adds a fixed "Email Address" label mapped to "mail", in place of the profile
                    // field removed in getFields.
                    if(getUseEmailAsUsername() == true) {
                        fieldsMap["Email Address"] = "mail"
                        registerValues["Email Address"] = requireView().findViewById<TextInputEditText>(R.id.username).text.toString()
                    }

                    for(profileField in field.fields) {
                        if(profileField.type == "choice") {
                            // Each spinner is found by a tag equal to its field label. The
                            // selection is stored under the field's name, so registerValues holds
                            // both the label entry and this name entry.
                            val selectedItem = fragmentView!!.findViewWithTag<Spinner>(profileField.label).selectedItem.toString()
                            registerValues[profileField.name] = selectedItem
                        }
                    }

                    (activity as HomeActivity).loginController.showConfirmRegisterDialog(fieldsMap, registerValues)
            }

        } else {
            // Clears the click listener as well as disabling the button, so a stale handler cannot
            // send the dialog.
            requireView().findViewById<TranslatedButton>(R.id.nextbtn).setOnClickListener(null)
            requireView().findViewById<TranslatedButton>(R.id.nextbtn).isEnabled = false
            requireView().findViewById<TranslatedButton>(R.id.nextbtn).setTextColor(ResourcesCompat.getColor(resources, R.color.materialGrey500, null))
            requireView().findViewById<TranslatedButton>(R.id.nextbtn).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.materialGrey300, null))
        }
    }

    /**
     * Hands the view to the hosting BaseActivity, which applies the translation to its text.
     */
    fun translate(view: TextView) {
        (activity as BaseActivity).translateView(view)
    }

}
