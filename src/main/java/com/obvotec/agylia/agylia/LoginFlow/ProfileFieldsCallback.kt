/*
 * Retrofit callback for the profile field request. A successful response replaces app.fields with
 * the body, and the fragment redraws only while it still has a view. An error status or a failed
 * call only stops the fragment's pull-to-refresh spinner, and a failed call is also logged.
 */
package com.obvotec.agylia.agylia.LoginFlow

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.util.Logger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Stores freshly fetched profile fields on the application and redraws the profile screen.
 */
class ProfileFieldsCallback(val app: AgyliaApplication, val fragment: ProfileFragment) : Callback<Field> {

    override fun onResponse(call: Call<Field>, response: Response<Field>) {
        if (response.isSuccessful) {
            app.fields = response.body()
            // The response can arrive after the fragment's view is destroyed, and redrawing is
            // skipped then.
            if (fragment.view != null) {
                fragment.getProfileFields()
            }
        } else {
            fragment.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onFailure(call: Call<Field>, t: Throwable) {
        Logger.getInstance().createFlurryLog("ProfileFieldsCallback", "API Failed", "GetProfileFields")
        fragment.swipeRefreshLayout.isRefreshing = false
    }
}
