/*
 * A fragment with no state or logic that only inflates splash_layout; newInstance is a plain
 * constructor call with no arguments.
 */
package com.obvotec.agylia.agylia.StartUpActivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.R

/**
 * The launch screen shown until the network state is known.
 */
class SplashFragment : Fragment() {

    companion object {
        fun newInstance(): SplashFragment = SplashFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.splash_layout, container, false)
    }
}
