/*
 * Shows the detail screen for one home tile, chosen by the "tilePosition" argument and read from
 * the HomeViewModel shared with the host activity. onCreate must obtain the model first,
 * onCreateView inflates the layout and sets the shared-element enter transition, and onViewCreated
 * then resolves the tile and calls bind. bind fills the header views, reorders the layout for
 * "detail-cell" tiles and fills the item list with either TileDetailsAdapter or EmptyTileAdaptor.
 * Taps on list items come back through tapItem, which passes the item's action to the host
 * activity's controller.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import android.os.Bundle
import android.text.TextUtils
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.Data.Catalogue.HomeItemEntry
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.HomeFragment.HomeViewModel
import com.obvotec.agylia.agylia.R
import com.google.android.material.appbar.MaterialToolbar
import com.squareup.picasso.Picasso

class TileDetailFragment : Fragment() {
    /**
     * Obtained with ViewModelProviders.of(activity), so it is the activity-scoped instance; it is
     * set in onCreate and read later in onViewCreated and bind.
     */
    lateinit var model: HomeViewModel

    var tile: HomeTile? = null
    /**
     * Stays -1 until onViewCreated reads the argument, and it also keys the transition names, so
     * it must be set before bind runs.
     */
    var tileIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            ViewModelProviders.of(it).get(HomeViewModel::class.java).let {
                if (it != null) { model = it }
                else {
                    throw Exception("Invalid activity")
                }
                // Returning here skips the throw below, which is reached only when the fragment
                // has no activity.
                return
            }
        }
        throw Exception("Invalid activity")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(com.obvotec.agylia.agylia.R.layout.fragment_tile_details,
            container, false)
        prepareSharedElementTransition(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = requireView().findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        // requireArguments throws when there are no arguments, and Bundle.getInt gives 0 when the
        // key is absent, so a missing "tilePosition" shows the tile at index 0.
        tileIndex = requireArguments().getInt("tilePosition")
        tile = model.tiles[tileIndex]
        // bind dereferences tile with !!, so it is called only once a tile has been found.
        tile?.let {
            bind()
        }
    }

    fun bind(){
        tile!!.let {
            // detail-cell tiles put the image on top with the header below it
            if (it.type == "detail-cell") {
                // Cloning copies the layout's current constraints, so only the connections changed
                // below differ when applyTo writes them back.
                val constraintSet = ConstraintSet()
                constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.constraintLayout))
                constraintSet.connect(R.id.titleImage, ConstraintSet.TOP, R.id.constraintLayout,
                    ConstraintSet.TOP)
                constraintSet.clear(R.id.headerLayout, ConstraintSet.TOP)
                constraintSet.connect(R.id.titleImage, ConstraintSet.BOTTOM, R.id.headerLayout,
                    ConstraintSet.TOP)
                constraintSet.connect(R.id.headerLayout, ConstraintSet.BOTTOM,
                    R.id.constraintLayout, ConstraintSet.BOTTOM)
                constraintSet.connect(R.id.itemList, ConstraintSet.TOP, R.id.headerLayout,
                    ConstraintSet.BOTTOM)
                constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.constraintLayout))
            }
            requireView().findViewById<ImageView>(R.id.titleImage).apply {
                // Names carry the tile index, so index 3 gives "image-3", "area-3" and "text-3",
                // which the shared-element transition pairs with views of the same name.
                transitionName = "image-$tileIndex"
                if (it.image != null) {
                    Picasso.get().load(it.image!!.source).fit().centerCrop().noFade().into(this)
                } else {
                    val lp = layoutParams
                    lp.height = 0

                }
            }
            requireView().findViewById<TextView>(R.id.areaText).apply {
                transitionName = "area-$tileIndex"
                text = it.area

                (activity as BaseActivity).translateView(this)
            }
            requireView().findViewById<TextView>(R.id.titleText).apply {
                transitionName = "text-$tileIndex"
                text = it.title

                (activity as BaseActivity).translateView(this)
                ellipsize = TextUtils.TruncateAt.END
            }
            // A tile with no items gets EmptyTileAdaptor instead of an empty list.
            if (model.getItemsForTile(it).isNotEmpty()) {
                val itemsForTile = model.getItemsForTile(it)
                requireView().findViewById<RecyclerView>(R.id.itemList).apply {
                    adapter = TileDetailsAdapter(this@TileDetailFragment,
                        it, itemsForTile)
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.itemList).apply {
                    adapter = EmptyTileAdaptor(requireContext(),this@TileDetailFragment,it)
                }
            }
            // The layout manager and divider are set whichever adapter was chosen, because a
            // RecyclerView with no layout manager shows no rows.
            requireView().findViewById<RecyclerView>(R.id.itemList).apply {
                layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                addItemDecoration(DividerItemDecoration(requireContext(),
                    DividerItemDecoration.VERTICAL))
            }
        }
    }

    /**
     * The cast throws unless the fragment is attached to a HomeActivity; only the item's action is
     * passed on.
     */
    fun tapItem(item: HomeItemEntry, titleImage: ImageView) {
        (context as HomeActivity).controller.performAction(item.action)
    }

    /**
     * Called from onCreateView, so the enter transition is set before the view is shown.
     */
    fun prepareSharedElementTransition(view: View) {
        val transition = TransitionInflater.from(context)
            .inflateTransition(R.transition.image_shared_element_transition)
        sharedElementEnterTransition = transition
    }
}
