/*
 * Reads two serializable maps from the arguments and builds the confirmation text from VALUES. On
 * confirm it turns the labels back into field names, wraps the result with the username and
 * password in a RegisterUserBody and posts it through PAPIEndpoint.registerUser. Success, an HTTP
 * error and a failed call each end on loginController's signup result page, with a message that
 * says which one happened.
 */
package com.obvotec.agylia.agylia.LoginFlow.Register

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the registration form's values ("VALUES", keyed by label) for a last check, then registers
 * the user, sending the profile keyed by field name ("FIELDS" maps label to name).
 */
class ConfirmRegisterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.confirm_register_layout, container, false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as BaseActivity
        val values = requireArguments().getSerializable("VALUES") as Map<String, Any?>
        val fields = requireArguments().getSerializable("FIELDS") as Map<String, String>

        // The password is left out, labels are translated, lists are joined with ", " and any
        // other value uses toString. For example, {"Username": "ann", "Password": "x",
        // "Interests": ["A", "B"]} shows "Username: ann" and "Interests: A, B", while a null value
        // shows "null".
        view.findViewById<TextView>(R.id.confirm_summary).text = values
            .filterKeys { it != "Password" }
            .map { (label, value) -> activity.translateString(label) + ": " + (if (value is List<*>) value.joinToString(", ") else value.toString()) }
            .joinToString("\n")

        val back = view.findViewById<TextView>(R.id.done_btn)
        val confirm = view.findViewById<TextView>(R.id.confirm_btn)
        activity.translateView(back)
        activity.translateView(confirm)
        back.setOnClickListener { activity.onBackPressed() }
        confirm.setOnClickListener {
            // Disabling confirm stops a second registration request. No path in this fragment
            // enables it again, because every outcome moves on to the result page.
            confirm.isEnabled = false
            val profile = LinkedHashMap<String, Any?>()
            for ((key, value) in values) {
                // Username and password go into the body's own params, not into the profile. A
                // label with no entry in FIELDS is sent under the label itself, so {"Town":
                // "Leeds"} with no Town mapping arrives as "Town".
                if (key != "Username" && key != "Password") {
                    profile[fields[key] ?: key] = value
                }
            }
            val body = RegisterUserBody(values["Username"].toString(), values["Password"]?.toString(), profile)
            PAPIEndpoint(activity.agyliaApplication).registerUser(body, object : Callback<Void> {
                override fun onResponse(call: Call<Void>, response: Response<Void>) {
                    if (response.isSuccessful) {
                        activity.loginController.showSignupResultPage(activity.translateString("Thank you for registering. You can now sign in."))
                    } else {
                        // The message is the translated text followed by the HTTP status code, for
                        // example "Your registration failed: 409".
                        activity.loginController.showSignupResultPage(activity.translateString("Your registration failed") + ": " + response.code())
                    }
                }

                override fun onFailure(call: Call<Void>, t: Throwable) {
                    // A network or conversion failure shows the throwable's toString (its class
                    // name and message), untranslated.
                    activity.loginController.showSignupResultPage(t.toString())
                }
            })
        }
    }
}
