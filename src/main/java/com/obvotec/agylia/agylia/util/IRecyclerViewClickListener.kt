/*
 * Callback receiving a clicked view and its list position.
 */
package com.obvotec.agylia.agylia.util

import android.view.View

interface IRecyclerViewClickListener {
    fun onClick(view: View, position: Int)
}
