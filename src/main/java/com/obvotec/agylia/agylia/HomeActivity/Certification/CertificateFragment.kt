/*
 * Shows the learner's certificates in a scrolling list. Once the view exists, it builds the
 * adapter, observes the view model's certificates, makes the done button go back, sets up the list
 * and then asks the view model to refresh, so fetched data reaches the adapter through the
 * observer.
 */
package com.obvotec.agylia.agylia.HomeActivity.Certification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R
import com.example.databinding.adapter.CertificateDataAdapter

class CertificateFragment: Fragment() {

    /**
     * Scoped to this fragment by viewModels, so it outlives configuration changes but not the
     * fragment itself.
     */
    private  val viewModel : CertificateViewModel by viewModels<CertificateViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.certificte_fragment_layout, container, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val adapter = CertificateDataAdapter()
        adapter.addContext(activity as BaseActivity)

        // Tied to viewLifecycleOwner so updates stop once the view is destroyed; the handler
        // re-reads the current value and hands its certificates list to the adapter.
        viewModel.certificates.observe(viewLifecycleOwner, Observer {
            val it = viewModel.certificates.value
            adapter.setCertificates(it!!.certificates)
        })
        requireView().findViewById<TextView>(R.id.certs_done_btn).setOnClickListener {

            activity?.onBackPressed()
        }

        val certsList = view?.findViewById<RecyclerView>(R.id.certs_list);
        certsList?.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.setHasFixedSize(true)
            it.adapter = adapter;
            it.addItemDecoration(DividerItemDecoration(context!!, DividerItemDecoration.VERTICAL));

        }

        // Starts the load; the results arrive through the observer registered above.
        viewModel.refresh()
    }



}
