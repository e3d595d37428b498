/*
 * Fetches the current user's learner certificates from the PAPI endpoint and publishes them
 * through one LiveData holder. Each call to getMutableLiveData suspends until the request
 * completes, posts the list and returns that same holder.
 */
package com.obvotec.agylia.agylia.HomeActivity.Certification

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Certification.Certification
import com.obvotec.agylia.agylia.Data.Certification.CertificationResult
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import retrofit2.await

class CertificationData(public var application: AgyliaApplication) {
    companion object {
        private val TAG: String = "CertificationData"
    }

    private var certifications: ArrayList<Certification> = arrayListOf()

    private val mutableLiveData = MutableLiveData<List<Certification>>()

    private val papi: PAPIEndpoint

    init {
        papi = PAPIEndpoint(application)
    }

    suspend fun getMutableLiveData(): MutableLiveData<List<Certification>> {

        var response = papi.getLearnerCertificates(application.userProfileService.userUID)
        var result: CertificationResult?=null;

        result = response?.await()




        Log.d(TAG,"CertificateResult " + result)
        // postValue hands the update to the main thread, so the returned holder may not show the
        // new list yet; a null response or result posts null.
        mutableLiveData.postValue(result?.certificates)

        return mutableLiveData

    }

}
