/*
 * Hosts the login screen in a container layout and decides which login child to show in it.
 * onCreateView reads the optional "HIDE" argument, wires the done button to back navigation and
 * caches the SSO connection string from the application scope. onViewCreated then uses the
 * showRegisterAfterCreation flag, which must be set before the view is created, and that cached
 * string to choose the register dialog, the forms login, a login choice screen or the SSO flow.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R

class AuthLoginDialogFragment : Fragment() {

    var hideButton = false
    var showRegisterAfterCreation = false
    private var doneButton: View? = null
    private var holder: FrameLayout? = null
    private var ssoConnection: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.auth_container_fragment, container, false)
        // When arguments exist they are expected to hold a Boolean under "HIDE".
        if (arguments != null)
        {
            hideButton = requireArguments().getSerializable("HIDE") as Boolean
        }
        doneButton = v?.findViewById(R.id.done_btn)

        // INVISIBLE hides the button but keeps its layout space.
        if (hideButton && doneButton != null) doneButton!!.visibility = View.INVISIBLE
        holder = v.findViewById(R.id.fragment_container)

        doneButton!!.setOnClickListener {
            requireActivity().onBackPressed()
        }

        val app = (activity as BaseActivity?)!!.agyliaApplication
        ssoConnection = app.applicationScope!!.ssoConnection

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (showRegisterAfterCreation) {
            (context as HomeActivity).loginController.showRegisterDialog()
        }
        else {
            // A missing or empty connection means plain forms login.
            if (ssoConnection == null || ssoConnection == "") {
                changeFragment(FormsLoginDialogFragment(), "form")
            } else {
                // For example "abc!" contains "!" and shows the choice screen, while "abc" goes
                // straight to the SSO flow.
                if (supportsSSOToggle())
                    changeFragment(LoginChoiceFragment(), "form")
                else
                    (activity as HomeActivity).ssoController.ShowAuth()
            }
        }
    }

    /**
     * Uses the activity's fragment manager, replacing whatever sits in fragment_container; commit
     * is applied asynchronously.
     */
    fun changeFragment(fragment: Fragment, tag: String) {
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.replace(R.id.fragment_container, fragment)
        transaction?.commit()
    }

    // A "!" in the SSO connection lets the user choose the login method
    private fun supportsSSOToggle(): Boolean {
        // A null connection counts as no toggle.
        var required = false
        if (ssoConnection != null)
            required = ssoConnection!!.contains("!")

        return required
    }
}
