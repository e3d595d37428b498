/*
 * Shows each string of values as a row with a label and a checkbox, and keeps selectedMap in step
 * with taps on those boxes. The caller's own map is changed, so the caller sees each add and
 * remove.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.R

import java.util.LinkedHashMap

// selectedMap holds the checked values, each mapped to its index in values
class MultiSelectAdaptor(var selectedMap:LinkedHashMap<String,Int>,var values:Array<String>):RecyclerView.Adapter<MultiSelectAdaptor.ViewHolder>(){

    class ViewHolder(v: View):RecyclerView.ViewHolder(v){
        var valueTxt: TextView = v.findViewById(R.id.value_txt)
        var checkBox: CheckBox = v.findViewById(R.id.checkBox)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var v = LayoutInflater.from(parent.context).inflate(R.layout.multiselect_item_layout, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val valueTxt = holder.valueTxt
        val checkBox = holder.checkBox

        // Views are recycled, so the box is cleared before being set from the map; otherwise a
        // reused row could keep another row's check.
        checkBox.isChecked = false
        if(selectedMap.containsKey(values[position])){
            checkBox.isChecked = true
        }

        // This is a click listener, not a checked-change one, so setting isChecked above never
        // writes back into the map.
        checkBox.setOnClickListener {
            if(checkBox.isChecked){
                // For example, tapping row 2 holding "Red" stores "Red" -> 2.
                selectedMap.put(values[position],position)
            }else{
                selectedMap.remove(values[position])
            }
        }
        valueTxt.text = values[position]

    }

    override fun getItemCount(): Int {
        return values.size
    }
}
