/*
 * Lists gamification surveys as RecyclerView rows, each showing the survey name, its points with a
 * localized points label, and a tick when the survey is filled. onBindViewHolder passes the survey
 * at that position to bindItems. bindItems reads the label from the DefaultLang captured at
 * construction and tints the tick with a SessionManager colour.
 */
package com.TelmeRex.Adapter.Gamification

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.TelmeRex.Bean.DefaultLanguage
import com.TelmeRex.Bean.Gamification.GamificationSurvey
import com.TelmeRex.R
import com.TelmeRex.Util.SessionManager
import kotlinx.android.synthetic.main.adapter_gamificatoin_survey.view.*

import java.util.ArrayList

class GamificationSurveyAdapter(
    var gamificationSurveyArrayList: ArrayList<GamificationSurvey>,
    var context: Context
) : RecyclerView.Adapter<GamificationSurveyAdapter.ViewHolder>() {
    var sessionManager: SessionManager = SessionManager(context)
    /**
     * Read once when the adapter is built, so a language change after that appears only in a newly
     * created adapter.
     */
    var defaultLang: DefaultLanguage.DefaultLang = sessionManager.multiLangString
    override fun getItemCount(): Int {
        return gamificationSurveyArrayList.size
    }

    /**
     * imageTintList in bindItems needs API 21, so the same annotation is carried up to this
     * caller.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(gamificationSurveyArrayList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_gamificatoin_survey, parent, false)
        return ViewHolder(v)

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        fun bindItems(pointListing: GamificationSurvey) {
            itemView.txt_name.text = pointListing.name
            // INVISIBLE rather than GONE keeps the tick's space, so unfilled rows line up with
            // filled ones.
            if (pointListing.is_filled.equals("1", ignoreCase = true)) {
                itemView.img_greenTick.visibility = View.VISIBLE
            } else {
                itemView.img_greenTick.visibility = View.INVISIBLE
            }
            itemView.txt_point.text = pointListing.point
            itemView.txt_point_title.text = defaultLang.get52Points()
            // Only "0" selects the standard colour. Any other value, including an empty one, uses
            // the fundraising colour. The tint is set even while the tick is hidden.
            if (sessionManager.fundrising_status.equals("0", true)) {

                itemView.img_greenTick.imageTintList =
                    ColorStateList.valueOf(Color.parseColor(sessionManager.topBackColor))
            } else {
                itemView.img_greenTick.imageTintList =
                    ColorStateList.valueOf(Color.parseColor(sessionManager.funTopBackColor))
            }

        }
    }
}
