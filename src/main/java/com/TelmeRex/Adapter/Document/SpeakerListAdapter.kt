/*
 * Shows each linked speaker as a RecyclerView row with a name, a category, and either a rounded
 * photo or an initials badge. onCreateViewHolder inflates the row layout, and onBindViewHolder
 * passes the speaker at that position to ViewHolder.setUpData, which fills the views. Glide loads
 * the photo asynchronously from MyUrls.imge_user plus the speaker's logo. If the logo is empty or
 * the load fails, the initials badge is shown instead. Badge colours come from SessionManager,
 * which switches to the fundraising palette when fundrising_status is "1".
 */
package com.TelmeRex.Adapter.Document

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.TelmeRex.Bean.DocumentModule.Linked_Speaker
import com.TelmeRex.R
import com.TelmeRex.Util.MyUrls
import com.TelmeRex.Util.RoundedImageConverter
import com.TelmeRex.Util.SessionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.Target
import kotlinx.android.synthetic.main.adapter_speakerlist.view.*

import java.util.ArrayList

class SpeakerListAdapter(var linkedSpeakerList: ArrayList<Linked_Speaker>, var context: Context) : RecyclerView.Adapter<SpeakerListAdapter.ViewHolder>(){
    /**
     * Created once per adapter and read on every bind for the fundraising flag and the colour
     * strings.
     */
    var sessionManager: SessionManager = SessionManager(context)
    override fun getItemCount(): Int {
        return linkedSpeakerList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setUpData(linkedSpeakerList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_speakerlist, parent, false)
        return ViewHolder(v)

    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        fun setUpData(data: Linked_Speaker) {
            // Built even when logo is empty, but only the Glide branch uses it.
            val url = MyUrls.imge_user + data.logo



            // trimIndent keeps the inner line break, so first name "Ann" and last name "Lee"
            // display as two lines, "Ann" above "Lee".
            itemView.name.text = """
            ${data.first_name}
            ${data.last_name}
            """.trimIndent()

            itemView.txt_category.text = data.speakerCategory
            // One drawable per bind, shared by the initials branch and the Glide failure listener;
            // each turns it into a filled oval.
            val shape = GradientDrawable()
            // An empty logo skips the network request entirely and goes straight to the initials
            // badge.
            if (data.logo.equals("", ignoreCase = true)) {

                itemView.speaker_image.visibility = View.GONE
                itemView.txt_profileName.visibility = View.VISIBLE
                // With no first name the badge text is blank, and no oval background or text
                // colour is applied in this branch.
                if (data.first_name.equals("", ignoreCase = true)) {
                    itemView.txt_profileName.text = ""
                } else {
                    if (!data.last_name.equals("", ignoreCase = true)) {
                        // Indexing with [0] relies on both names being non-empty, which the checks
                        // above ensure; "Ann" and "Lee" give "AL".
                        itemView.txt_profileName.text = "" + data.first_name[0] + data.last_name[0]
                    } else {
                        itemView.txt_profileName.text = "" + data.first_name[0]
                    }
                    // A case-insensitive match on "1" picks the fundraising colours, and any other
                    // value uses the standard top colours. Color.parseColor throws if the stored
                    // string is not a parsable colour.
                    if(sessionManager.fundrising_status.equals("1",true)){
                        shape.shape = GradientDrawable.OVAL
                        shape.setColor(Color.parseColor(sessionManager.funTopBackColor))
                        itemView.txt_profileName.setBackgroundDrawable(shape)
                        itemView.txt_profileName.setTextColor(Color.parseColor(sessionManager.funTopTextColor))
                    }
                    else{
                        shape.shape = GradientDrawable.OVAL
                        shape.setColor(Color.parseColor(sessionManager.topBackColor))
                        itemView.txt_profileName.setBackgroundDrawable(shape)
                        itemView.txt_profileName.setTextColor(Color.parseColor(sessionManager.topTextColor))
                    }

                }
            } else {
                // The context here is the adapter's constructor argument, not the row view's
                // context.
                Glide.with(context)
                    .load<String>(url)
                    .asBitmap()
                    .listener(object : RequestListener<String, Bitmap> {
                        // On a failed load the row falls back to this speaker's initials, in the
                        // session's colours; returning false leaves Glide's own failure handling
                        // in place.
                        override fun onException(
                            e: Exception,
                            model: String?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            itemView.speaker_image.visibility = View.GONE
                            itemView.txt_profileName.visibility = View.VISIBLE
                            // take(1) tolerates an empty last name, so "Ann" with "" gives "A". An
                            // empty first name gives a blank badge even when a last name exists.
                            itemView.txt_profileName.text = if (data.first_name.isEmpty()) "" else data.first_name.take(1) + data.last_name.take(1)
                            val fundraising = sessionManager.fundrising_status.equals("1", true)
                            shape.shape = GradientDrawable.OVAL
                            shape.setColor(Color.parseColor(if (fundraising) sessionManager.funTopBackColor else sessionManager.topBackColor))
                            itemView.txt_profileName.setBackgroundDrawable(shape)
                            itemView.txt_profileName.setTextColor(Color.parseColor(if (fundraising) sessionManager.funTopTextColor else sessionManager.topTextColor))
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: String?,
                            target: Target<Bitmap>,
                            isFromMemoryCache: Boolean,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Restores the image view in case this recycled row was last showing
                            // initials. Returning false lets Glide pass the bitmap on to the
                            // target below.
                            itemView.speaker_image.visibility = View.VISIBLE
                            itemView.txt_profileName.visibility = View.GONE
                            return false
                        }
                    }).into(object : BitmapImageViewTarget(itemView.speaker_image) {
                        // Overrides setResource so the bitmap is drawn through
                        // RoundedImageConverter with fixed gray, 60 and 0 arguments rather than
                        // set unchanged.
                        public override fun setResource(resource: Bitmap) {
                            itemView.speaker_image.setImageDrawable(
                                RoundedImageConverter.getRoundedCornerBitmap(
                                    resource,
                                    Color.GRAY, 60, 0, context
                                )
                            )

                        }
                    })
            }
        }
    }
}
