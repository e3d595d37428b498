/*
 * Shows the signed-in user's account screen and wires its rows to the LoginController. onCreate
 * reads the list rows from user-info/order.txt in the app's files directory into buttons.
 * onCreateView binds the views, hides rows the application config turns off and fills in the
 * user's name, username and avatar. onViewCreated then passes every TextView's text through the
 * activity's translateString and can jump straight to the profile screen. onResume rebuilds the
 * config list adapter from buttons each time the fragment resumes.
 */
package com.obvotec.agylia.agylia.LoginFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.UserService.AvatarService
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

class AccountDialogFragment : Fragment() {
    /**
     * Assigned from the hosting BaseActivity in onCreateView, so that value replaces any
     * controller passed to setLoginController before the view is created.
     */
    internal lateinit var loginController: LoginController
    internal lateinit var logout: View
    internal lateinit var doneButton: TextView
    internal lateinit var imageView: ImageView
    internal lateinit var userName: TextView
    internal lateinit var userEmail: TextView
    internal lateinit var storageButton: View
    internal lateinit var userHolder: View
    internal lateinit var configList: RecyclerView
    /**
     * Argument key: when it is present, onViewCreated navigates to the profile screen and passes
     * this boolean along.
     */
    val goToEdit = "go_to_edit"

    /**
     * One entry per line of order.txt; it stays empty if the file cannot be read, and the config
     * list then shows no rows.
     */
    internal var buttons: ArrayList<String> = ArrayList()

    @Throws(IOException::class)
    private fun getArrayOfStrings(): ArrayList<String> {
        val reader = BufferedReader(FileReader(activity?.filesDir?.absolutePath + "/user-info/order.txt"))
        val buttons = ArrayList<String>()
        var line: String? = reader.readLine()
        // Each line becomes one entry, in file order and without its line terminator; for example,
        // a file holding "a\nb\n" gives ["a", "b"].
        while (line != null) {
            buttons.add(line)
            line = reader.readLine()
        }
        reader.close()
        return buttons
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // On an IOException, such as a missing file, buttons keeps the empty list from its
            // initializer.
            buttons = getArrayOfStrings()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.logout_dialog_layout, container, false)
        (activity as BaseActivity).agyliaApplication.appTheme?.primaryColor
        loginController = (activity as BaseActivity).loginController
        (activity as BaseActivity).application as AgyliaApplication
        logout = view.findViewById(R.id.logout_btn)
        doneButton = view.findViewById(R.id.done_btn)
        storageButton = view.findViewById(R.id.manage_storate_btn)
        userName = view.findViewById(R.id.user_name_txt)
        userEmail = view.findViewById(R.id.user_email_txt)
        userHolder = view.findViewById(R.id.user_holder)

        userHolder.setOnClickListener {
            findNavController().navigate(R.id.action_logoutDialogFragment_to_profileFragment2)
        }
        logout.setOnClickListener { loginController.logout() }

        doneButton.setOnClickListener { activity?.onBackPressed() }
        storageButton.setOnClickListener { loginController.startManageStoreActivity() }
        val app = (activity?.application as AgyliaApplication)
        val cpdButton: RelativeLayout? = view.findViewById<RelativeLayout>(R.id.cpdBtn)
        val certButton: RelativeLayout? = view.findViewById<RelativeLayout>(R.id.certBtn)
        val approvalButton: RelativeLayout? = view.findViewById<RelativeLayout>(R.id.approvals_btn)

        // Each optional row is shown only when its config flag is true; a false flag, or a null
        // config here, hides the row with GONE so it takes no space.
        if (app.applicationConfig?.showCPD == true) {
            val homeActivity = activity as HomeActivity
            cpdButton?.setOnClickListener {
                // The address is built from the application scope name when the row is tapped, not
                // when the screen is created.
                val address = "https://" + homeActivity.agyliaApplication.applicationScope?.name + ".lms-portal.example"
                homeActivity.controller.openLearnerPortal(address, "app.private.cpd.list")
            }
        } else {
            cpdButton?.visibility = View.GONE
        }

        if (app.applicationConfig?.showCerts == true) {
            certButton?.setOnClickListener { loginController.showCerts() }
        } else {
            certButton?.visibility = View.GONE

        }

        val bookmarks = view.findViewById<RelativeLayout>(R.id.bookmarkBtn)
        bookmarks?.setOnClickListener { loginController.showBookmarks() }

        val likes: RelativeLayout? = view.findViewById<RelativeLayout>(R.id.likesBtn)
        likes?.setOnClickListener { loginController.showLikes() }

        // Unlike the two checks above, this asserts applicationConfig is non-null, so a null
        // config throws here instead of hiding the row.
        if (app.applicationConfig!!.showApprovals) {
            approvalButton?.setOnClickListener { loginController.showApprovals() }
        } else {
            approvalButton?.visibility = View.GONE
        }

        imageView = view.findViewById(R.id.avatar_img)
        configList = view.findViewById(R.id.config_list)
        // Must run after imageView, userName and userEmail are bound above, because it writes to
        // all three.
        checkUserInfo()

        // Under this one package name, the approvals, bookmarks and likes rows become INVISIBLE,
        // which keeps their space. Because this runs after the config checks, it overrides them.
        if ((activity as BaseActivity).packageName == "com.agylia.apps.cim.cpd") {
            approvalButton?.visibility = View.INVISIBLE
            val bookmarkBtn: RelativeLayout? = view.findViewById<RelativeLayout>(R.id.bookmarkBtn)
            bookmarkBtn?.visibility = View.INVISIBLE
            likes?.visibility = View.INVISIBLE
        }


        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Translation starts at the parent of the fragment's root view, so sibling views inside
        // that container are translated too.
        val container = view.parent as ViewGroup
        //translate strings
        recursiveLoopChildren(container)

        if (arguments != null) {
            if (requireArguments().containsKey(goToEdit)) {
                // launch profile to edit
                val bundle = Bundle()
                // The flag is copied into a new bundle and removed from the arguments, so the
                // profile screen is opened only once and not again each time this view is
                // recreated.
                bundle.putBoolean(goToEdit, requireArguments()[goToEdit] as Boolean)
                requireArguments().remove(goToEdit)
                findNavController().navigate(R.id.action_logoutDialogFragment_to_profileFragment2, bundle)
            }
        }
    }

    fun checkUserInfo() {
        // Requires a stored user profile; the !! on the next line throws if there is none.
        val userProfile = (activity as BaseActivity).userProfileFromRealm
        val avatarService = AvatarService()
        val username = userProfile!!.username
        val name = userProfile.name
        avatarService.getProfileImageURL(imageView)

        userName.text = name
        userEmail.text = username.toString()
    }

    override fun onResume() {
        super.onResume()
        // A new adapter and layout manager are set on every resume, so the list is rebuilt from
        // the current buttons and loginController.
        val adaptor = ConfigAdaptor(loginController, buttons)
        configList.adapter = adaptor
        val manager = LinearLayoutManager(context)
        configList.layoutManager = manager

    }

    fun setLoginController(controller: LoginController) {
        this.loginController = controller
    }

    /**
     * Depth-first walk: ViewGroups are descended into, and every other TextView, including Button
     * subclasses, gets its current text replaced by its translation. Calling it a second time
     * would pass text that is already translated through translateString again.
     */
    fun recursiveLoopChildren(parent: ViewGroup) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child is ViewGroup) {
                recursiveLoopChildren(child)
            } else if (child is TextView) {
                child.text = (activity as BaseActivity).translateString(child.text.toString())
            }
        }
    }

    companion object {
        private const val TAG = "AccountDialogFragment"
    }
}
