/*
 * Inflates startup_layout and keeps its progress bar in progess, so whoever holds the fragment can
 * move the bar after the view is created.
 */
package com.obvotec.agylia.agylia.StartUpActivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.R

/**
 * The loading screen; StartupController moves progess along as each startup step answers.
 */
class StartUpFragment : Fragment() {

    /**
     * Null until onCreateView runs; nothing here clears it when the view is destroyed, so callers
     * must check it.
     */
    var progess: ProgressBar? = null

    companion object {
        fun newInstance(): StartUpFragment = StartUpFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.startup_layout, container, false)
        progess = view.findViewById(R.id.startup_progress)
        return view
    }
}
