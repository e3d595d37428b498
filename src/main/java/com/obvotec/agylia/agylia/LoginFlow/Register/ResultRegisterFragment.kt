/*
 * Builds the whole screen in onCreateView. The result text comes from the "RESULT" argument, or is
 * empty when there is none, and translate() runs only after that text is set. Try again is hidden
 * with INVISIBLE, which keeps its space in the layout.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.CustomUi.TranslatedTextView
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R

/**
 * The outcome of a registration or profile update ("RESULT"), on the user-not-found layout with
 * try-again hidden; done goes home.
 */
class ResultRegisterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.user_not_found_layout, container, false)
        val result = view.findViewById<TranslatedTextView>(R.id.error_txt)
        result.text = arguments?.getString("RESULT") ?: ""
        result.translate()
        view.findViewById<View>(R.id.try_again_btn).visibility = View.INVISIBLE
        // Done needs a HomeActivity host; in any other activity the cast throws when the button is
        // tapped.
        view.findViewById<View>(R.id.done_btn).setOnClickListener { (activity as HomeActivity).GoToHome() }
        return view
    }
}
