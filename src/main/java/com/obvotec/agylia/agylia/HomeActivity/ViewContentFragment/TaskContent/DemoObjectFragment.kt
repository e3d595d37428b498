/*
 * Shows one integer from the argument bundle as text: onCreateView only inflates the layout, and
 * onViewCreated writes the number stored under the object key into the value TextView.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.R

/**
 * Shows the integer passed in the arguments
 */
class DemoObjectFragment: Fragment() {

    private val ARG_OBJECT = "object"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        return inflater
            .inflate(R.layout.fragment_collection_object, container, false)
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {

        // With no arguments, or no object key, nothing is set and the TextView keeps its layout
        // text; getInt is reached only when the key exists.
        arguments
            ?.takeIf { it.containsKey(ARG_OBJECT) }
            ?.apply {
                val textView: TextView = rootView.findViewById(R.id.value)
                textView.text = getInt(ARG_OBJECT).toString()
            }

    }



}
