/*
 * Shows a feedback form for one document where the user can give a star rating, a comment, or
 * both, depending on two session flags that also decide which inputs are visible. The fragment
 * arguments supply the document id and any earlier rating and review, which prefill the form. On
 * send, the click handler checks login and input, then posts a documentRate request tagged 6 with
 * this fragment as listener. getVolleyRequestResponse handles that tag: it shows the server
 * message, stores the values through GlobalData and asks MainActivity to go back. setButton reads
 * theme colours from sessionManager, so it runs only after onViewCreated has created it.
 */
package com.TelmeRex.Fragment.DocumentModule

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment

import com.TelmeRex.Adapter.Agenda.AgendaSpeakerAdapter
import com.TelmeRex.Bean.DefaultLanguage
import com.TelmeRex.MainActivity
import com.TelmeRex.R
import com.TelmeRex.Util.GlobalData
import com.TelmeRex.Util.MyUrls
import com.TelmeRex.Util.Param
import com.TelmeRex.Util.SQLiteDatabaseHandler
import com.TelmeRex.Util.ScreenHelpers
import com.TelmeRex.Util.SessionManager
import com.TelmeRex.Util.ToastC
import com.TelmeRex.Volly.VolleyInterface
import com.TelmeRex.Volly.VolleyRequest
import com.TelmeRex.Volly.VolleyRequestResponse

import kotlinx.android.synthetic.main.fragment_feedback_dialog.*

import org.json.JSONObject

/**
 * Implements VolleyInterface so the request posted from the send button reports back through
 * getVolleyRequestResponse.
 */
class DocumentFeedbackFragment : Fragment(), VolleyInterface {
    /**
     * Rating and review passed in the arguments; strRating is a numeric string that is parsed to a
     * float for the rating bar.
     */
    var strRating: String? = ""
    var strReview: String? = ""

    var sessionManager: SessionManager? = null
    var defaultLanguage: DefaultLanguage.DefaultLang? = null
    var sqLiteDatabaseHandler: SQLiteDatabaseHandler? = null
    var adapter: AgendaSpeakerAdapter? = null

    var bundle: Bundle? = null

    /**
     * Taken from the "doc_id" argument and sent unchanged in every request; it is null if that
     * argument is absent.
     */
    var doc_id: String? = ""
    /**
     * Holds the text read from edtMessage at the moment the user presses send.
     */
    var str_comments = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The synthetic view references used below resolve against this layout, so they are only
        // touched from onViewCreated onward.
        return inflater.inflate(R.layout.fragment_feedback_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here before anything else in the fragment reads it, including setButton and the
        // click listener.
        sessionManager = SessionManager(activity)
        defaultLanguage = sessionManager?.multiLangString
        sqLiteDatabaseHandler = SQLiteDatabaseHandler(activity)

        // A flag value of "1", in any letter case, shows the rating bar; any other value,
        // including null, hides it.
        if (sessionManager!!.enable_Rating_Document.equals("1", ignoreCase = true)) {
            layout_RatingBar.visibility = View.VISIBLE
        } else {
            layout_RatingBar.visibility = View.GONE
        }

        if (sessionManager!!.enable_Comment_Document.equals("1", ignoreCase = true)) {
            layout_commentBox.visibility = View.VISIBLE
        } else {
            layout_commentBox.visibility = View.GONE
        }

        txt_comments.setText(defaultLanguage?.get1Comments())
        txt_ratesession.setText(defaultLanguage?.get1RateThisSession())
        btnSend.setText(defaultLanguage?.get1Submit())

        bundle = arguments
        strRating = bundle?.getString("ratingBar")
        strReview = bundle?.getString("review")

        // The stored review is copied into the text box only when one was passed, so a missing
        // argument leaves the box as the layout defines it.
        if (!strReview.isNullOrEmpty()) {
            edtMessage.setText(strReview)
        }
        doc_id = bundle?.getString("doc_id")

        // Missing, empty and "0" all give zero stars; otherwise the string is parsed, so "3.5"
        // shows three and a half stars.
        if (!strRating.isNullOrEmpty() && !strRating.equals("0", ignoreCase = true)) {
            strRating?.let { rating.rating = it.toFloat() }
        } else {
            rating.rating = 0f
        }

        // Placed after sessionManager is set because the colours come from it.
        setButton()

         btnSend.setOnClickListener {
            edtMessage.clearFocus()
            if (sessionManager != null) {
                if (sessionManager!!.isLogin) {
                    // The branches follow which inputs are visible: with both enabled either input
                    // is enough, comment-only needs text, and rating-only needs at least some
                    // stars. With both flags off, pressing send does nothing.
                    if (sessionManager?.enable_Rating_Document.equals("1", ignoreCase = true) && sessionManager?.enable_Comment_Document.equals("1",ignoreCase = true)) {
                        str_comments = edtMessage.getText().toString()
                        val ratingStar = rating.rating

                        // Text that is only whitespace counts as empty. Blank text with 2 stars
                        // still sends, carrying rating 2 and the text as typed.
                        if (str_comments.trim { it <= ' ' }.isEmpty() && ratingStar == 0f) {
                            Toast.makeText(activity, "Please enter Comment or rating",
                                    Toast.LENGTH_SHORT).show()
                        } else {
                            if (GlobalData.isNetworkAvailable(activity)) {
                                // Tag 6 is the value getVolleyRequestResponse matches to handle
                                // the reply in this fragment.
                                VolleyRequest(activity,
                                        VolleyRequest.Method.POST, MyUrls.documentRate,
                                        Param.documentRate(doc_id, sessionManager?.eventId, ratingStar,
                                                sessionManager?.userId, str_comments), 6, true, this@DocumentFeedbackFragment)
                            } else {
                                ToastC.show(activity, resources.getString(R.string.noInernet))
                            }
                        }
                    } else if (sessionManager?.enable_Comment_Document.equals("1", ignoreCase = true)) {
                        str_comments = edtMessage.getText().toString()

                        if (str_comments.trim { it <= ' ' }.isEmpty()) {
                            Toast.makeText(activity, "Please enter Comment", Toast.LENGTH_SHORT).show()
                        } else {
                            if (GlobalData.isNetworkAvailable(activity)) {
                                // In comment-only mode the rating is always sent as 0.
                                VolleyRequest(activity,
                                        VolleyRequest.Method.POST, MyUrls.documentRate,
                                        Param.documentRate(doc_id, sessionManager?.eventId, 0f,
                                                sessionManager?.userId, str_comments), 6, true, this@DocumentFeedbackFragment)
                            } else {
                                ToastC.show(activity, resources.getString(R.string.noInernet))
                            }
                        }
                    } else if (sessionManager?.enable_Rating_Document.equals("1", ignoreCase = true)) {
                        val ratingStar = rating.rating
                        if (ratingStar == 0f) {
                            Toast.makeText(activity, "Please enter Rating", Toast.LENGTH_SHORT).show()
                        } else {
                            if (GlobalData.isNetworkAvailable(activity)) {
                                // In rating-only mode the comment is always sent as an empty
                                // string.
                                VolleyRequest(activity,
                                        VolleyRequest.Method.POST, MyUrls.documentRate,
                                        Param.documentRate(doc_id, sessionManager?.eventId, ratingStar,
                                                sessionManager?.userId, ""), 6, true, this@DocumentFeedbackFragment)
                            } else {
                                ToastC.show(activity, resources.getString(R.string.noInernet))
                            }
                        }
                    }
                } else {
                    // Users who are not logged in get the login prompt instead of a request.
                    sessionManager?.alertDailogLogin(activity)
                }
            } else {
                sessionManager?.alertDailogLogin(activity)
            }

        }
    }

    // Applies the theme colours to the send button and the rating stars
    private fun setButton() {

        // Rounded shape with radius 80; its fill colour is set from the theme below.
        val shape: GradientDrawable = ScreenHelpers.roundedShape(Color.TRANSPARENT, 80f)

        // A fundraising status of "1" selects the fun colour pair; any other value uses the top
        // bar colours.
        if (sessionManager?.fundrising_status.equals("1", ignoreCase = true)) {

            shape.setColor(Color.parseColor(sessionManager?.funTopBackColor))
            if (btnSend != null) {
                btnSend.background = shape
            }
            if (btnSend != null) {
                btnSend.setTextColor(Color.parseColor(sessionManager?.funTopTextColor))
            }

            // Only the progress layer is tinted, so filled stars take the theme colour and empty
            // stars keep theirs. If the drawable is not a LayerDrawable, stars is null and no tint
            // is applied.
            val stars: Drawable? = (rating?.progressDrawable as? LayerDrawable)?.findDrawableByLayerId(android.R.id.progress)
            if (stars != null) {
                DrawableCompat.setTint(stars, Color.parseColor(sessionManager?.funTopBackColor))
            }

        } else {

            shape.setColor(Color.parseColor(sessionManager?.topBackColor))
            if (btnSend != null) {
                btnSend.background = shape
            }
            if (btnSend != null) {
                btnSend.setTextColor(Color.parseColor(sessionManager?.topTextColor))
            }

            val stars: Drawable? = (rating?.progressDrawable as? LayerDrawable)?.findDrawableByLayerId(android.R.id.progress)
            if (stars != null) {
                DrawableCompat.setTint(stars, Color.parseColor(sessionManager?.topBackColor))
            }

        }
    }

    override fun getVolleyRequestResponse(volleyResponse: VolleyRequestResponse) {

        // Only tag 6, the document rating request, is handled; other types are ignored.
        when (volleyResponse.type) {
             6 ->{
                 try {
                     val jResponse = JSONObject(volleyResponse.output)

                     // "success" is compared without regard to case. Any value other than true or
                     // false shows nothing, and a missing key throws a JSONException that the
                     // catch below handles.
                     if (jResponse.getString("success").equals("true", ignoreCase = true)) {
                         ToastC.show(context, jResponse.getString("message"))
                         // The rating and comment are read from the views when the reply arrives,
                         // not taken from the request. For example, four stars become the string
                         // "4.0".
                         val ratingStar: String = rating?.rating.toString()
                         val comment: String = edtMessage?.text.toString()

                         // Updates the stored rating and comment, then leaves the form through the
                         // back-stack handling in MainActivity.
                         GlobalData.updateDocumentRating(context,ratingStar,comment)
                         (activity as MainActivity?)?.fragmentBackStackMaintain()

                     } else if (jResponse.getString("success").equals("false", ignoreCase = true)) {
                         ToastC.show(context, jResponse.getString("message"))
                     }
                 } catch (e: Exception) {
                     // If parsing fails, the error is only logged and the form stays open.
                     e.printStackTrace()
                 }
             }
        }
    }


}
