/*
 * Fetches the learner's certificates through PAPIEndpoint in the view model's coroutine scope and
 * publishes them on certificates. Screens observe certificates and call refresh. A failed call or
 * a null result only logs or is skipped, so the last published value stays in place.
 */
package com.obvotec.agylia.agylia.HomeActivity.Certification

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Certification.CertificationResult
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import kotlinx.coroutines.launch

import retrofit2.await

/**
 * The signed-in learner's certificates, fetched again on each refresh().
 */
class CertificateViewModel(application: Application) : AndroidViewModel(application) {

    val certificates = MutableLiveData<CertificationResult>()

    fun refresh() {
        val app = getApplication<AgyliaApplication>()
        viewModelScope.launch {
            try {
                // When getLearnerCertificates returns no call, await is skipped and result is
                // null. await suspends the coroutine without blocking the main thread.
                val result = PAPIEndpoint(app).getLearnerCertificates(app.userProfileService.userUID)?.await()
                if (result != null) {
                    // viewModelScope runs on the main thread, so value can be set directly.
                    certificates.value = result
                }
            } catch (e: Exception) {
                Log.e(TAG, "Unable to fetch certificates", e)
            }
        }
    }

    companion object {
        private const val TAG = "CertificateViewModel"
    }
}
