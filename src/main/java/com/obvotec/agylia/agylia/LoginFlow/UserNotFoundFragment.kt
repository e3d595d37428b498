/*
 * Shows a reset or login error, using the "message" argument when it is non-empty and otherwise
 * the layout's own text. The back key, try again and done all call navigateOut, which returns to
 * the login dialog.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R

class UserNotFoundFragment : Fragment() {

    internal lateinit var done: TextView
    internal lateinit var tryAgain: TextView
    internal lateinit var text: TextView
    internal lateinit var message: String


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key yields "" through the default, but null arguments make the double-bang
        // throw.
        message = arguments?.getString("message","")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.user_not_found_layout, container, false)
        done = view.findViewById(R.id.done_btn)
        tryAgain = view.findViewById(R.id.try_again_btn)
        text = view.findViewById(R.id.error_txt)
        // An empty message keeps the layout's text, and translateView runs on the text in both
        // cases.
        if (message.length > 0){
            text.text = message
        }
        (activity as BaseActivity).translateView(text)

        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                navigateOut()
            }
        }
        // Binding the callback to viewLifecycleOwner removes it when the view is destroyed, so
        // recreated views don't stack several callbacks.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        tryAgain.setOnClickListener {
            navigateOut()
        }
        done.setOnClickListener {
            navigateOut()
        }

        return view
    }

    /**
     * setPopUpTo with inclusive true removes authLoginDialogFragment and everything above it
     * before navigating, so repeated errors don't pile up copies of the login dialog on the back
     * stack.
     */
    fun navigateOut() {
        findNavController().run {
            navigate(
                R.id.action_userNotFoundFragment_to_authLoginDialogFragment4,
                null,
                NavOptions.Builder().setPopUpTo(R.id.authLoginDialogFragment, true).build())
        }
    }

}
