/*
 * Feeds a RecyclerView with leaderboard rows. Each inflated row holds five rank cards, and for
 * ranks 1 to 5 binding shows only the card whose number matches the entry's rank string. The
 * adapter keeps the entry list and a context, builds a SessionManager from that context at
 * construction, and reads the language strings from it once. onCreateViewHolder inflates the row
 * and onBindViewHolder hands the entry at that position to ViewHolder.bindItems. bindItems slides
 * the matching card in, fills its name, company, title and points, and paints its background from
 * the entry's color. It then shows either an avatar loaded by Glide or a colored initial badge.
 * Nothing is cached between binds: every view is looked up again by id, so a recycled row keeps
 * any view state that a bind does not overwrite.
 */
package com.TelmeRex.Adapter.Gamification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.TelmeRex.Bean.DefaultLanguage
import com.TelmeRex.Bean.Gamification.GamificationLeaderBoardList
import com.TelmeRex.R
import com.TelmeRex.Util.MyUrls
import com.TelmeRex.Util.RoundedImageConverter
import com.TelmeRex.Util.SessionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.Target

import java.util.ArrayList

/**
 * Holds the list by reference: getItemCount and onBindViewHolder read it on every call. After
 * changing gamificationLeaderBoardLists or assigning a new list, the caller must notify the
 * adapter (for example with notifyDataSetChanged) before RecyclerView shows the change.
 */
class GamificationLeaderBord_Adapter(
    var gamificationLeaderBoardLists: ArrayList<GamificationLeaderBoardList>, var context: Context
) : RecyclerView.Adapter<GamificationLeaderBord_Adapter.ViewHolder>() {
    /**
     * Created once per adapter from the constructor's context. bindItems asks it for
     * fundrising_status and the four badge color strings on every bind that takes the
     * initial-badge path.
     */
    var sessionManager: SessionManager = SessionManager(context)
    /**
     * Read a single time when the adapter is built. Every card's points label comes from this
     * object's get52Points, so a language change after construction reaches the rows only if this
     * field is reassigned or the adapter is rebuilt.
     */
    var defaultLang: DefaultLanguage.DefaultLang = sessionManager.multiLangString

    // Converts dp to pixels, truncating the fractional part
    fun dpToPx(dp: Int): Int {
        val r = context.resources
        // For dip units applyDimension multiplies by displayMetrics.density, and toInt then drops
        // the fraction: 2 dp at density 2.625 gives 5.25, which is returned as 5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), r.displayMetrics).toInt()
    }

    override fun getItemCount(): Int {
        // One row per entry. An empty list gives zero rows, and bindItems is never called.
        return gamificationLeaderBoardLists.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes positions from 0 up to getItemCount minus one, so get(position)
        // stays in range as long as the list is never changed without notifying the adapter.
        holder.bindItems(gamificationLeaderBoardLists.get(position))

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Every row uses this one layout, and it contains all five rank cards. Passing parent with
        // attachToRoot false gives the row the parent's layout params but leaves attaching it to
        // RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_gamification_leaderboard, parent, false
        )

        return ViewHolder(view)

    }


    /**
     * Inner so that its binding code can use the adapter's context, sessionManager, defaultLang
     * and dpToPx. It keeps no view references of its own and finds each view by id inside
     * bindItems.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Shows only the card matching the entry's rank (1 to 5) and fills it
        fun bindItems(gamificationLeaderBoardListOnj: GamificationLeaderBoardList) {


            // The five rank checks are separate ifs compared ignoring case, and the ranks differ,
            // so an entry runs at most one of them. A rank such as "6" or "" matches none, leaving
            // every view in the row as the inflated layout or the previous bind left it.
            if (gamificationLeaderBoardListOnj.rank.equals("1", true)) {

                // Starts 500 pixels to the left of the card's laid-out place and ends at zero
                // offset. Both y values are 0, so the card only moves sideways.
                val anim = TranslateAnimation(-500f, 0f, 0f, 0f)
                anim.setDuration(1000)
                // fillAfter keeps the end position once the 1000 ms run finishes. The animation
                // starts on every bind, so scrolling a row away and back replays the slide.
                anim.setFillAfter(true)

                // This is the same card that the visibility calls at the end of the block make
                // visible. Those calls run only after all of its content is filled.
                itemView.findViewById<CardView>(R.id.cardView_firstRank).startAnimation(anim)

                itemView.findViewById<TextView>(R.id.txt_name).text = gamificationLeaderBoardListOnj.sender_name
                // The company line is hidden when empty and shown otherwise. Its text is still
                // assigned right after, so a hidden view simply holds an empty string.
                if (gamificationLeaderBoardListOnj.company_name.length == 0) {
                    itemView.findViewById<TextView>(R.id.txt_companyName).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.txt_companyName).visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.txt_companyName).text = gamificationLeaderBoardListOnj.company_name

                if (gamificationLeaderBoardListOnj.title.length == 0) {
                    itemView.findViewById<TextView>(R.id.txt_title).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.txt_title).visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(R.id.txt_title).text = gamificationLeaderBoardListOnj.title
                itemView.findViewById<TextView>(R.id.txt_points).text = gamificationLeaderBoardListOnj.total
                // The word beside the points comes from the language strings, not from the entry,
                // so every card shows the same label text.
                itemView.findViewById<TextView>(R.id.txt_firstPoints).text = defaultLang.get52Points()

                // A new drawable is built on each bind, so the color and corners set here belong
                // to this card alone and never carry into other rows.
                val sd = GradientDrawable()

                // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
                // IllegalArgumentException for anything it cannot parse. This call is outside any
                // try, so such a color ends onBindViewHolder with that exception.
                sd.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                sd.mutate()
                // The eight values are (x, y) radius pairs for the top-left, top-right,
                // bottom-right and bottom-left corners. The left corners stay square and both
                // right corners get 110, which rounds the card's right end. The radii are raw
                // pixels, not dp.
                sd.cornerRadii = floatArrayOf(0f, 0f, 110f, 110f, 110f, 110f, 0f, 0f)

                // Replaces the card's own background drawable with the colored shape built above.
                itemView.findViewById<CardView>(R.id.cardView_firstRank).setBackgroundDrawable(sd)
                // maxCardElevation gets converted pixels, while cardElevation gets 13 raw pixels.
                // At density 3.0, dpToPx(2) is 6, so the two values are 6 and 13.
                itemView.findViewById<CardView>(R.id.cardView_firstRank).maxCardElevation = dpToPx(2).toFloat()
                itemView.findViewById<CardView>(R.id.cardView_firstRank).cardElevation = 13f


                // An empty logo shows an initial badge instead of loading an image, and clears an
                // image that a recycled row still holds. The equals check with ignoreCase is the
                // same as an empty-string test.
                if (gamificationLeaderBoardListOnj.logo.equals("", true)) {
                    // Built on this path but used only when sender_name is not empty.
                    val gradientDrawable = GradientDrawable()
                    Glide.clear(itemView.findViewById<ImageView>(R.id.user_image))
                    itemView.findViewById<TextView>(R.id.txt_profileName).visibility = View.VISIBLE

                    // With an empty sender_name the badge is made visible, but its text,
                    // background and text color are not set. It then shows whatever the layout or
                    // a previous bind left there.
                    if (!gamificationLeaderBoardListOnj.sender_name.equals("", true)) {
                        // Uses the first character of the name as a one-letter badge, for example
                        // "Team Blue" gives "T". The empty check above is what keeps get(0) from
                        // throwing on an empty name.
                        itemView.findViewById<TextView>(R.id.txt_profileName).text = "" + gamificationLeaderBoardListOnj.sender_name.get(0)

                        // A fundrising_status of "1" (any case) picks the fun color pair from the
                        // session, and any other value picks the regular top pair. Both color
                        // strings go through parseColor and throw the same way on an unparseable
                        // value.
                        if (sessionManager.fundrising_status.equals("1", true)) {
                            gradientDrawable.shape = GradientDrawable.OVAL
                            gradientDrawable.setColor(Color.parseColor(sessionManager.funTopBackColor))
                            itemView.findViewById<TextView>(R.id.txt_profileName).setBackgroundDrawable(gradientDrawable)
                            itemView.findViewById<TextView>(R.id.txt_profileName).setTextColor(Color.parseColor(sessionManager.funTopTextColor))
                        } else {
                            gradientDrawable.shape = GradientDrawable.OVAL
                            gradientDrawable.setColor(Color.parseColor(sessionManager.topBackColor))
                            itemView.findViewById<TextView>(R.id.txt_profileName).setBackgroundDrawable(gradientDrawable)
                            itemView.findViewById<TextView>(R.id.txt_profileName).setTextColor(Color.parseColor(sessionManager.topTextColor))
                        }

                    }
                } else {

                    try {
                        // The request URL is MyUrls.imge_user with the logo string appended
                        // unchanged. asBitmap decodes the result to a Bitmap, and centerCrop fills
                        // the target by cropping the overflow.
                        val load = Glide.with(context)
                            .load(MyUrls.imge_user + gamificationLeaderBoardListOnj.logo).asBitmap()
                            .centerCrop().listener(object : RequestListener<String, Bitmap> {
                                // On failure the image view is shown and the initial is hidden, so
                                // a failed load leaves no letter badge on this card. Returning
                                // false lets Glide carry on with its usual failure handling on the
                                // target.
                                override fun onException(e: Exception, model: String?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                    itemView.findViewById<ImageView>(R.id.user_image).setVisibility(View.VISIBLE)
                                    itemView.findViewById<TextView>(R.id.txt_profileName).setVisibility(View.GONE)
                                    return false
                                }

                                // Returning false lets Glide go on to pass the bitmap to the
                                // target, which is what calls setResource below.
                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    model: String?,
                                    target: Target<Bitmap>,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    itemView.findViewById<ImageView>(R.id.user_image).setVisibility(View.VISIBLE)
                                    itemView.findViewById<TextView>(R.id.txt_profileName).setVisibility(View.GONE)
                                    return false
                                }


                            })


                        // The listener only switches visibility. Until one of its callbacks runs,
                        // a badge left visible by an earlier bind of this row stays on screen.
                        val bitmapImageViewTarget = object : BitmapImageViewTarget(itemView.findViewById<ImageView>(R.id.user_image)) {
                            // Replaces the default display of the bitmap. The decoded bitmap is
                            // passed with Color.GRAY, 60, 0 and the context to
                            // RoundedImageConverter.getRoundedCornerBitmap, and the drawable it
                            // returns is set on the image view.
                            public override fun setResource(resource: Bitmap) {

                                itemView.findViewById<ImageView>(R.id.user_image)
                                    .setImageDrawable(
                                        RoundedImageConverter.getRoundedCornerBitmap(
                                            resource,
                                            Color.GRAY, 60, 0, context
                                        )
                                    )
                            }
                        }
                        // Starts the request. Glide ties it to the image view held by the target,
                        // so a later load into that view, or the clear on the empty-logo path,
                        // cancels it.
                        load.into<BitmapImageViewTarget>(bitmapImageViewTarget)
                    } catch (e: Exception) {

                        // The try covers only building and starting the request. The listener and
                        // setResource run later, outside it, so exceptions thrown in them are not
                        // caught here.
                        e.printStackTrace()
                    }

                }

                // The card ids are looked up as FrameLayout here and as CardView above. CardView
                // extends FrameLayout, so both lookups reach the same view. Showing one card and
                // hiding the other four stops a recycled row from showing a card left over from
                // its earlier rank.
                itemView.findViewById<FrameLayout>(R.id.cardView_firstRank).setVisibility(View.VISIBLE)
                itemView.findViewById<FrameLayout>(R.id.cardView_secondRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_thirdRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_fourthdRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_fifthdRank).setVisibility(View.GONE)

            }


            // Applies the rank 1 steps to the second card's views. The one difference is order:
            // the avatar branch runs before the background is painted.
            if (gamificationLeaderBoardListOnj.rank.equals("2", true)) {
                val anim = TranslateAnimation(-500f, 0f, 0f, 0f)
                anim.setDuration(1000)
                anim.setFillAfter(true)
                itemView.findViewById<CardView>(R.id.cardView_secondRank).startAnimation(anim)

                itemView.findViewById<TextView>(R.id.txt_secondname).text = gamificationLeaderBoardListOnj.sender_name

                if (gamificationLeaderBoardListOnj.company_name.length == 0) {
                    itemView.findViewById<TextView>(R.id.txt_secondcompanyName).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.txt_secondcompanyName).visibility = View.VISIBLE
                }
                if (gamificationLeaderBoardListOnj.title.length == 0) {
                    itemView.findViewById<TextView>(R.id.txt_secondtitle).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.txt_secondtitle).visibility = View.VISIBLE
                }

                // The company and title texts are assigned even when the visibility checks above
                // hid those views. A hidden view then just holds an empty string.
                itemView.findViewById<TextView>(R.id.txt_secondcompanyName).text = gamificationLeaderBoardListOnj.company_name
                itemView.findViewById<TextView>(R.id.txt_secondtitle).text = gamificationLeaderBoardListOnj.title

                itemView.findViewById<TextView>(R.id.txt_secondpoints).text = gamificationLeaderBoardListOnj.total
                // Gets the same language label as the other cards.
                itemView.findViewById<TextView>(R.id.txt_txtSecondPoints).text = defaultLang.get52Points()


                if (gamificationLeaderBoardListOnj.logo.equals("", true)) {
                    val gradientDrawable = GradientDrawable()
                    // Cancels any avatar request that this recycled row started for its second
                    // card, so a late result cannot land on a row that now shows an initial.
                    Glide.clear(itemView.findViewById<ImageView>(R.id.img_secondimage))
                    itemView.findViewById<TextView>(R.id.txt_secondprofileName).visibility = View.VISIBLE
                    if (!gamificationLeaderBoardListOnj.sender_name.equals("", true)) {
                        // First character of the name, for example "Team Blue" gives "T". The
                        // check above keeps get(0) from running on an empty name.
                        itemView.findViewById<TextView>(R.id.txt_secondprofileName).text = "" + gamificationLeaderBoardListOnj.sender_name.get(0)

                        // Same choice as on the first card: "1" selects the fun colors, and
                        // anything else selects the regular top colors.
                        if (sessionManager.fundrising_status.equals("1", true)) {
                            gradientDrawable.shape = GradientDrawable.OVAL
                            gradientDrawable.setColor(Color.parseColor(sessionManager.funTopBackColor))
                            itemView.findViewById<TextView>(R.id.txt_secondprofileName)
                                .setBackgroundDrawable(gradientDrawable)
                            itemView.findViewById<TextView>(R.id.txt_secondprofileName)
                                .setTextColor(Color.parseColor(sessionManager.funTopTextColor))
                        } else {
                            gradientDrawable.shape = GradientDrawable.OVAL
                            gradientDrawable.setColor(Color.parseColor(sessionManager.topBackColor))
                            itemView.findViewById<TextView>(R.id.txt_secondprofileName).setBackgroundDrawable(gradientDrawable)
                            itemView.findViewById<TextView>(R.id.txt_secondprofileName).setTextColor(Color.parseColor(sessionManager.topTextColor))
                        }

                    }
                } else {
                    try {
                        // Same request as for the first card, only the views that the callbacks
                        // and target touch are the second card's.
                        val load = Glide.with(context)
                            .load(MyUrls.imge_user + gamificationLeaderBoardListOnj.logo).asBitmap()
                            .centerCrop().listener(object : RequestListener<String, Bitmap> {
                                // Both callbacks make the same visibility change, so the badge is
                                // hidden whether the load succeeds or fails.
                                override fun onException(e: Exception, model: String?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                    itemView.findViewById<ImageView>(R.id.img_secondimage).setVisibility(View.VISIBLE)
                                    itemView.findViewById<TextView>(R.id.txt_secondprofileName).setVisibility(View.GONE)
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    model: String?,
                                    target: Target<Bitmap>,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    itemView.findViewById<ImageView>(R.id.img_secondimage).setVisibility(View.VISIBLE)
                                    itemView.findViewById<TextView>(R.id.txt_secondprofileName).setVisibility(View.GONE)
                                    return false
                                }


                            })


                        // Wraps img_secondimage. The rounded drawable from RoundedImageConverter
                        // replaces the plain bitmap, as on the first card.
                        val bitmapImageViewTarget = object : BitmapImageViewTarget(itemView.findViewById<ImageView>(R.id.img_secondimage)) {
                            public override fun setResource(resource: Bitmap) {

                                itemView.findViewById<ImageView>(R.id.img_secondimage)
                                    .setImageDrawable(
                                        RoundedImageConverter.getRoundedCornerBitmap(
                                            resource,
                                            Color.GRAY, 60, 0, context
                                        )
                                    )
                            }
                        }
                        load.into<BitmapImageViewTarget>(bitmapImageViewTarget)
                    } catch (e: Exception) {

                        // Only failures that happen while setting up the request reach this catch.
                        // They are printed and the bind goes on to paint the card.
                        e.printStackTrace()
                    }

                }
                // Painted after the avatar branch. That branch never touches the card itself, so
                // the result matches the rank 1 order.
                val sd = GradientDrawable()

                // An unparseable entry color throws here. By this point the card's texts and the
                // avatar request are already set.
                sd.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                sd.mutate()
                sd.cornerRadii = floatArrayOf(0f, 0f, 110f, 110f, 110f, 110f, 0f, 0f)
                itemView.findViewById<CardView>(R.id.cardView_secondRank).setBackgroundDrawable(sd)
                itemView.findViewById<CardView>(R.id.cardView_secondRank).maxCardElevation = dpToPx(2).toFloat()
                // The same mix of units as the first card: converted pixels for the maximum
                // elevation and 13 raw pixels for the elevation.
                itemView.findViewById<CardView>(R.id.cardView_secondRank).cardElevation = 13f

                // Shows only the second card. The other four are hidden even if an earlier bind of
                // this recycled row had made one of them visible.
                itemView.findViewById<FrameLayout>(R.id.cardView_firstRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_secondRank).setVisibility(View.VISIBLE)
                itemView.findViewById<FrameLayout>(R.id.cardView_thirdRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_fourthdRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_fifthdRank).setVisibility(View.GONE)

            }

            // Applies the rank 1 steps to the third card. Here only the points label is set before
            // the avatar branch. The name, company, title and points follow it, and the background
            // is painted last.
            if (gamificationLeaderBoardListOnj.rank.equals("3", true)) {
                val anim = TranslateAnimation(-500f, 0f, 0f, 0f)
                anim.setDuration(1000)
                anim.setFillAfter(true)
                itemView.findViewById<CardView>(R.id.cardView_thirdRank).startAnimation(anim)


                // The label text comes from the language object read once when the adapter was
                // built.
                itemView.findViewById<TextView>(R.id.txt_txtThirdPoints).text = defaultLang.get52Points()


                if (gamificationLeaderBoardListOnj.logo.equals("", true)) {
                    val gradientDrawable = GradientDrawable()
                    // Clears any pending or shown image on the third card's image view before the
                    // initial badge takes its place.
                    Glide.clear(itemView.findViewById<ImageView>(R.id.img_thirdimage))
                    itemView.findViewById<TextView>(R.id.txt_thirdprofileName).visibility = View.VISIBLE

                    if (!gamificationLeaderBoardListOnj.sender_name.equals("", true)) {
                        // One character, taken from the start of sender_name, for example "Team
                        // Blue" gives "T".
                        itemView.findViewById<TextView>(R.id.txt_thirdprofileName).text = "" + gamificationLeaderBoardListOnj.sender_name.get(0)

                        // The badge colors depend on the session flag and not on the entry, so
                        // every initial badge in the list shares one color pair.
                        if (sessionManager.fundrising_status.equals("1", true)) {
                            gradientDrawable.shape = GradientDrawable.OVAL
                            gradientDrawable.setColor(Color.parseColor(sessionManager.funTopBackColor))
                            itemView.findViewById<TextView>(R.id.txt_thirdprofileName).setBackgroundDrawable(gradientDrawable)
                            itemView.findViewById<TextView>(R.id.txt_thirdprofileName).setTextColor(Color.parseColor(sessionManager.funTopTextColor))
                        } else {
                            gradientDrawable.shape = GradientDrawable.OVAL
                            gradientDrawable.setColor(Color.parseColor(sessionManager.topBackColor))
                            itemView.findViewById<TextView>(R.id.txt_thirdprofileName).setBackgroundDrawable(gradientDrawable)
                            itemView.findViewById<TextView>(R.id.txt_thirdprofileName).setTextColor(Color.parseColor(sessionManager.topTextColor))
                        }

                    }
                } else {

                    try {
                        // The logo string is appended to MyUrls.imge_user with no encoding or
                        // separator added here.
                        val load = Glide.with(context)
                            .load(MyUrls.imge_user + gamificationLeaderBoardListOnj.logo).asBitmap()
                            .centerCrop().listener(object : RequestListener<String, Bitmap> {
                                // Returning false on both callbacks means the listener never
                                // consumes the result. It only toggles the two views before Glide
                                // continues.
                                override fun onException(e: Exception, model: String?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                    itemView.findViewById<ImageView>(R.id.img_thirdimage).setVisibility(View.VISIBLE)
                                    itemView.findViewById<TextView>(R.id.txt_thirdprofileName).setVisibility(View.GONE)
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    model: String?,
                                    target: Target<Bitmap>,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    itemView.findViewById<ImageView>(R.id.img_thirdimage).setVisibility(View.VISIBLE)
                                    itemView.findViewById<TextView>(R.id.txt_thirdprofileName).setVisibility(View.GONE)
                                    return false
                                }


                            })


                        // setResource receives the decoded bitmap. The drawable set on
                        // img_thirdimage is the one RoundedImageConverter returns for it.
                        val bitmapImageViewTarget = object : BitmapImageViewTarget(itemView.findViewById<ImageView>(R.id.img_thirdimage)) {
                            public override fun setResource(resource: Bitmap) {

                                itemView.findViewById<ImageView>(R.id.img_thirdimage)
                                    .setImageDrawable(
                                        RoundedImageConverter.getRoundedCornerBitmap(
                                            resource,
                                            Color.GRAY, 60, 0, context
                                        )
                                    )
                            }
                        }
                        // into runs after the listener is attached, so that listener sees the
                        // outcome of this request.
                        load.into<BitmapImageViewTarget>(bitmapImageViewTarget)
                    } catch (e: Exception) {

                        e.printStackTrace()
                    }

                }

                // An empty company name hides its line, and any other value shows it. The text is
                // assigned a few lines below in either case.
                if (gamificationLeaderBoardListOnj.company_name.length == 0) {
                    itemView.findViewById<TextView>(R.id.txt_thirdcompanyName).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.txt_thirdcompanyName).visibility = View.VISIBLE
                }
                if (gamificationLeaderBoardListOnj.title.length == 0) {
                    itemView.findViewById<TextView>(R.id.txt_thirdtitle).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.txt_thirdtitle).visibility = View.VISIBLE
                }
                // These four texts come straight from the entry. total is shown as given, with no
                // number formatting here.
                itemView.findViewById<TextView>(R.id.txt_thirdname).text = gamificationLeaderBoardListOnj.sender_name
                itemView.findViewById<TextView>(R.id.txt_thirdcompanyName).text = gamificationLeaderBoardListOnj.company_name
                itemView.findViewById<TextView>(R.id.txt_thirdtitle).text = gamificationLeaderBoardListOnj.title
                itemView.findViewById<TextView>(R.id.txt_thirdpoints).text = gamificationLeaderBoardListOnj.total

                val sd = GradientDrawable()

                // Throws IllegalArgumentException on a color string that parseColor cannot read,
                // and no try surrounds it.
                sd.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                sd.mutate()
                // Same corner pairs as the other cards: square on the left and 110 pixels on both
                // right corners.
                sd.cornerRadii = floatArrayOf(0f, 0f, 110f, 110f, 110f, 110f, 0f, 0f)
                itemView.findViewById<CardView>(R.id.cardView_thirdRank).setBackgroundDrawable(sd)
                itemView.findViewById<CardView>(R.id.cardView_thirdRank).maxCardElevation = dpToPx(2).toFloat()
                itemView.findViewById<CardView>(R.id.cardView_thirdRank).cardElevation = 13f

                // Card three becomes the only visible card in the row.
                itemView.findViewById<FrameLayout>(R.id.cardView_firstRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_secondRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_thirdRank).setVisibility(View.VISIBLE)
                itemView.findViewById<FrameLayout>(R.id.cardView_fourthdRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_fifthdRank).setVisibility(View.GONE)

            }

            // Applies the rank 3 order to the fourth card: the label, then the avatar branch, the
            // texts and finally the background.
            if (gamificationLeaderBoardListOnj.rank.equals("4", true)) {
                val anim = TranslateAnimation(-500f, 0f, 0f, 0f)
                anim.setDuration(1000)
                anim.setFillAfter(true)
                itemView.findViewById<CardView>(R.id.cardView_fourthdRank).startAnimation(anim)

                // Sets the fourth card's points label from the language strings.
                itemView.findViewById<TextView>(R.id.txt_txtFourthPoints).text = defaultLang.get52Points()


                if (gamificationLeaderBoardListOnj.logo.equals("", true)) {
                    val gradientDrawable = GradientDrawable()
                    // Stops any Glide request still tied to img_fourthimage and clears its image.
                    Glide.clear(itemView.findViewById<ImageView>(R.id.img_fourthimage))
                    itemView.findViewById<TextView>(R.id.txt_fourthprofileName).visibility = View.VISIBLE

                    if (!gamificationLeaderBoardListOnj.sender_name.equals("", true)) {
                        // "" plus the first Char turns that character into a String for the badge,
                        // for example "Team Blue" gives "T".
                        itemView.findViewById<TextView>(R.id.txt_fourthprofileName).text = "" + gamificationLeaderBoardListOnj.sender_name.get(0)


                        // Compared ignoring case against "1". Any other status, including an empty
                        // one, selects topBackColor and topTextColor.
                        if (sessionManager.fundrising_status.equals("1", true)) {
                            gradientDrawable.shape = GradientDrawable.OVAL
                            gradientDrawable.setColor(Color.parseColor(sessionManager.funTopBackColor))
                            itemView.findViewById<TextView>(R.id.txt_fourthprofileName).setBackgroundDrawable(gradientDrawable)
                            itemView.findViewById<TextView>(R.id.txt_fourthprofileName).setTextColor(Color.parseColor(sessionManager.funTopTextColor))
                        } else {
                            gradientDrawable.shape = GradientDrawable.OVAL
                            gradientDrawable.setColor(Color.parseColor(sessionManager.topBackColor))
                            itemView.findViewById<TextView>(R.id.txt_fourthprofileName).setBackgroundDrawable(gradientDrawable)
                            itemView.findViewById<TextView>(R.id.txt_fourthprofileName).setTextColor(Color.parseColor(sessionManager.topTextColor))
                        }

                    }
                } else {
                    try {
                        // Glide.with(context) uses the adapter's context, so the request follows
                        // the lifecycle of whatever the context belongs to.
                        val load = Glide.with(context)
                            .load(MyUrls.imge_user + gamificationLeaderBoardListOnj.logo).asBitmap()
                            .centerCrop().listener(object : RequestListener<String, Bitmap> {
                                override fun onException(e: Exception, model: String?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                    itemView.findViewById<ImageView>(R.id.img_fourthimage).setVisibility(View.VISIBLE)
                                    itemView.findViewById<TextView>(R.id.txt_fourthprofileName).setVisibility(View.GONE)
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    model: String?,
                                    target: Target<Bitmap>,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    itemView.findViewById<ImageView>(R.id.img_fourthimage).setVisibility(View.VISIBLE)
                                    itemView.findViewById<TextView>(R.id.txt_fourthprofileName).setVisibility(View.GONE)
                                    return false
                                }


                            })


                        // The target is bound to img_fourthimage, so the rounded avatar only ever
                        // appears on the fourth card's image view.
                        val bitmapImageViewTarget = object : BitmapImageViewTarget(itemView.findViewById<ImageView>(R.id.img_fourthimage)) {
                            public override fun setResource(resource: Bitmap) {

                                itemView.findViewById<ImageView>(R.id.img_fourthimage)
                                    .setImageDrawable(
                                        RoundedImageConverter.getRoundedCornerBitmap(
                                            resource,
                                            Color.GRAY, 60, 0, context
                                        )
                                    )
                            }
                        }
                        // A failure while starting this call goes to the catch below. A failure
                        // during the download goes to onException above.
                        load.into<BitmapImageViewTarget>(bitmapImageViewTarget)
                    } catch (e: Exception) {

                        e.printStackTrace()
                    }

                }

                // Visibility follows the string length alone, so a company name of only spaces
                // still shows the line.
                if (gamificationLeaderBoardListOnj.company_name.length == 0) {
                    itemView.findViewById<TextView>(R.id.txt_fourthcompanyName).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.txt_fourthcompanyName).visibility = View.VISIBLE
                }
                if (gamificationLeaderBoardListOnj.title.length == 0) {
                    itemView.findViewById<TextView>(R.id.txt_fourthtitle).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.txt_fourthtitle).visibility = View.VISIBLE
                }


                // Assigned after the avatar request is started. The request runs asynchronously,
                // so these texts are in place before any image arrives.
                itemView.findViewById<TextView>(R.id.txt_fourthname).text = gamificationLeaderBoardListOnj.sender_name
                itemView.findViewById<TextView>(R.id.txt_fourthcompanyName).text = gamificationLeaderBoardListOnj.company_name
                itemView.findViewById<TextView>(R.id.txt_fourthtitle).text = gamificationLeaderBoardListOnj.title
                itemView.findViewById<TextView>(R.id.txt_fourthpoints).text = gamificationLeaderBoardListOnj.total
                itemView.findViewById<TextView>(R.id.txt_txtFourthPoints).text = defaultLang.get52Points()

                val sd = GradientDrawable()

                // The entry's color is parsed again for each card; each rank block parses its own.
                sd.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                sd.mutate()
                sd.cornerRadii = floatArrayOf(0f, 0f, 110f, 110f, 110f, 110f, 0f, 0f)
                // The background shape replaces the card's own background drawable, as on the
                // other ranks.
                itemView.findViewById<CardView>(R.id.cardView_fourthdRank).setBackgroundDrawable(sd)
                itemView.findViewById<CardView>(R.id.cardView_fourthdRank).maxCardElevation = dpToPx(2).toFloat()
                itemView.findViewById<CardView>(R.id.cardView_fourthdRank).cardElevation = 13f

                // Leaves only the fourth card visible in this row.
                itemView.findViewById<FrameLayout>(R.id.cardView_firstRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_secondRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_thirdRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_fourthdRank).setVisibility(View.VISIBLE)
                itemView.findViewById<FrameLayout>(R.id.cardView_fifthdRank).setVisibility(View.GONE)

            }

            // Handles the fifth card in the rank 3 order, except that the points label is set
            // together with the other texts after the avatar branch.
            if (gamificationLeaderBoardListOnj.rank.equals("5", true)) {
                val anim = TranslateAnimation(-500f, 0f, 0f, 0f)
                anim.setDuration(1000)
                anim.setFillAfter(true)
                itemView.findViewById<CardView>(R.id.cardView_fifthdRank).startAnimation(anim)

                if (gamificationLeaderBoardListOnj.logo.equals("", true)) {
                    val gradientDrawable = GradientDrawable()
                    // Clears img_fifthimage so that no avatar from an earlier bind of this
                    // recycled row stays behind the initial.
                    Glide.clear(itemView.findViewById<ImageView>(R.id.img_fifthimage))
                    itemView.findViewById<TextView>(R.id.txt_firfthprofileName).visibility = View.VISIBLE

                    if (!gamificationLeaderBoardListOnj.sender_name.equals("", true)) {
                        // The badge shows just the first character, for example "Team Blue" gives
                        // "T". Nothing on this path applies sender_name's full text to the badge.
                        itemView.findViewById<TextView>(R.id.txt_firfthprofileName).text = "" + gamificationLeaderBoardListOnj.sender_name.get(0)


                        // The fun color pair is used when the session status is "1", and the
                        // regular top pair otherwise. Both are parsed with parseColor.
                        if (sessionManager.fundrising_status.equals("1", true)) {
                            gradientDrawable.shape = GradientDrawable.OVAL
                            gradientDrawable.setColor(Color.parseColor(sessionManager.funTopBackColor))
                            itemView.findViewById<TextView>(R.id.txt_firfthprofileName).setBackgroundDrawable(gradientDrawable)
                            itemView.findViewById<TextView>(R.id.txt_firfthprofileName).setTextColor(Color.parseColor(sessionManager.funTopTextColor))
                        } else {
                            gradientDrawable.shape = GradientDrawable.OVAL
                            gradientDrawable.setColor(Color.parseColor(sessionManager.topBackColor))
                            itemView.findViewById<TextView>(R.id.txt_firfthprofileName).setBackgroundDrawable(gradientDrawable)
                            itemView.findViewById<TextView>(R.id.txt_firfthprofileName).setTextColor(Color.parseColor(sessionManager.topTextColor))
                        }

                    }
                } else {

                    try {
                        // centerCrop and asBitmap match the other cards, so every avatar goes
                        // through the same decode before the target rounds it.
                        val load = Glide.with(context)
                            .load(MyUrls.imge_user + gamificationLeaderBoardListOnj.logo).asBitmap()
                            .centerCrop().listener(object : RequestListener<String, Bitmap> {
                                // The initial is hidden on failure too, so a broken logo leaves
                                // the image view with no letter badge.
                                override fun onException(e: Exception, model: String?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                    itemView.findViewById<ImageView>(R.id.img_fifthimage).setVisibility(View.VISIBLE)
                                    itemView.findViewById<TextView>(R.id.txt_firfthprofileName).setVisibility(View.GONE)
                                    return false
                                }

                                override fun onResourceReady(
                                    resource: Bitmap?,
                                    model: String?,
                                    target: Target<Bitmap>,
                                    isFromMemoryCache: Boolean,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    itemView.findViewById<ImageView>(R.id.img_fifthimage).setVisibility(View.VISIBLE)
                                    itemView.findViewById<TextView>(R.id.txt_firfthprofileName).setVisibility(View.GONE)
                                    return false
                                }


                            })


                        // Overrides setResource to show the rounded drawable rather than the raw
                        // bitmap on img_fifthimage.
                        val bitmapImageViewTarget = object : BitmapImageViewTarget(itemView.findViewById<ImageView>(R.id.img_fifthimage)) {
                            public override fun setResource(resource: Bitmap) {

                                itemView.findViewById<ImageView>(R.id.img_fifthimage)
                                    .setImageDrawable(
                                        RoundedImageConverter.getRoundedCornerBitmap(
                                            resource,
                                            Color.GRAY, 60, 0, context
                                        )
                                    )
                            }
                        }
                        load.into<BitmapImageViewTarget>(bitmapImageViewTarget)
                    } catch (e: Exception) {

                        // Failures here are printed, and the bind goes on to fill the texts and
                        // background.
                        e.printStackTrace()
                    }

                }

                // An empty company name hides its line, and anything else shows it.
                if (gamificationLeaderBoardListOnj.company_name.length == 0) {
                    itemView.findViewById<TextView>(R.id.txt_firfthcompanyName).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.txt_firfthcompanyName).visibility = View.VISIBLE
                }
                if (gamificationLeaderBoardListOnj.title.length == 0) {
                    itemView.findViewById<TextView>(R.id.txt_firfthtitle).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.txt_firfthtitle).visibility = View.VISIBLE
                }


                // The name text is set directly from the entry; only the badge uses its first
                // character.
                itemView.findViewById<TextView>(R.id.txt_firfthname).text = gamificationLeaderBoardListOnj.sender_name
                itemView.findViewById<TextView>(R.id.txt_firfthcompanyName).text = gamificationLeaderBoardListOnj.company_name
                itemView.findViewById<TextView>(R.id.txt_firfthtitle).text = gamificationLeaderBoardListOnj.title
                itemView.findViewById<TextView>(R.id.txt_firfthpoints).text = gamificationLeaderBoardListOnj.total
                // Set after the other texts for this card; it is the same language label as on
                // cards 1 to 4.
                itemView.findViewById<TextView>(R.id.txt_txtfifthPoints).text = defaultLang.get52Points()


                val sd = GradientDrawable()

                // A color string that parseColor cannot read throws here, after the texts and the
                // avatar request are already applied.
                sd.setColor(Color.parseColor(gamificationLeaderBoardListOnj.color))
                sd.mutate()
                // The left corners stay square and both right corners get 110 pixels, as on every
                // other card.
                sd.cornerRadii = floatArrayOf(0f, 0f, 110f, 110f, 110f, 110f, 0f, 0f)
                itemView.findViewById<CardView>(R.id.cardView_fifthdRank).setBackgroundDrawable(sd)
                itemView.findViewById<CardView>(R.id.cardView_fifthdRank).maxCardElevation = dpToPx(2).toFloat()
                itemView.findViewById<CardView>(R.id.cardView_fifthdRank).cardElevation = 13f


                // Shows only the fifth card. This is the last rank handled, so any rank outside 1
                // to 5 changes no card's visibility at all.
                itemView.findViewById<FrameLayout>(R.id.cardView_firstRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_secondRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_thirdRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_fourthdRank).setVisibility(View.GONE)
                itemView.findViewById<FrameLayout>(R.id.cardView_fifthdRank).setVisibility(View.VISIBLE)

            }

        }

    }


}
