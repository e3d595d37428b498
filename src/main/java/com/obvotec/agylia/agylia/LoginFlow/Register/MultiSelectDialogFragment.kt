/*
 * Reads a string array under the "VALUES" argument key in onCreate, then, once its view exists,
 * attaches adaptor to the values_list RecyclerView with a vertical LinearLayoutManager. onCreate
 * runs first, so values is known when the list is wired.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.R

class MultiSelectDialogFragment:Fragment() {

    var values:Array<String>? = null
    /**
     * This is lateinit, so it must be assigned before onViewCreated reads it whenever values is
     * non-null.
     */
    lateinit var adaptor:MultiSelectAdaptor
    var valuesList:RecyclerView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null){
            values = arguments?.getStringArray("VALUES")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_multi_select_dialog_layout,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        valuesList = view.findViewById<View>(R.id.values_list) as RecyclerView

        // Without values, the list gets no adapter or layout manager and shows no rows.
        if(values != null){
            valuesList!!.adapter  = adaptor
            val manager = LinearLayoutManager(context)
            valuesList!!.layoutManager = manager
        }
    }
}
