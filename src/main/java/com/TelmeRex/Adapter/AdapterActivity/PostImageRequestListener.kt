/*
 * Glide callback for loading a String model into a Bitmap that toggles the img_post view inside
 * the given row view. It hides the view when loading fails and shows it again once a bitmap is
 * ready. Returning false from both hands the target back to Glide's default handling.
 */
package com.TelmeRex.Adapter.AdapterActivity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.TelmeRex.R
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PostImageRequestListener(
    private val holder: View
) : RequestListener<String, Bitmap> {
    override fun onException(
        e: Exception,
        model: String?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        val imageView = holder.findViewById<ImageView>(R.id.img_post)
        // GONE collapses the image so a failed post image leaves no empty gap in the row.
        imageView.visibility = View.GONE

        return false
    }

    override fun onResourceReady(
        resource: Bitmap?,
        model: String?,
        target: Target<Bitmap>,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        val imageView = holder.findViewById<ImageView>(R.id.img_post)
        // Restores visibility in case an earlier failure left this view collapsed.
        imageView.visibility = View.VISIBLE

        return false
    }

}
