/*
 * Builds the username and password login form and sends its clicks to the shared
 * `LoginController`. The login button is enabled only while both fields are non-empty. A single
 * text watcher on both fields keeps it in sync by calling `checkFieldsForEmptyValues`. After the
 * view exists, lines from `legal-info/order.txt` in the app files directory feed a
 * `RegisterItemsAdaptor` list, and the legal heading is hidden when there are none. `onCreateView`
 * must run before `checkFieldsForEmptyValues`, since that method reads the stored root view and
 * fields it sets.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.LoginFlow.Register.RegisterItemsAdaptor
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.ColorParsing
import com.google.android.material.textfield.TextInputEditText

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class FormsLoginDialogFragment : Fragment() {
    /**
     * Holds one line of order.txt per list item, and stays empty if reading the file fails.
     */
    internal var buttons :ArrayList<String> = ArrayList()
    internal lateinit var loginButton: TextView
    internal lateinit var resetPassword: TextView
    internal lateinit var register: TextView
    internal lateinit var userName: EditText
    internal lateinit var password: TextInputEditText
    internal lateinit var endPoint: TextView
    internal lateinit var legalList: RecyclerView

    internal lateinit var loginController: LoginController
    internal lateinit var view: View

    /**
     * Reads the file line by line in order, keeping blank lines. It throws `IOException` when the
     * file cannot be opened or read.
     */
    @Throws(IOException::class)
    private fun getArrayOfStrings(): ArrayList<String> {
        //read items in from file
        val fileLoc = activity?.filesDir?.absolutePath +"/legal-info/order.txt"
        //build raw string list
        val br = BufferedReader(FileReader(fileLoc))
        val lines = ArrayList<String>()
        var line: String? = br.readLine()
        while (line != null) {
            lines.add(line)
            line = br.readLine()
        }
        br.close()
        return lines
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.login_dialog_layout, container, false)
        this.view = view
        val theme = (activity as HomeActivity).agyliaApplication.appTheme
        val primary = theme?.primaryColor

        loginButton = view.findViewById(R.id.login_login_btn)
        resetPassword = view.findViewById(R.id.login_reset_pass_btn)
        // `!!` throws if the theme or its primary colour is null. The register tint below reuses
        // the same value.
        resetPassword.setTextColor(ColorParsing.ParseRGBA(primary!!))

        register = view.findViewById(R.id.login_register_btn)
        legalList = view.findViewById(R.id.login_legal_list)

        register.setTextColor(ColorParsing.ParseRGBA(primary))
        userName = view.findViewById(R.id.login_user_name_txt)
        password = view.findViewById(R.id.login_password)
        endPoint = view.findViewById(R.id.login_end_point_txt)

        // Register stays visible only when the scope exists and its registration value is neither
        // null nor empty. Otherwise it is made INVISIBLE.
        val scope = (activity as HomeActivity).agyliaApplication.applicationScope
        //this is for the register feature
        if (!((scope?.registration == null || scope.registration == ""))) {
        } else {
            register.visibility = View.INVISIBLE
        }


        loginController = (activity as HomeActivity).loginController

        // Starts disabled. The check in `onViewCreated` sets the real state, including for any
        // restored text.
        loginButton.isEnabled = false
        loginButton.setOnClickListener {
            // Sends the raw field text without trimming, so a password of a single space counts as
            // filled in.
            loginController.performAuthenticate(userName.text.toString(), password.text.toString())
        }

        resetPassword.setOnClickListener {
            loginController.showResetPasswordDialog()
        }

        register.setOnClickListener {
            loginController.showRegisterDialog()
        }

        userName.addTextChangedListener(mTextWatcher)
        password.addTextChangedListener(mTextWatcher)

        // A null scope or host leaves the text empty.
        endPoint.text = (activity as HomeActivity).agyliaApplication.applicationScope?.host
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing order.txt is caught here. That leaves `buttons` empty and the list without an
        // adapter, and the check below then hides the legal heading.
        try {
            buttons = getArrayOfStrings()
            legalList = view.findViewById(R.id.login_legal_list)
            val itemsAdapter = RegisterItemsAdaptor(loginController, buttons)
            legalList.adapter = itemsAdapter
            val itemsLayoutManager = LinearLayoutManager(context)

            legalList.layoutManager = itemsLayoutManager
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Zero lines means there are no legal items, so their heading is removed from the layout.
        if (buttons.size<1) {
            view.findViewById<TextView>(R.id.login_legal_txt).visibility=View.GONE
        }
        checkFieldsForEmptyValues()

    }

    // Watch for edits of the email or password fields
    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        }

        // Runs after every edit to either field, keeping the button state current as the user
        // types or deletes.
        override fun afterTextChanged(editable: Editable) {
            checkFieldsForEmptyValues()
        }
    }

    // Checks if the email and password inputs are non empty. If so the login button is enabled
    // Otherwise it is disabled
    internal fun checkFieldsForEmptyValues() {
        // Finds the same widget as `loginButton`, so the enable state set here is what the colour
        // branch below reads. For example, username "bob" with an empty password gives disabled
        // and grey.
        val mLoginButton = this.view.findViewById<TextView>(R.id.login_login_btn)
        val mUsername = userName.text.toString()
        val mPassword = password.text.toString()
        if (mUsername != "" && mPassword != "") {
            mLoginButton.isEnabled = true
        } else {
            mLoginButton.isEnabled = false
        }
        if (loginButton.isEnabled) {
            // Enabled buttons get the primary colour and disabled ones grey 300, so the state can
            // be seen as well as felt.
            loginButton.setBackgroundColor(((activity as HomeActivity).resources.getColor(R.color.colorPrimary)))
        } else {
            loginButton.setBackgroundColor(((activity as HomeActivity).resources.getColor(R.color.materialGrey300)))
        }
    }


}
