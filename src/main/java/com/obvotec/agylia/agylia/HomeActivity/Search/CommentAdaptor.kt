/*
 * RecyclerView adapter for a task's comments: every comment occupies one row, and one extra row at
 * the end lets the user write a new comment. getItemCount reserves that extra row, getItemViewType
 * marks it as type 3, and onCreateViewHolder inflates the matching layout for it. onBindViewHolder
 * fills comment rows with the avatar, the commenter's name, the formatted time and the text. On
 * the last row it wires the send button to hand the typed text to the owning CommentsFragment.
 */
package com.obvotec.agylia.agylia.HomeActivity.Search

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obvotec.agylia.agylia.AgyliaApplication
import com.obvotec.agylia.agylia.Data.Catalogue.TaskComment
import com.obvotec.agylia.agylia.HomeActivity.HomeActivity
import com.obvotec.agylia.agylia.HomeActivity.ViewContentFragment.TaskContent.CommentsFragment
import com.obvotec.agylia.agylia.R
import com.obvotec.agylia.agylia.services.UserService.AvatarService
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class CommentAdaptor(private val taskComment: ArrayList<TaskComment>, private val context: Context, val fragment: CommentsFragment) :
        RecyclerView.Adapter<CommentAdaptor.ViewHolder>() {


    /**
     * Rows from 0 to size-1 are comments (type 0), and the row at index size is the input row
     * (type 3); with 3 comments, position 3 gets type 3. The context is cast to HomeActivity here,
     * so the adapter must be created with that activity.
     */
    override fun getItemViewType(position: Int): Int {
        // the extra last row is the "add comment" entry
        val app = ((context as HomeActivity).application as AgyliaApplication)
        app.userProfileService.getUserUID()
        if (position == taskComment.size) {
            return 3
        }

        return 0

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentAdaptor.ViewHolder {

        var isComment = false
        val view: View
         // Type 3 gets the input layout and no comment fields. Every other type is inflated as a
         // comment row with isComment set.
         if (viewType == 3) {
            view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.add_comment_layout, parent, false)
        } else {
            if (viewType == 0 ) {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.comment_item_user, parent, false)
                isComment = true
            }
            else {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.comment_item, parent, false)
                isComment = true
            }
        }

        return CommentAdaptor.ViewHolder(view, isComment)

    }

    override fun onBindViewHolder(holder: CommentAdaptor.ViewHolder, position: Int) {
        val comment = holder.comment
        val name = holder.name
        val date = holder.date
        val img = holder.image

        // Same test as position < size, so this branch covers exactly the comment rows and the
        // else branch covers the trailing input row.
        if (position <= taskComment.size -1) {
            val avatarService = AvatarService()
            // The avatar URL is requested for the commenter's mail at the ImageView's current
            // height, and Picasso then scales the image to 64x64 px.
            val strAvatarURL = avatarService.getProfileImageURL(taskComment.get(position).mail, img.height)
            Picasso.get().load(strAvatarURL).resize(64, 64).into(img)

            val newComment = taskComment.get(position)
            val dateFormatted = getDateTime(taskComment.get(position).timestamp)
            name.text = newComment.commenterName
            date.text = dateFormatted
            comment.text = taskComment.get(position).comment

        } else {
            // The listener is set again on every bind of the input row, replacing the one from the
            // previous bind.
            val sendButton = holder.contentView.findViewById<TextView>(R.id.send_btn)
            sendButton.setOnClickListener {

                val editTxt = holder.contentView.findViewById<TextView>(R.id.edittxt)
                val txt = editTxt.editableText.toString()
                // The text is passed as typed, even when empty, and the field is cleared only
                // after addComment returns.
                fragment.addComment(txt)
                holder.contentView.findViewById<TextView>(R.id.edittxt).editableText.clear()

            }
        }

    }

    /**
     * Parses a server timestamp such as "…T14:05:00Z" as UTC and renders it in the device's
     * default time zone as "dd-MMM-yyyy at HH:mm". An empty string returns "" without parsing.
     */
    private fun getDateTime(timefromserver: String): String {
        val origDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // server timestamps are in UTC
        val utc = TimeZone.getTimeZone("UTC")
        val destFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        // now the resulting date will be formatted in UTC format.
        destFormat.setTimeZone(utc)
        val nowAsISO = destFormat.format(Date())
        var date = ""

        if (timefromserver.length > 0) {

            // A non-empty string that does not match the ISO pattern makes parse throw
            // ParseException, which is not caught here.
            val parsedDate = destFormat.parse(timefromserver)
            val parsedTime = destFormat.parse(timefromserver)
            val formattedtime = SimpleDateFormat("HH:mm").format(parsedTime)
            date = DateFormat.format("dd-MMM-yyyy",parsedDate).toString() + " at " +  formattedtime
        }
        return date
    }

    override fun getItemCount(): Int {
        // One extra row is counted for the input row, so an empty list still shows 1 row.
        return taskComment.size + 1
    }

    /**
     * All four views are looked up from whichever layout was inflated.
     */
    class ViewHolder(val contentView: View, isComment: Boolean) : RecyclerView.ViewHolder(contentView) {

        val comment: TextView = contentView.findViewById<TextView>(R.id.comment_txt)
        val name: TextView = contentView.findViewById<TextView>(R.id.name_txt)
        val date: TextView = contentView.findViewById<TextView>(R.id.date_txt)
        val image: CircleImageView = contentView.findViewById<CircleImageView>(R.id.user_img)

    }
}
