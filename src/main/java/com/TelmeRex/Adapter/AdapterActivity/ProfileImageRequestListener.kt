/*
 * Glide callback for the profile picture of a row. It looks up img_userProfile and txt_profileName
 * in the given row view on every call. Failure and success both end in the same state: the image
 * is shown and the name text is hidden.
 */
package com.TelmeRex.Adapter.AdapterActivity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.TelmeRex.R
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ProfileImageRequestListener(
    private val holder: View
) : RequestListener<String, Bitmap> {
    override fun onException(
        e: Exception?,
        model: String?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        // The view is found again on each callback rather than cached, so the listener works with
        // whatever view the holder contains when the load completes.
        val imageView = holder.findViewById<ImageView>(R.id.img_userProfile)
        imageView.visibility = View.VISIBLE
        val textView = holder.findViewById<TextView>(R.id.txt_profileName)
        textView.visibility = View.GONE

        return false
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: String?,
        target: Target<Bitmap>,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {

        val imageView = holder.findViewById<ImageView>(R.id.img_userProfile)
        imageView.visibility = View.VISIBLE

        val textView = holder.findViewById<TextView>(R.id.txt_profileName)
        textView.visibility = View.GONE

        // False leaves display of the bitmap, or of any error drawable on failure, to Glide's
        // default target handling.
        return false
    }

}
