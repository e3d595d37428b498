/*
 * Feeds a home-screen RecyclerView with one header row followed by one card per HomeTile, so
 * adapter position 0 is the header and any later position p shows items[p - 1]. getItemViewType
 * returns a layout resource id as the view type, and onCreateViewHolder inflates that id directly.
 * The header is bound here: its image is fitted and centred through an image matrix, and the user
 * button shows an avatar or a default icon. Cards are bound by CardViewHolder, which translates
 * texts through the application's translation map, loads pictures with Picasso and passes taps to
 * the TileFragment. List cells also get up to three entry rows from the fragment's model.
 */
package com.obvotec.agylia.agylia.HomeActivity.Tiles

import android.graphics.Matrix
import android.graphics.RectF
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.BaseActivity
import com.obvotec.agylia.agylia.Data.Application.HomeTile
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.UserService.AvatarService
import com.google.android.material.card.MaterialCardView
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import kotlin.math.min

class TilesAdapter(
    val items: List<HomeTile>,
    val fragment: TileFragment,
    var baseActivity: BaseActivity
): RecyclerView.Adapter<TilesAdapter.CardViewHolder>() {

    /**
     * Using the layout id as the view type removes any separate mapping; a tile whose type is none
     * of the three strings throws here and stops the list from binding. For example, position 3
     * reads items[2].
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return R.layout.home_list_header
        }

        val item = items.get(position - 1)

        return when(item.type) {
            "title-cell" -> R.layout.viewholder_tile_title
            "detail-cell" -> R.layout.viewholder_tile_details
            "list-cell" -> R.layout.viewholder_tile_list
            else -> throw Exception("Unknown tile type: ${item.type}")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        return CardViewHolder(view, fragment, baseActivity)
    }

    override fun onBindViewHolder(viewHolder: CardViewHolder, position: Int) {
        // Sign-in state is read from the application's user profile service on every bind, for
        // cards as well as the header.
        val isSignedIn = this.fragment.context!!.applicationContext.let {
            val app = it as AgyliaApplication
            val userProfileService = app.userProfileService
            userProfileService.isSignedIn()
        }

        if (position == 0) {
            val userButton = viewHolder.itemView.findViewById<CircleImageView>(R.id.user_btn)

            val imageView = viewHolder.itemView.findViewById<ImageView>(R.id.header_img);
            // The image stays hidden until the posted matrix is applied, so it is not drawn at its
            // default placement first.
            imageView.visibility = View.INVISIBLE
            // Scale the header image to the view's width and centre it vertically
            imageView.post(Runnable {
                // This runs after layout, when the view's width and height are known.
                val h = imageView.drawable.intrinsicHeight;
                val w = imageView.drawable.intrinsicWidth;

                val viewH = imageView.height - imageView.paddingTop - imageView.paddingBottom
                val viewW = imageView.width - imageView.paddingLeft - imageView.paddingRight

                val imageRectF = RectF(0F, 0F, w.toFloat(), h.toFloat())
                val viewRectF = RectF(0F, 0F, viewW.toFloat(), viewH.toFloat())

                val m = Matrix()
                // START scales the image uniformly so that it fits inside the view, keeping it at
                // the top-left corner.
                m.setRectToRect(imageRectF, viewRectF, Matrix.ScaleToFit.START)

                m.mapRect(imageRectF)

                // With START the mapped top is 0, so top plus bottom is the scaled height. A
                // 400x100 image in an 800x300 view scales by 2 to 800x200, and the shift is 150 -
                // 100 = 50 pixels down, centring it vertically.
                val picH = imageRectF.top + imageRectF.bottom
                m.postTranslate(0F, viewH.toFloat() / 2 - (picH / 2))

                imageView.imageMatrix = m
                imageView.visibility = View.VISIBLE
            })

            if (isSignedIn) {
                // When signed in, the activity is expected to hold the user profile; the !! throws
                // otherwise.
                val userProfile = baseActivity.userProfileFromRealm!!

                val avatarService = AvatarService()
                // The button's current pixel height is passed as the requested avatar size.
                val avatarUrl = avatarService.getProfileImageURL(userProfile.email, userButton.height)

                Picasso.get().load(avatarUrl)
                    .fit()
                    .centerCrop()
                    .into(userButton)
            } else {
                // Signed-out users get the icon as a background, not as the image content.
                userButton.setBackgroundResource(R.drawable.ic_person_black_24dp)
            }

            userButton.setOnClickListener {
                fragment.tapUser()
            }
        } else if(position > 0) {
            val item = items.get(position - 1)

            viewHolder.bindItem(position - 1, item)
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header.
        return items.size + 1
    }

    class CardViewHolder(val view: View, val fragment: TileFragment, activity: BaseActivity): RecyclerView.ViewHolder(view) {
        /**
         * The application is resolved once per holder and reused by translateText.
         */
        val app = activity.applicationContext as AgyliaApplication

        /**
         * Looks the text up by its lowercase form, so "News" and "news" match the same key. A
         * missing key is logged at verbose level, and the original text is returned unchanged.
         */
        fun translateText(text: String): String {
            val translationMap = app.translationMap
            if (translationMap.containsKey(text.toString().lowercase())) {
                return translationMap.getValue(text.toString().lowercase())
            }

            Log.v("TRANSLATION_MISSING", text.toString())

            return text
        }

        fun bindItem(position: Int, item: HomeTile) {
            // Transition names carry the tile index, so the views handed to tapItem can be paired
            // with their counterparts. They are set on every bind because holders are recycled.
            itemView.findViewById<MaterialCardView>(R.id.innerCard).transitionName = "card-$position"
            itemView.findViewById<MaterialCardView>(R.id.innerCard).clipToOutline = true

            itemView.findViewById<TextView>(R.id.areaText).text = item.area
            itemView.findViewById<TextView>(R.id.areaText).transitionName = "area-$position"

            itemView.findViewById<TextView>(R.id.titleText).transitionName = "text-$position"
            itemView.findViewById<TextView>(R.id.titleText).text = item.title
            itemView.findViewById<TextView>(R.id.titleText).text = translateText(itemView.findViewById<TextView>(R.id.titleText).text.toString())

            itemView.findViewById<TextView>(R.id.areaText).text = translateText(itemView.findViewById<TextView>(R.id.areaText).text.toString())

            // Only some tile layouts contain a description view, so its absence is checked each
            // time.
            if (itemView.findViewById<TextView>(R.id.descriptionText) != null) {
                itemView.findViewById<TextView>(R.id.descriptionText).text = item.detail
                itemView.findViewById<TextView>(R.id.descriptionText).text = translateText(itemView.findViewById<TextView>(R.id.descriptionText).text.toString())
            }

            // lineCount is only known after layout. The description gets whatever remains of four
            // lines, so a two-line title leaves two description lines.
            itemView.findViewById<TextView>(R.id.titleText).post {
                if (itemView.findViewById<TextView>(R.id.descriptionText) != null) {
                    itemView.findViewById<TextView>(R.id.descriptionText).maxLines = 4 - itemView.findViewById<TextView>(R.id.titleText).lineCount
                }
           }

            // Picasso shows the placeholder while loading and also if the load fails.
            if (itemView.findViewById<ImageView>(R.id.imageView) != null && item.image != null) {
                itemView.findViewById<ImageView>(R.id.imageView).transitionName = "image-$position"

                Picasso.get().load(item.image!!.source)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(itemView.findViewById<ImageView>(R.id.imageView))
            } else if (itemView.findViewById<ImageView>(R.id.imageView) != null) {
                // A recycled card drops the picture of the tile it showed before.
                Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.imageView))
                itemView.findViewById<ImageView>(R.id.imageView).setImageDrawable(null)
            }

            itemView.findViewById<MaterialCardView>(R.id.innerCard).setOnClickListener {
                val imageView = itemView.findViewById<ImageView>(R.id.imageView)
                val titleView = itemView.findViewById<TextView>(R.id.titleText)
                val areaView = itemView.findViewById<TextView>(R.id.areaText)

                // The position passed on is the tile index, one less than the adapter position.
                fragment.tapItem(position, imageView, titleView, areaView)
            }

            if (item.type == "list-cell") {
                val listItemsLayout = itemView.findViewById<LinearLayout>(R.id.cardItemsList)

                var descriptionItems = fragment.model.getItemsForTile(item)

                // At most the first three entries are shown; a shorter list is shown whole.
                descriptionItems = descriptionItems.subList(0, min(3, descriptionItems.size))

                // Entries from the tile this recycled holder showed before are cleared before new
                // ones are added.
                listItemsLayout.removeAllViews()

                for (item in descriptionItems) {
                    val entryView = LayoutInflater.from(fragment.context).inflate(R.layout.viewholder_tile_details_entry, listItemsLayout, false)

                    listItemsLayout.addView(entryView)

                    val titleText = entryView.findViewById<TextView>(R.id.titleText)
                    val descriptionText = entryView.findViewById<TextView>(R.id.descriptionText)
                    val image = entryView.findViewById<ImageView>(R.id.titleImage)

                    titleText.text = item.title
                    // Asterisk and hash characters are stripped from the entry text.
                    descriptionText.text = item.detail.replace("*", "").replace("#", "")

                    // Entry thumbnails are decoded at 200x150 and cropped to fill that size.
                    Picasso.get().load(item.image).resize(200, 150).centerCrop().into(image)

                    titleText.post {
                        descriptionText.maxLines = 4 - titleText.lineCount
                    }

                    // A one-pixel divider follows every entry, including the last one.
                    val divider = View(fragment.context)

                    divider.setBackgroundColor(fragment.resources.getColor(R.color.tileListDivider))
                    divider.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)

                    listItemsLayout.addView(divider)
               }
            }
        }
    }
}
