package com.obvotec.agylia.agylia.Data.Catalogue

import android.os.Handler
import android.os.Looper
import com.obvotec.agylia.agylia.CustomUi.UiUpdateCallback
import com.obvotec.agylia.agylia.services.ecomsService.HasLicence
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Reports the licence check for item to the landing screen, on the main thread. Without an answer
 * that says the user holds a licence, the item stays without access.
 */
class UserHasAccessCallback(private val uiUpdateCallback: UiUpdateCallback, private val item: CatalogueItem) : Callback<HasLicence> {

    override fun onResponse(call: Call<HasLicence>, response: Response<HasLicence>) {
        val hasLicence = response.isSuccessful && response.body()?.hasLicence == true
        report(hasLicence)
    }

    override fun onFailure(call: Call<HasLicence>, t: Throwable) {
        report(false)
    }

    private fun report(hasLicence: Boolean) {
        Handler(Looper.getMainLooper()).post {
            if (!hasLicence) {
                uiUpdateCallback.returnStringValue("Licence required")
            }
            uiUpdateCallback.updateAccessUi(hasLicence)
        }
    }
}
