/*
 * Lets the user edit profile fields and sends the changes to the server. onCreate takes the
 * UserProfile and Field from the arguments, and onViewCreated builds an EditProfileAdaptor over
 * them, this fragment and the shared registerValues map. Each update method sends an
 * UpdateUserBody keyed by the profile's username through PAPIEndpoint. updateUserValue and
 * updateUserMultiSelect also merge the values into the application's cached profile first, and on
 * success they refresh the profile screens and set forceUpdateUser.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.User.UserProfile
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.LoginFlow.Register.EditProfileAdaptor
import com.obvotec.agylia.agylia.LoginFlow.Register.Field
import com.obvotec.agylia.agylia.LoginFlow.Register.UpdateUserBody
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileFragment : Fragment() {

    /**
     * Filled from the "userProfile" argument; its profile map must hold a "username" for any
     * update to run.
     */
    var user: UserProfile? = null
    /**
     * Filled from the "fields" argument and required non-null when the adaptor is built.
     */
    var fields: Field? = null

    /**
     * Cached in onViewCreated so the network callbacks can reach the activity later.
     */
    var act: BaseActivity? = null


    internal lateinit var editListAdaptor: EditProfileAdaptor
    /**
     * Insertion-ordered map that the adaptor receives together with this fragment.
     */
    internal var registerValues = LinkedHashMap<String, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            user = requireArguments().getSerializable("userProfile") as UserProfile?
            fields = requireArguments().getSerializable("fields") as Field?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(View.OnClickListener { requireActivity().onBackPressed() })


        act = activity as BaseActivity?

        setAdaptor()

        // setAdaptor must have run first, because editListAdaptor is lateinit.
        requireView().findViewById<RecyclerView>(R.id.fields_list).adapter = editListAdaptor
        val mLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.fields_list).layoutManager = mLayoutManager

    }

    fun setAdaptor()
    {
        editListAdaptor = EditProfileAdaptor(requireContext(), user, this, fields!!, registerValues)
    }

    /**
     * Callers must pass a LinkedHashMap, because the cast below fails for any other HashMap.
     */
    fun updateUserValue(values: HashMap<String, Any>) {
        val userName = user!!.profile["username"] as String?
        val body = UpdateUserBody(values as LinkedHashMap<String, Any>, userName!!)

        val application = act!!.application as AgyliaApplication


        val papiEndpoint = context?.let { PAPIEndpoint((activity!!.application as AgyliaApplication)) }
        val userProfile = (activity!!.application as AgyliaApplication).userProfileInfo
        // The cached profile is changed and stored before the request is sent, so it holds the new
        // values whatever the server replies.
        userProfile!!.profile.putAll(values)
        application.userProfileService.updateUser(userProfile)
        papiEndpoint!!.updateUser(
            body, object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    if (response.isSuccessful) {
                        val navHost = act!!.supportFragmentManager.fragments[0] as NavHostFragment
                        var profileFragment: ProfileFragment? = null
                        // Walks the children of the first top-level fragment, the nav host,
                        // refreshing each AccountDialogFragment at once and the last
                        // ProfileFragment after the loop.
                        for (f in act!!.supportFragmentManager.fragments[0].childFragmentManager.fragments) {
                            if (f is ProfileFragment) profileFragment = f
                            if (f is AccountDialogFragment) f.checkUserInfo()
                        }
                        profileFragment?.checkUserInfo()
                        // Flag read elsewhere on the activity to force a user refresh.
                        act!!.forceUpdateUser = true
                    }
                }


                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    // Shows the exception text on the signup result page, then re-enables the
                    // submit button; if the view is gone, the button step is skipped.
                    act!!.loginController.showSignupResultPage(t.toString())
                    view?.findViewById<Button>(R.id.submitButton)?.isEnabled = true
                }
            })
    }

    /**
     * Same flow as updateUserValue, but it takes a LinkedHashMap directly and reaches the activity
     * as a HomeActivity.
     */
    fun updateUserMultiSelect(values: LinkedHashMap<String, Any>) {
        val userName = user!!.profile["username"] as String?
        val body = UpdateUserBody(values, userName!!)
        val application = act!!.application as AgyliaApplication
        val papiEndpoint = context?.let { PAPIEndpoint((activity!!.application as AgyliaApplication)) }

        val userProfile = (activity!!.application as AgyliaApplication).userProfileInfo
        userProfile!!.profile.putAll(values)
        application.userProfileService.updateUser(userProfile)

        papiEndpoint!!.updateUser(
            body, object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    if (response.isSuccessful) {
                        val navHost = act!!.supportFragmentManager.fragments[0] as NavHostFragment
                        var profileFragment: ProfileFragment? = null
                        for (f in act!!.supportFragmentManager.fragments[0].childFragmentManager.fragments) {
                            if (f is ProfileFragment) profileFragment = f
                            if (f is AccountDialogFragment) f.checkUserInfo()
                        }
                        profileFragment?.checkUserInfo()
                        (act as HomeActivity?)!!.forceUpdateUser = true
                    }
                }


                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    (act as HomeActivity?)!!.loginController.showSignupResultPage(t.toString())
                    view?.findViewById<Button>(R.id.submitButton)?.isEnabled = true
                }
            })
    }

    /**
     * Sends the values to the server only: the cached profile is left unchanged and a successful
     * reply triggers no refresh.
     */
    fun updateUserLocation(values: LinkedHashMap<String, Any>) {
        val userName = user!!.profile["username"] as String?
        val body = UpdateUserBody(values, userName!!)
        val papiEndpoint = context?.let { PAPIEndpoint((activity!!.application as AgyliaApplication)) }

        papiEndpoint!!.updateUser(
            body, object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    response.isSuccessful
                }

                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    (act as HomeActivity?)!!.loginController.showSignupResultPage(t.toString())
                    view?.findViewById<Button>(R.id.submitButton)?.isEnabled = true
                }
            })
    }

}
