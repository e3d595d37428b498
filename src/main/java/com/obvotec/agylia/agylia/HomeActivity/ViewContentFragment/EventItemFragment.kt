/*
 * Shows one catalogue event: its title, header image, markdown description, a list of sessions, a
 * register-interest button, like and bookmark toggles and an attachments button. The item id comes
 * from the fragment arguments, and a Realm query for that id is watched. Each change stores the
 * first result in item and redraws the views through bindItem. Like and bookmark state is read
 * from and written to the preferences controller under the keys "likes" and "bookmarks". Calls to
 * PAPIEndpoint set pendingRequest while they run, which keeps the register button disabled, and
 * rebind when they answer.
 */
package com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.AgyliaService.CatalogueService
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.CustomUi.AttachmentBottomSheet
import com.obvotec.agylia.agylia.Data.Catalogue.CatalogueItem
import com.obvotec.agylia.agylia.Data.Catalogue.Session
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.PreferencesController
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.RealmDB
import com.obvotec.agylia.agylia.services.PAPIEndpoint.PAPIEndpoint
import com.squareup.picasso.Picasso
import io.noties.markwon.Markwon
import io.realm.OrderedCollectionChangeSet
import io.realm.RealmResults
import io.realm.Sort
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The fragment implements UpdateCatalogueCallback so that it can pass itself to syncStatements. It
 * implements EnrolActionDialogListener so that the enrol dialog can hand back the user's choice.
 */
class EventItemFragment : Fragment(), CatalogueService.UpdateCatalogueCallback, EnrolActionDialogFragment.EnrolActionDialogListener {
    private lateinit var itemsRecyclerView: RecyclerView
    private lateinit var sessionsAdapter: EventSessionsAdapter
    private lateinit var titleTextView: TextView
    private lateinit var descriptionTextView: TextView
    private lateinit var headingImageView: ImageView
    private lateinit var registerInterestButton: Button
    private lateinit var downloadBtn: View
    private lateinit var realmDB: RealmDB
    /**
     * Kept as a field so that onDestroyView can remove the change listener added to this same
     * query.
     */
    private lateinit var itemQuery: RealmResults<CatalogueItem>
    private lateinit var preferencesController: PreferencesController

    var likeBtn: ImageView? = null
    var bookmarkBtn: ImageView? = null
    /**
     * Mirrors the icon shown. It is set from the stored preferences after layout and flipped on
     * each tap.
     */
    var isLiked = false
    var isBookMarked = false

    /**
     * Assigned only in onPerformEnrolAction, so reading it before the first enrol action throws.
     */
    lateinit var sessionToUpdate: Session
    /**
     * Holds the action string last sent to UpdateUserSessionEnrolment.
     */
    private var action = ""

    /**
     * A new sheet is made for each view. It is filled only when lookForAttachment receives a
     * non-empty list.
     */
    var attachmentBottomSheet: AttachmentBottomSheet? = null


    /*
      Marked as optional (?) as the catalogue item could get removed from
      the catalogue while it is being viewed
     */
    private var item: CatalogueItem? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_event_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        preferencesController = (activity as HomeActivity).preferencesController!!

        attachmentBottomSheet = AttachmentBottomSheet()

        titleTextView = view!!.findViewById(R.id.title_txt)
        headingImageView = view.findViewById(R.id.expandedImage)
        descriptionTextView = view.findViewById(R.id.description_txt)
        registerInterestButton = view.findViewById(R.id.button_event_register_interest)
        itemsRecyclerView = view.findViewById(R.id.sessions_list)
        downloadBtn = view.findViewById(R.id.download_btn)
        // The download button is always hidden on this screen.
        downloadBtn.visibility = View.INVISIBLE

        likeBtn = view.findViewById(R.id.like_btn)
        // The lookup is posted rather than run inline because item is only assigned further down
        // in onViewCreated. The posted block runs after onViewCreated returns, when item is
        // already set.
        likeBtn!!.post {
            // Check user preferences for like set to true
            val prefOptions =
                preferencesController.getFromLocalPrefs("likes")

            // A list never stored reads as empty, so nothing matches.
            for (i in prefOptions!!.indices) {
                // If several stored entries match this item, each overwrites isLiked in turn, so
                // the last one wins.
                if (prefOptions[i].item == item!!.id) {
                    isLiked = !prefOptions[i].isDeleted
                    if (isLiked) {
                        likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                    } else {
                        likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                    }
                }
            }
        }

        bookmarkBtn = view.findViewById(R.id.bookmark_btn)
        bookmarkBtn!!.post{
            // Check user preferences for bookmark set to true
            val prefOptions =
                preferencesController.getFromLocalPrefs("bookmarks")

            // A list never stored reads as empty, so nothing matches.
            for (i in prefOptions!!.indices) {
                if (prefOptions[i].item == item!!.id) {
                    isBookMarked = !prefOptions[i].isDeleted
                    if (isBookMarked) {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                    } else {
                        bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                    }
                }
            }
        }

        likeBtn!!.setOnClickListener {

            // Builds a UTC timestamp with second precision and no milliseconds. This fresh value
            // goes with each toggle.
            val tz = TimeZone.getTimeZone("UTC")
            val df: DateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") // Quoted "Z" to indicate UTC,
            // no timezone offset
            df.timeZone = tz

            val likeTarget = df.format(Date())

            var prefOptions: PreferencesController.PreferencesValue?
            if (isLiked) {
                likeBtn!!.setImageResource(R.drawable.favorite_border_24)
                isLiked = false
                // The third argument is the opposite of the new state. This mirrors the read-back
                // above, where isLiked = !isDeleted. format never returns null, so only a null
                // item id makes the result null.
                prefOptions =
                    item!!.id?.let { itemId -> likeTarget?.let { date ->
                        PreferencesController.PreferencesValue(itemId,
                            date, !isLiked)
                    }
                    }
            } else {
                likeBtn!!.setImageResource(R.drawable.favorite_icon_24)
                isLiked = true
                prefOptions =
                    item!!.id?.let { itemId -> likeTarget?.let {date -> PreferencesController.PreferencesValue(itemId, date, !isLiked) } }
            }

            // The !! throws when the item id is null, because no value was built. The icon and
            // isLiked have already been flipped by then.
            preferencesController
                .addSinglePref("likes", prefOptions!!)

        }

        bookmarkBtn!!.setOnClickListener {
            val tz = TimeZone.getTimeZone("UTC")
            val df: DateFormat =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") // Quoted "Z" to indicate UTC,
            // no timezone offset
            df.timeZone = tz

            val bookMarkTarget = df.format(Date())

            var prefOptions: PreferencesController.PreferencesValue?
            if (isBookMarked) {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_border_24)
                isBookMarked = false
                // The bookmark toggle follows the same scheme as the like button: the flag is
                // flipped and stored negated, together with the current UTC time.
                prefOptions =
                    item!!.id?.let { itemId -> bookMarkTarget?.let {date -> PreferencesController.PreferencesValue(itemId, date, !isBookMarked) } }
            } else {
                bookmarkBtn!!.setImageResource(R.drawable.outline_bookmark_24)
                isBookMarked = true
                prefOptions =
                    item!!.id?.let { itemId -> bookMarkTarget?.let { date -> PreferencesController.PreferencesValue(itemId, date, !isBookMarked) } }
            }

            preferencesController
                .addSinglePref("bookmarks", prefOptions!!)
        }

        itemsRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        itemsRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // The toolbar's navigation arrow acts like the system back button.
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }
        val baseActivity = activity as BaseActivity
        realmDB = baseActivity.realmDB!!
        // The caller must put the id under CATALOGUE_ITEM_KEY. Missing arguments or a missing
        // value throw here.
        val id = requireArguments().getSerializable(CATALOGUE_ITEM_KEY) as String
        itemQuery = realmDB.getCatalogueItemQuery(id)
        // Throws if no catalogue item matches the id. The listener below keeps item current and
        // sets it to null if the item is removed. Nothing here calls bindItem directly: the views
        // are filled on the listener's first call, which the async query makes once loaded.
        item = realmDB.getCatalogueItemQuery(id)[0]
        // firstOrNull gives null once the item leaves the result set, and bindItem then skips
        // drawing.
        itemQuery.addChangeListener { items: RealmResults<CatalogueItem>, _: OrderedCollectionChangeSet? ->
            item = items.firstOrNull()
            bindItem()
        }
        // Relies on item having been assigned above, because it reads item!!.id straight away.
        lookForAttachment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Without this, a later Realm change would call bindItem against views that are being
        // destroyed.
        itemQuery.removeAllChangeListeners()
    }

    private fun bindItem() {
        // Once the item has been removed, the last rendered state stays on screen. An answer that
        // comes after the user has left the page finds nothing to bind.
        if (item == null || activity == null) return
        titleTextView.text = item?.name
        // With fit(), Picasso waits until the image view has been measured and then scales the
        // picture to its size.
        val creator = Picasso.get().load(item?.thumbnailUrl).fit().centerCrop()

        creator.into(headingImageView)


        // Render the markdown in the description.
        val markwon = Markwon.create(requireContext())
        if (item?.description != null) {
            markwon.setMarkdown(descriptionTextView, item?.description!!)
        }

        // Upcoming sessions, plus those attended or being attended
        val sessionsList: List<Session>? = item?.sessions?.where()
            ?.greaterThanOrEqualTo("endDate", Date())
            ?.or()
            ?.equalTo("status", Session.SESSIONSTATE_ATTENDED)
            ?.or()
            ?.equalTo("status", Session.SESSIONSTATE_ATTENDING)
            ?.sort("startDate", Sort.DESCENDING)
            ?.findAll()
            ?.toList()

        // Take a session whose endDate has passed. It stays in the list if its status is ATTENDED
        // or ATTENDING, and is dropped otherwise. Sessions are listed latest start first. A new
        // adapter is built on every bind.
        sessionsAdapter = EventSessionsAdapter(this@EventItemFragment, sessionsList ?: ArrayList<Session>())

        itemsRecyclerView.adapter = sessionsAdapter


        // Register interest button state depends on the enrolment status
        if (item?.enrolmentStatus.equals(CatalogueItem.ENROLMENT_PENDING_ADMIN)) {
            // While approval is pending, the button is shown greyed and inert, and any earlier
            // click listener is cleared.
            registerInterestButton.isEnabled = false
            registerInterestButton.setText(R.string.interest_registered)
            registerInterestButton.setBackgroundColor((activity as HomeActivity).resources.getColor(R.color.materialGrey300))
            registerInterestButton.setTextColor(Color.BLACK)

            registerInterestButton.setOnClickListener(null);
        }else {
            // Otherwise the button is enabled only for a signed-in user.
            registerInterestButton.isEnabled = (activity?.application as AgyliaApplication).userProfileService.isSignedIn()

            registerInterestButton.setText(R.string.register_interest)
            registerInterestButton.setOnClickListener {
                registerInterest()
            }
        }

        val baseActivity = activity as BaseActivity
        // This applies to both branches. While a request is running, the button stays disabled
        // whatever the state above.
        registerInterestButton.isEnabled = registerInterestButton.isEnabled && !pendingRequest
        baseActivity.translateView(registerInterestButton)
    }

    /**
     * Set before each register or enrol request and cleared in both Retrofit callbacks. bindItem
     * reads it to disable the button meanwhile.
     */
    private var pendingRequest = false

    private fun registerInterest() {
        // The flag is set and the view rebound before the call, so the button is disabled at once
        // and cannot be tapped twice.
        pendingRequest = true
        bindItem()
        val app = (activity as BaseActivity).agyliaApplication
        val papiEndpoint = PAPIEndpoint(app)

        // Retrofit calls onResponse for any HTTP answer, including error codes. Both paths clear
        // the flag and rebind.
        papiEndpoint.RegisterInterest(app.userProfileService.userUID, item?.id!!, object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                pendingRequest = false
                // The sync is started with no callback. The rebind that follows uses whatever
                // Realm holds at that moment, and later changes reach the query listener.
                app.catalogueService.syncStatements(null)
                bindItem() // force bind
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                pendingRequest = false
                bindItem() // force bind
            }
        })
    }

    /**
     * Every guard below returns silently, so a tap that fails one of them does nothing visible.
     * The date checks use !! and throw if the session lacks that date.
     */
    fun tapSession(sessionId: String) {

        val session = item?.sessions?.where()?.equalTo("id", sessionId)?.findFirst() ?: return

        val app = activity?.application as AgyliaApplication
        if (!app.userProfileService.isSignedIn()) {
            return
        }

        if (item?.enrolmentMode == CatalogueItem.ENROLMENT_MODE_NO_SELF_ENROLMENT) {
            return
        }
        // Sessions that are already over, whether attended or not, can no longer be changed.
        if (session.status == Session.SESSIONSTATE_ATTENDED || session.status == Session.SESSIONSTATE_NOT_ATTENDED) {
            return
        }
        if (session.availableSeats == 0) {
            return
        }

        // Enrolling or cancelling is refused once the session has started or its enrolment
        // deadline has passed.
        if (session.startDate!!.before(Date()))
            return
        if (session.enrolmentDeadline!!.before(Date()))
            return
        // The cancellation deadline only matters for a session the user is attending.
        if (session.status == Session.SESSIONSTATE_ATTENDING && session.cancellationDeadline!!.before(Date()))
            return

        // Toggle between enrolling and cancelling the enrolment
        val actionKey = if (session.enrolment == CatalogueItem.ENROLMENT_NOT_ENROLLED) CatalogueItem.ENROLMENT_ENROLLED
        else CatalogueItem.ENROLMENT_NOT_ENROLLED

        // The action toggles on the session's enrolment value. NOT_ENROLLED leads to an ENROLLED
        // request. Any other value leads to NOT_ENROLLED, which picks the cancel message and
        // button label.
        val dialog = EnrolActionDialogFragment()
        val bundle = Bundle()
        bundle.putString("sessionId", sessionId)
        bundle.putString("actionKey", actionKey)

        if (actionKey == CatalogueItem.ENROLMENT_ENROLLED) {
            bundle.putString("message", context?.getString(R.string.enrol_message))
            bundle.putString("positiveAction", context?.getString(R.string.enrol))
        } else {
            bundle.putString("message", context?.getString(R.string.cancel_enrolment_message))
            bundle.putString("positiveAction", context?.getString(R.string.cancel_enrolment))
        }

        dialog.arguments = bundle
        // Makes this fragment the dialog's target, which is how the choice reaches
        // onPerformEnrolAction.
        dialog.setTargetFragment(this, 0)
        dialog.show(requireFragmentManager(), "EnrolActionDialogFragment")
    }

    /**
     * A session id no longer in the item ends the method before any request is sent.
     */
    override fun onPerformEnrolAction(sessionId: String, action: String) {
        sessionToUpdate = item?.sessions?.where()?.equalTo("id", sessionId)?.findFirst() ?: return

        pendingRequest = true
        bindItem()

        val app = (activity as BaseActivity).agyliaApplication
        val papiEndpoint = PAPIEndpoint(app)
        this.action = action
        papiEndpoint.UpdateUserSessionEnrolment(app.userProfileService.userUID, sessionId, this.action, object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                pendingRequest = false
                // On an answer, the sync reports back to this fragment through
                // onStatementSyncComplete, which rebinds once more on success.
                app.catalogueService.syncStatements(this@EventItemFragment)
                bindItem() // force bind
            }

            override fun onFailure(call: Call<Void?>, t: Throwable) {
                pendingRequest = false
                bindItem()
                // On failure, the sync is still started, but without a callback.
                app.catalogueService.syncStatements(null)
            }
        })
    }

    /**
     * A failed sync leaves the view as it is.
     */
    override fun onStatementSyncComplete(success: Boolean) {
        if (success) {
            val catalogue = (activity as HomeActivity?)?.getCatalogue()
            bindItem()
        }
    }

    /**
     * Asks the server for the item's attachments. It is called once, from onViewCreated.
     */
    fun lookForAttachment(){

        val app = (activity as HomeActivity).agyliaApplication
        val papiEndpoint = PAPIEndpoint(app)
        papiEndpoint.GetAttachments(item!!.id, object: Callback<List<Any>> {
            override fun onResponse(call: Call<List<Any>>, response: Response<List<Any>>) {
                if (response.isSuccessful) {
                    // Request was successful, show the attachment button if there are any
                    if(!response.body()!!.isEmpty()){
                        // An empty list leaves the button's visibility unchanged. Only an error
                        // response or a failed call sets it to INVISIBLE.
                        view?.findViewById<TextView>(R.id.attachment_btn)?.visibility = View.VISIBLE

                        // The label uses the count: 1 gives "1 attachment" and 3 gives "3
                        // attachments".
                        if(response.body()!!.size > 1) {
                            view?.findViewById<TextView>(R.id.attachment_btn)?.text = response.body()!!.size.toString() + " attachments"
                        }
                        else{
                            view?.findViewById<TextView>(R.id.attachment_btn)?.setText(response.body()!!.size.toString() + " attachment")
                        }

                        val attachments = response.body()!!

                        // The sheet receives the list and the item id before the click listener is
                        // set, so it always has data when it is opened.
                        attachmentBottomSheet!!.populateAdaptor(attachments, item!!.id)

                        view?.findViewById<TextView>(R.id.attachment_btn)?.setOnClickListener{
                            attachmentBottomSheet!!.show((activity as BaseActivity).supportFragmentManager, "ModalBottomSheet")
                        }
                    }

                } else {
                    // Request was not successful, handle the error
                    view?.findViewById<TextView>(R.id.attachment_btn)?.visibility = View.INVISIBLE
                }
            }

            override fun onFailure(call: Call<List<Any>>, t: Throwable) {
                // Request failed, handle the exception
                view?.findViewById<TextView>(R.id.attachment_btn)?.visibility = View.INVISIBLE
            }
        })

    }

    companion object {
        /**
         * The argument key under which a caller must store the catalogue item id before this
         * fragment is shown.
         */
        private const val CATALOGUE_ITEM_KEY = "catalogueItemId"
    }
}
