/*
 * Shows the end screen of a password reset by reusing the user-not-found layout. It puts the
 * finished-reset message into the error text, hides the try-again button and tints the done button
 * with the theme's primary colour. Tapping done hands control to `HomeActivity.GoToHome`.
 * `navigateOut` is a second way out that goes to the auth login dialog with a "HIDE" flag set to
 * false.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.util.ColorParsing

class FinishedResetDialog : Fragment() {

    internal lateinit var done: TranslatedTextView
    internal lateinit var errorText: TranslatedTextView
    internal lateinit var tryAgain: TranslatedTextView
    internal lateinit var loginController: LoginController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.user_not_found_layout, container, false)
        loginController = (activity as HomeActivity).loginController
        done = view.findViewById<TranslatedTextView>(R.id.done_btn)
        // Throws if the activity is not a `HomeActivity` or if the theme or its primary colour is
        // null, because of the cast and `!!`.
        done.setTextColor(ColorParsing.ParseRGBA((activity as HomeActivity).agyliaApplication.appTheme?.primaryColor!!))
        errorText = view.findViewById<TranslatedTextView>(R.id.error_txt)
        errorText.setText(getString(R.string.finished_reset_txt))
        errorText.translate()
        tryAgain = view.findViewById<TranslatedTextView>(R.id.try_again_btn)
        // INVISIBLE rather than GONE, so the hidden button still takes up its place in the layout.
        tryAgain.visibility = View.INVISIBLE
        tryAgain.translate()
        done.setOnClickListener{
            (activity as HomeActivity).GoToHome()
        }
        done.translate()
        return view
    }

    fun navigateOut() {
        val bundle = Bundle()
        bundle.putSerializable("HIDE", false)
        // popUpTo with inclusive true clears the existing auth login dialog and everything above
        // it from the back stack, so only the new copy remains.
        findNavController().navigate(R.id.action_finishedResetDialog_to_authLoginDialogFragment, bundle,
                NavOptions.Builder().setPopUpTo(R.id.authLoginDialogFragment, true).build())

    }


}
