/*
 * Collects a user name for a password reset and keeps the submit button disabled and greyed out
 * while the field is empty. The text watcher reruns the empty check after every edit, and a posted
 * call runs it once more after setup. Submitting passes the raw text to
 * loginController.showProcessingPasswordDialog, and the done button triggers the activity's back
 * handling. The view and the user name field are lateinit and assigned in onCreateView, so
 * checkFieldsForEmptyValues must not run before that method.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.TranslatedButton
import com.obvotec.agylia.agylia.R

class ResetPasswordFragment : Fragment() {

    internal lateinit var loginController: LoginController
    internal lateinit var userName: EditText

    internal lateinit var view: View

    /**
     * Only afterTextChanged does anything, so the button state is recomputed after each change to
     * the field.
     */
    private val mTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable) {
            checkFieldsForEmptyValues()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        view = inflater.inflate(R.layout.reset_password_fragment_layout, container, false)

        // The host activity must be a BaseActivity, otherwise this cast throws ClassCastException.
        loginController = (activity as BaseActivity).loginController

        userName = view.findViewById<View>(R.id.user_name_txt) as EditText
        // The button starts disabled with grey text but no background colour, which is set by the
        // posted check below.
        view.findViewById<TranslatedButton>(R.id.submitButton).isEnabled = false
        view.findViewById<TranslatedButton>(R.id.submitButton).setTextColor(ResourcesCompat.getColor(resources, R.color.materialGrey500, null))
        view.findViewById<TranslatedButton>(R.id.submitButton).setOnClickListener {
            // The text is passed untrimmed, so a name made only of spaces is submitted as it
            // stands.
            loginController.showProcessingPasswordDialog(userName.text.toString())
        }
        userName.addTextChangedListener(mTextWatcher)

        view.findViewById<View>(R.id.done_btn).setOnClickListener {
            activity?.onBackPressed()
        }

        // Posting defers the check until after this method returns, which also applies the
        // disabled background colour that the setup above skips.
        view.post {
            checkFieldsForEmptyValues()
        }

        return view
    }

    /**
     * Only an exact empty string counts as empty, so " " enables the button. Enabled means grey300
     * text on colorPrimary, and disabled means grey500 text on grey300.
     */
    internal fun checkFieldsForEmptyValues() {
        if (userName.text.toString() == "") {
            view.findViewById<TranslatedButton>(R.id.submitButton).isEnabled = false
            view.findViewById<TranslatedButton>(R.id.submitButton).setTextColor(ResourcesCompat.getColor(resources, R.color.materialGrey500, null))
            view.findViewById<TranslatedButton>(R.id.submitButton).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.materialGrey300, null))
        } else {
            view.findViewById<TranslatedButton>(R.id.submitButton).isEnabled = true
            view.findViewById<TranslatedButton>(R.id.submitButton).setTextColor(ResourcesCompat.getColor(resources, R.color.materialGrey300, null))
            view.findViewById<TranslatedButton>(R.id.submitButton).setBackgroundColor(ResourcesCompat.getColor(resources, R.color.colorPrimary, null))
        }
    }

}
