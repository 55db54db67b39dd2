/*
 * Binds match-making listing entries into a RecyclerView, drawing each row either as an agenda
 * session (module id "1") or as a logo and title card for other modules, and sends taps to a
 * screen chosen by module id. getItemViewType sends null entries to a bare progress row and every
 * other entry to the full row, and onCreateViewHolder inflates the matching layout. Binding reads
 * display settings from the SessionManager passed in: time format, fundraising status and theme
 * colours. A tap writes the selected id into shared state, pushes the current
 * GlobalData.CURRENT_FRAG onto GlobalData.Fragment_Stack, sets a new CURRENT_FRAG and calls
 * loadFragment on the hosting MainActivity. setFilterData and updateList swap the backing list and
 * redraw every row.
 */
package com.TelmeRex.Adapter.MatchMaking;

import app.common.view.helper.AdapterHelpers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.TelmeRex.Bean.MatchMaking.MatchMakingListingData;
import com.TelmeRex.MainActivity;
import com.TelmeRex.R;
import com.TelmeRex.Util.BoldTextView;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.MyUrls;
import com.TelmeRex.Util.SessionManager;
import com.bumptech.glide.Glide;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MatchMakingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Supplies the time format, fundraising status and colour strings during binding, and stores
     * the agenda id on an agenda tap, so it must be non-null whenever a row is bound.
     */
    public SessionManager sessionManager;
    /**
     * Backing list, held by reference rather than copied; a null entry is rendered as a progress
     * row.
     */
    public ArrayList<MatchMakingListingData> items;
    /**
     * Used for Glide requests and colour resources, and cast to MainActivity on a tap, so a tap on
     * a handled module throws ClassCastException unless it is that activity.
     */
    public Context context;

    public MatchMakingListAdapter(Context context, ArrayList<MatchMakingListingData> items, SessionManager sessionManager) {
        this.context = context;
        this.items = items;
        this.sessionManager = sessionManager;
    }

    @Override
    public int getItemCount() {
        // Null placeholder entries are counted too, so each one takes a row of its own.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a real entry and type 1 a null placeholder; onCreateViewHolder relies on
        // exactly these two values.
        MatchMakingListingData user = items.get(position);
        if (user != null)
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Progress holders carry no data and are skipped, so a null item never reaches the getters
        // below.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            MatchMakingListingData item = items.get(position);

            // Module id "1" marks an agenda session and every other id uses the logo and title
            // layout. Both layouts live in one row, so each branch hides the other, because a
            // recycled holder keeps the visibility set by its previous bind.
            if (item.getStrModuleId().equalsIgnoreCase("1")) {
                viewHolder.agendaLayout.setVisibility(View.VISIBLE);
                viewHolder.otherLayout.setVisibility(View.GONE);

                // Times arrive as 24-hour "HH:mm:ss". For "14:30:00", time format "1" shows
                // "14:30" and any other format shows "02:30 PM".
                SimpleDateFormat timeFormat = new SimpleDateFormat(
                        "HH:mm:ss", Locale.US);
                Date startTime = null, endTime = null;
                try {
                    // If either time fails to parse, the catch below leaves timeText as it was and
                    // the rest of the row still binds.
                    startTime = timeFormat.parse(item.getAgendaStartTime());
                    endTime = timeFormat.parse(item.getAgendaEndTime());
                    // Only "1", in any case, picks the 24-hour form; any other value, including an
                    // empty one, gets the 12-hour form with AM or PM.
                    if (sessionManager.getTimeFormat().equalsIgnoreCase("1")) {
                        DateFormat format = new SimpleDateFormat("HH:mm",Locale.US);
                        viewHolder.timeText.setText(format.format(startTime) + " - " + format.format(endTime));
                    } else {
                        DateFormat format = new SimpleDateFormat("hh:mm aa",Locale.US);
                        viewHolder.timeText.setText(format.format(startTime) + " - " + format.format(endTime));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                viewHolder.sessionNameText.setText(item.getAgendaTypes());

                // Heading, location and speaker are each hidden when empty and shown otherwise, so
                // rows with missing fields collapse instead of leaving blank gaps; these getters
                // must not return null.
                if (item.getAgendaHeading().isEmpty()) {
                    viewHolder.descriptionText.setVisibility(View.GONE);
                } else {
                    viewHolder.descriptionText.setVisibility(View.VISIBLE);
                    viewHolder.descriptionText.setText(item.getAgendaHeading());
                }

                if (item.getAgendaLocation().equalsIgnoreCase("")) {
                    viewHolder.locationLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.locationLayout.setVisibility(View.VISIBLE);
                    viewHolder.locationText.setText(item.getAgendaLocation());
                }

                if (item.getAgendaSpeaker().equalsIgnoreCase("")) {
                    viewHolder.speakerLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.speakerLayout.setVisibility(View.VISIBLE);
                    viewHolder.speakerText.setText(item.getAgendaSpeaker());
                }
            } else {
                viewHolder.agendaLayout.setVisibility(View.GONE);
                viewHolder.otherLayout.setVisibility(View.VISIBLE);

                viewHolder.titleText.setText(item.getStrTitle());
                viewHolder.subTitleText.setText(item.getStrSubTitle());

                // With no logo, the first character of the title stands in for it (title "Acme"
                // shows "A"). If the title is empty too, the initial is empty.
                if (item.getStrLogo().equalsIgnoreCase("")) {
                    viewHolder.logoImage.setVisibility(View.GONE);
                    viewHolder.logoInitialText.setVisibility(View.VISIBLE);

                    if (!item.getStrTitle().equalsIgnoreCase("")) {
                        viewHolder.logoInitialText.setText("" +item.getStrTitle().charAt(0));
                    } else {
                        viewHolder.logoInitialText.setText("");
                    }

                    // The placeholder frame and letter follow the fundraising theme when its
                    // status is "1" and the normal top-bar theme otherwise; Color.parseColor
                    // throws IllegalArgumentException on a malformed colour string, and these
                    // calls are outside any try.
                    if (sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
                        viewHolder.logoFrame.setBackgroundColor(Color.parseColor(sessionManager.getFunTopBackColor()));
                        AdapterHelpers.applyFundraisingColor(sessionManager, viewHolder.logoInitialText);
                    } else {
                        viewHolder.logoFrame.setBackgroundColor(Color.parseColor(sessionManager.getTopBackColor()));
                        AdapterHelpers.applyThemeColor(sessionManager, viewHolder.logoInitialText);
                    }
                } else {
                    try {
                        // A real logo sits on a white frame, which replaces any theme colour left
                        // on this holder by an earlier bind.
                        viewHolder.logoFrame.setBackgroundColor(context.getResources().getColor(R.color.white));
                        viewHolder.logoImage.setVisibility(View.VISIBLE);
                        viewHolder.logoInitialText.setVisibility(View.GONE);
                        // Logos load only for module ids "2" and "7" (from imge_user) and "3" and
                        // "43" (from getImageUrl). For other ids, the image view is shown empty.
                        // Requests are sized to 90x90.
                        if (item.getStrModuleId().equalsIgnoreCase("2") || item.getStrModuleId().equalsIgnoreCase("7")) {
                            Glide.with(context).load(MyUrls.imge_user + item.getStrLogo()).override(90, 90).into(viewHolder.logoImage);
                        }else if (item.getStrModuleId().equalsIgnoreCase("3") || item.getStrModuleId().equalsIgnoreCase("43")) {
                            Glide.with(context).load(GlobalData.getImageUrl(sessionManager)+item.getStrLogo()).override(90, 90).into(viewHolder.logoImage);
                        } else {
                            // Cancels any load still aimed at this recycled view, so a logo from
                            // an earlier row does not show up late.
                            Glide.clear(viewHolder.logoImage);
                        }
                    } catch (Exception e) {
                        // A failure here is only logged; the row keeps whatever the frame and
                        // image view already hold.
                        e.printStackTrace();
                    }
                }
            }

            // The listener captures this bind's item and is replaced on each rebind. Each handled
            // id stores the chosen id, pushes the current screen onto Fragment_Stack before
            // overwriting CURRENT_FRAG, then calls loadFragment; an id without a case does nothing
            // on tap.
            viewHolder.cardView.setOnClickListener(view -> {
                switch (item.getStrModuleId()) {
                    case "2":
                        SessionManager.AttenDeeId = item.getStrId();
                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 22;
                        ((MainActivity) context).loadFragment();
                        break;
                    case "3":
                        // Exhibitor taps also reset temp_Fragment to 0 and store the page id
                        // alongside the exhibitor id.
                        GlobalData.temp_Fragment = 0;
                        SessionManager.exhibitor_id = item.getStrId();
                        SessionManager.exhi_pageId = item.getStrExhiPageId();
                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 23;
                        ((MainActivity) context).loadFragment();
                        break;
                    case "7":
                        SessionManager.speaker_id = item.getStrId();
                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 24;
                        ((MainActivity) context).loadFragment();
                        break;
                    case "43":
                        SessionManager.sponsor_id = item.getStrId();
                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 31;
                        ((MainActivity) context).loadFragment();
                        break;
                    case "1":
                        // Unlike the other cases, the agenda id goes through an instance method on
                        // the held sessionManager rather than into a static field.
                        sessionManager.agenda_id(item.getAgendaid());
                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 13;
                        ((MainActivity) context).loadFragment();
                        break;
                }

            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Any type other than 0 gets the progress layout, whose holder is never bound.
        if (viewType == 0) {
            View view = AdapterHelpers.inflate(parent, R.layout.adapter_matchmaking_listingdata, parent, false);
            vh = new ViewHolder(view);
        } else {
            View view = AdapterHelpers.inflate(parent, R.layout.row_progress, parent, false);
            vh = new ProgressViewHolder(view);
        }
        return vh;
    }

    /**
     * Takes the given list by reference and redraws every row; later changes made directly to that
     * list appear only after another notify call.
     */
    public void setFilterData(ArrayList<MatchMakingListingData> matchMakingListingData) {
        this.items = matchMakingListingData;
        notifyDataSetChanged();
    }

    /**
     * Has the same effect as setFilterData, but inside a try whose exceptions are only logged.
     */
    public void updateList(ArrayList<MatchMakingListingData> list) {
        try {
            items = list;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The ViewHolder class that keeps reference to the individual views in each list item
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder; an id missing from the inflated layout leaves its
         * field null, and binding would then throw.
         */
        public CardView cardView;
        public ImageView logoImage;
        public FrameLayout logoFrame;
        public TextView logoInitialText, titleText, subTitleText, locationText;
        public LinearLayout agendaLayout, otherLayout, locationLayout, speakerLayout;
        public BoldTextView timeText, sessionNameText, descriptionText, speakerText;

        public ViewHolder(View itemView) {
            super(itemView);
            logoImage = itemView.findViewById(R.id.img_logo);
            titleText = itemView.findViewById(R.id.txt_title);
            subTitleText = itemView.findViewById(R.id.txt_subTitle);
            logoInitialText = itemView.findViewById(R.id.txt_titleInitial);
            logoFrame = itemView.findViewById(R.id.frame_logo);
            cardView = itemView.findViewById(R.id.card_matchMaking);
            agendaLayout = itemView.findViewById(R.id.linear_agendaLayout);
            otherLayout = itemView.findViewById(R.id.linear_otherLayout);
            speakerLayout = itemView.findViewById(R.id.linear_speaker);
            locationLayout = itemView.findViewById(R.id.linear_location);
            timeText = itemView.findViewById(R.id.txt_time);
            sessionNameText = itemView.findViewById(R.id.txt_sessionName);
            descriptionText = itemView.findViewById(R.id.txt_desc);
            speakerText = itemView.findViewById(R.id.txt_speakre);
            locationText = itemView.findViewById(R.id.txt_locaton);
        }
    }

    /**
     * Holder for null placeholder rows; it holds no views, and onBindViewHolder skips it.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }

}
