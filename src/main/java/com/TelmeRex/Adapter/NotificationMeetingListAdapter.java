/*
 * Renders a list of meeting notifications in a RecyclerView and sends the user's replies to them.
 * onBindViewHolder picks each row's layout from three things: the meeting type ("0" marks a block
 * entry), the meeting status code and the adapter's statusFilter. It also wires the row's cancel,
 * reject and accept actions. Those actions post Volley requests tagged with a type number (0 for
 * the reject dialog's replies, 1 for cancel, 7 for accept), and getVolleyRequestResponse switches
 * on that number. A "success" of "true" sets GlobalData.isNotificationMeeting, sets CURRENT_FRAG
 * to 110 and reloads through MainActivity.
 */
package com.TelmeRex.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.TelmeRex.Bean.NotificationMeeting;
import com.TelmeRex.MainActivity;
import com.TelmeRex.R;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.MyUrls;
import com.TelmeRex.Util.Param;
import com.TelmeRex.Util.RoundedImageConverter;
import com.TelmeRex.Util.SessionManager;
import com.TelmeRex.Util.ToastC;
import com.TelmeRex.Volly.VolleyInterface;
import com.TelmeRex.Volly.VolleyRequest;
import com.TelmeRex.Volly.VolleyRequestResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class NotificationMeetingListAdapter extends RecyclerView.Adapter<NotificationMeetingListAdapter.ViewHolder> implements VolleyInterface {

    /**
     * Backing data for the rows. The constructor and updateList keep the caller's list reference
     * itself, so getItemCount and binding read whatever that list holds at the time.
     */
    public ArrayList<NotificationMeeting> meetings;
    /**
     * Serves as the context for dialogs, Glide and requests, and is cast to MainActivity for
     * fragment navigation. It must therefore be a MainActivity whenever a location tap, redirect
     * or successful response runs.
     */
    public Activity activity;
    public SessionManager session;
    /**
     * Compared case-insensitively against "all", "Accepted", "Pending", "Rejected" and "Cancelled"
     * in onBindViewHolder. With any other value the status section changes nothing, and only the
     * block layout is hidden.
     */
    public String statusFilter = "all";
    /**
     * Holds the latest reject dialog built by openDailog; the type 0 response cancels it.
     */
    public Dialog acceptRejectDialog;
    /**
     * Holds the latest cancel confirmation built by a row's cancel action; the type 1 response
     * cancels it.
     */
    public AlertDialog cancelDialog;

    public NotificationMeetingListAdapter(ArrayList<NotificationMeeting> itemArrayList, Activity activity) {
        this.meetings = itemArrayList;
        this.activity = activity;
        // Supplies the user, event, role, time-format and colour settings read during binding and
        // when building requests.
        session = new SessionManager(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself. The parent is still
        // passed so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_meeting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // All of binding sits inside one try. A parse error, a null field or an unreadable colour
        // string stops binding at that point, and the rest of the recycled row keeps what an
        // earlier meeting set.
        try {
            final NotificationMeeting meeting = meetings.get(position);
            // Meeting type "0" is a block entry. The sender-time row is hidden, and timeBlockText
            // is filled in the session's time format.
            if (meeting.getMeetingType().equalsIgnoreCase("0")) {
                // Block entries never show the sender-time row, which the meeting branch below may
                // make visible.
                holder.senderTimeLayout.setVisibility(View.GONE);
                final SimpleDateFormat dateFormatTime = new SimpleDateFormat("HH:mm", Locale.US);
                // Block times are read from senderTime in 24-hour "HH:mm" form. A value in any
                // other form throws ParseException and ends binding for the row.
                Date myDate = dateFormatTime.parse(meeting.getSenderTime());
                // Time format "1" keeps the 24-hour digits and only appends AM or PM based on the
                // hour. For example, "14:30" becomes "14:30 PM" and "09:05" becomes "09:05 AM".
                if (session.getTimeFormat().equalsIgnoreCase("1")) {
                    final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
                    String formattedTime = "";
                    if (myDate.getHours() < 12) {
                        formattedTime = sdf.format(myDate) + " AM";
                    } else {
                        formattedTime = sdf.format(myDate) + " PM";
                    }
                    holder.timeBlockText.setText(formattedTime + " - ");
                } else {
                    // Any other time format converts to a 12-hour clock, so "14:30" becomes "02:30
                    // PM". Both branches add a trailing " - ".
                    holder.timeBlockText.setText(new SimpleDateFormat("hh:mm aa", Locale.US).format(myDate) + " - ");
                }
            } else {
                // Meeting times use a hyphen separator ("HH-mm"), unlike the colon-separated
                // sender time parsed below. So "14-05" parses and "14:05" throws.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("HH-mm", Locale.US);
                Date myDate = dateFormat.parse(meeting.getTime());
                final SimpleDateFormat dateFormatTime = new SimpleDateFormat("HH:mm", Locale.US);

                // Same time-format rule as for blocks. For example, "09-15" shows as "09:15 AM"
                // under "1", and any other value goes through "hh:mm aa".
                if (session.getTimeFormat().equalsIgnoreCase("1")) {
                    final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
                    String formattedTime = "";
                    if (myDate.getHours() < 12) {
                        formattedTime = sdf.format(myDate) + " AM";
                    } else {
                        formattedTime = sdf.format(myDate) + " PM";
                    }
                    // Row text is the meeting date, " - ", the suffixed time, a space and the
                    // session's time label.
                    holder.dateText.setText(meeting.getDate() + " - " + formattedTime + " " + session.getTimeLabelText());
                    //sender timezone
                    if (!session.getTimeZoneFromProfile().isEmpty() && !session.getTimeZoneFromProfileRegion().isEmpty()) {
                        // The sender time shows only when the profile time zone and its region are
                        // both non-empty. It is parsed as "HH:mm" and gets the same AM/PM suffix
                        // rule as the meeting time.
                        Date myDatenew = dateFormatTime.parse(meeting.getSenderTime());
                        String formattedTime_sender = "";
                        if (myDatenew.getHours() < 12) {
                            formattedTime_sender = sdf.format(myDatenew) + " AM";
                        } else {
                            formattedTime_sender = sdf.format(myDatenew) + " PM";
                        }
                        holder.senderTimeLayout.setVisibility(View.VISIBLE);
                        holder.senderTimeText.setText(meeting.getSenderDate() + " - " + formattedTime_sender + " " + session.getTimeZoneFromProfileAbreviation());
                    } else {
                        holder.senderTimeLayout.setVisibility(View.GONE);
                    }
                } else {
                    // In 12-hour mode the sender time is shown exactly as stored, without parsing;
                    // only the meeting time below is converted.
                    if (!session.getTimeZoneFromProfile().isEmpty() && !session.getTimeZoneFromProfileRegion().isEmpty()) {
                        holder.senderTimeLayout.setVisibility(View.VISIBLE);
                        holder.senderTimeText.setText(meeting.getSenderDate() + " - " + meeting.getSenderTime() + " " + session.getTimeZoneFromProfileAbreviation());
                    } else {
                        holder.senderTimeLayout.setVisibility(View.GONE);
                    }
                    // For example, "14-05" parsed above appears here as "02:05 PM".
                    DateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
                    holder.dateText.setText(meeting.getDate() + " - " + sdf.format(myDate) + " " + session.getTimeLabelText());
                }
            }

            // Under "all", block entries show the block layout and its bottom line and hide the
            // booking layout, while meetings do the reverse. Every other filter hides the block
            // layout here and leaves the booking layout to the status section below.
            if (statusFilter.equalsIgnoreCase("all")) {
                holder.meetingBottomLine.setVisibility(View.VISIBLE);
                holder.blockBottomLine.setVisibility(View.GONE);
                if (meeting.getMeetingType().equalsIgnoreCase("0")) {
                    holder.blockLayout.setVisibility(View.VISIBLE);
                    holder.meetingBottomLine.setVisibility(View.GONE);
                    holder.blockBottomLine.setVisibility(View.VISIBLE);
                    holder.meetingBookingLayout.setVisibility(View.GONE);
                } else {
                    holder.blockLayout.setVisibility(View.GONE);
                    holder.meetingBookingLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.blockLayout.setVisibility(View.GONE);
            }

            GradientDrawable gd = new GradientDrawable();

            // Only the click listener set here lasts, and a meeting without a map id has none. The
            // visibility set in both branches is overwritten further down by the location-text check.
            if (!(meeting.getMapLocation().getMapId() == null || meeting.getMapLocation().getMapId().length() == 0)) {
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.viewLocationText.setVisibility(View.VISIBLE);


                // Stores the map id in the session and the coordinates in the static
                // SessionManager.Map_coords before switching, so both are in place when
                // loadFragment runs.
                holder.viewLocationText.setOnClickListener(view -> {
                    session.setMapid(meeting.getMapLocation().getMapId());
                    SessionManager.Map_coords = meeting.getMapLocation().getCoords();
                    // The current fragment id is pushed before CURRENT_FRAG changes to 19, so the
                    // stack keeps the screen being left.
                    GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                    GlobalData.CURRENT_FRAG = 19;
                    if (GlobalData.CURRENT_FRAG == 115) {
                        GlobalData.snackbar.show();
                    } else {
                        if (GlobalData.snackbar != null) {
                            GlobalData.snackbar.dismiss();
                        }
                    }
                    ((MainActivity) activity).loadFragment();

                });
            } else {
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.viewLocationText.setVisibility(View.VISIBLE);
                // Clearing the listener matters because holders are reused. Without it, a row
                // bound earlier to a meeting with a map id would keep opening that meeting's map.
                holder.viewLocationText.setOnClickListener(null);
            }

            // The confirmation is rebuilt on each tap and stored in cancelDialog so the type 1
            // response can close it. Only "Yes" sends the cancel request; "No" lets the dialog
            // close on its own.
            holder.cancelText.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setMessage("Are you sure you would like to cancel the meeting request?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelRequest(meeting);
                    }
                });

                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                cancelDialog = builder.create();
                // Touching outside does not close it, so it ends only through a button or the
                // response handler.
                cancelDialog.setCanceledOnTouchOutside(false);
                cancelDialog.show();
            });
            // The designation given to the dialog is the title alone, or "title at company" when a
            // company name is present. It stays empty when there is no title.
            holder.rejectButton.setOnClickListener(view -> {
                String designation = "";
                if (!meeting.getTitle().isEmpty()) {
                    // Also makes the row's title text visible as a side effect of the tap.
                    holder.titleText.setVisibility(View.VISIBLE);

                    if (meeting.getCompanyName().isEmpty()) {
                        designation = meeting.getTitle();
                    } else {
                        designation = meeting.getTitle() + " at " + meeting.getCompanyName();
                    }
                }
                // In the dialog this opens, only the Unavailable, Send message and Skip actions
                // are reachable. Each of them sends a status "2" reply through performAccept.
                openDailog(meeting.getFirstname(), meeting.getLastname(), meeting.getTime(), meeting.getLocation(), meeting.getLogo(), designation, meeting.getRequestId(), meeting.getExhibiotorId(), holder, meeting.getSenderId(), meeting.getReceiverId(), meeting.getExhiUserId(), meeting);
            });
            // An empty logo shows initials instead of the photo: the first letter of the last
            // name, or of the first name when the last is empty, hidden when both names are
            // empty. The background is an oval in the session's fundraising colours when
            // fundraising status is "1", otherwise in the regular top colours.
            if (meeting.getLogo().equalsIgnoreCase("")) {
                holder.profileImage.setVisibility(View.GONE);
                holder.initialsText.setVisibility(View.VISIBLE);
                if (meeting.getFirstname().isEmpty() && meeting.getLastname().isEmpty()) {
                    holder.initialsText.setVisibility(View.GONE);
                } else {
                    holder.initialsText.setVisibility(View.VISIBLE);
                    holder.initialsText.setText((meeting.getLastname().isEmpty() ? meeting.getFirstname() : meeting.getLastname()).substring(0, 1));
                }
                gd.setShape(GradientDrawable.OVAL);
                // The colours are session strings passed to Color.parseColor, which throws on a
                // value it cannot read. The outer catch then ends binding for this row.
                if (session.getFundrising_status().equalsIgnoreCase("1")) {
                    gd.setColor(Color.parseColor(session.getFunTopBackColor()));
                    holder.initialsText.setBackground(gd);
                    holder.initialsText.setTextColor(Color.parseColor(session.getFunTopTextColor()));
                } else {
                    gd.setColor(Color.parseColor(session.getTopBackColor()));
                    holder.initialsText.setBackground(gd);
                    holder.initialsText.setTextColor(Color.parseColor(session.getTopTextColor()));
                }
            } else {
                // Loads the photo as a center-cropped bitmap from the user image base URL with the
                // logo value appended.
                Glide.with(activity).load(MyUrls.imge_user + meeting.getLogo()).asBitmap().centerCrop().listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        holder.profileImage.setVisibility(View.VISIBLE);
                        holder.initialsText.setVisibility(View.GONE);
                        // Both callbacks return false, so Glide still delivers the result or error
                        // to the target as usual. In either case the photo view is shown and the
                        // initials are hidden.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.profileImage.setVisibility(View.VISIBLE);
                        holder.initialsText.setVisibility(View.GONE);
                        return false;
                    }
                }).into(new BitmapImageViewTarget(holder.profileImage) {
                    @Override
                    public void setResource(Bitmap resource) {
                        // Each delivered bitmap is wrapped by RoundedImageConverter before display
                        // rather than set directly.
                        holder.profileImage.setImageDrawable(RoundedImageConverter.getRoundedCornerBitmap(resource, 0, 10, 0, activity));
                    }
                });
            }

            if (meeting.getFirstname().isEmpty() && meeting.getLastname().isEmpty()) {
                holder.meetingWithText.setVisibility(View.GONE);
            } else {
                holder.meetingWithText.setVisibility(View.VISIBLE);
                holder.meetingWithText.setText("Meeting with " + meeting.getFirstname() + " " + meeting.getLastname());
            }

            // This check runs after the map-id block, so it decides the final visibility of the
            // location icon and text. An empty location hides both, whatever the map id.
            if (meeting.getLocation().isEmpty()) {
                holder.viewLocationText.setVisibility(View.GONE);
                holder.locationIcon.setVisibility(View.GONE);
            } else {
                holder.locationIcon.setVisibility(View.VISIBLE);
                holder.viewLocationText.setVisibility(View.VISIBLE);
                holder.viewLocationText.setText("" + meeting.getLocation());
            }

            // The message section appears only when the message is non-empty.
            if (!meeting.getMessage().isEmpty() && !meeting.getMessage().equalsIgnoreCase("")) {
                holder.messageLayout.setVisibility(View.VISIBLE);
                holder.messageText.setText(meeting.getMessage());
            } else {
                holder.messageLayout.setVisibility(View.GONE);
            }


            // Uses the same title/company rule as the designation built for the reject dialog.
            if (meeting.getTitle().isEmpty()) {
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setVisibility(View.VISIBLE);

                if (meeting.getCompanyName().isEmpty()) {
                    holder.titleText.setText(meeting.getTitle());
                } else {
                    holder.titleText.setText(meeting.getTitle() + " at " + meeting.getCompanyName());
                }

            }

            // Accept goes straight to performAcceptRequest, with no confirmation dialog.
            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    performAcceptRequest(meeting);
                }
            });

            // Status codes are matched as strings under "all": "1" shows the accepted label and
            // the cancel action, and "2" shows the rejected label. "3" and "" show the pending
            // label with accept and reject, "5" relabels it "Cancelled", and any other code shows
            // it with cancel only.
            if (statusFilter.equalsIgnoreCase("All")) {
                if (meeting.getStatus().equalsIgnoreCase("1")) {
                    holder.pendingText.setVisibility(View.GONE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.VISIBLE);
                    holder.rejectButton.setVisibility(View.GONE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.cancelText.setVisibility(View.VISIBLE);
                    // For status "1", the virtual-meeting text is hidden only when isVirtual is
                    // "1". Otherwise its visibility stays as the row already had it.
                    if (meeting.getIsVirtual().equalsIgnoreCase("1")) {
                        holder.virtualMeetingText.setVisibility(View.GONE);
                    }
                } else if (meeting.getStatus().equalsIgnoreCase("2")) {
                    // Status "2" hides every action and shows only the rejected label.
                    holder.cancelText.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.GONE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectButton.setVisibility(View.GONE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.VISIBLE);
                } else if (meeting.getStatus().equalsIgnoreCase("3")) {
                    holder.cancelText.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectButton.setVisibility(View.VISIBLE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                } else if (meeting.getStatus().equalsIgnoreCase("5")) {
                    // Status "5" reuses the pending label with the text "Cancelled" and hides
                    // every action.
                    holder.cancelText.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Cancelled");
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectButton.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                } else if (meeting.getStatus().equalsIgnoreCase("")) {
                    // An empty status is bound like "3". It also sets the label text to "Pending"
                    // and forces the bottom line and booking layout visible.
                    holder.cancelText.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Pending");
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    holder.rejectButton.setVisibility(View.VISIBLE);
                    holder.meetingBottomLine.setVisibility(View.VISIBLE);
                    holder.meetingBookingLayout.setVisibility(View.VISIBLE);
                } else {
                    // Any code not listed above, for example "0", shows "Pending" with the cancel
                    // action and no accept or reject.
                    holder.cancelText.setVisibility(View.VISIBLE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Pending");
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectButton.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                }
            } else if (statusFilter.equalsIgnoreCase("Accepted")) {
                // Under "Accepted", only status "1" keeps its booking layout and bottom line.
                // Every other row collapses, so only accepted meetings take space.
                holder.blockLayout.setVisibility(View.GONE);
                if (meeting.getStatus().equalsIgnoreCase("1")) {
                    holder.pendingText.setVisibility(View.GONE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.VISIBLE);
                    holder.meetingBottomLine.setVisibility(View.VISIBLE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectButton.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.meetingBookingLayout.setVisibility(View.VISIBLE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    if (meeting.getIsVirtual().equalsIgnoreCase("1")) {

                        holder.virtualMeetingText.setVisibility(View.GONE);
                    }
                } else {
                    holder.meetingBottomLine.setVisibility(View.GONE);
                    holder.meetingBookingLayout.setVisibility(View.GONE);
                }
            } else if (statusFilter.equalsIgnoreCase("Pending")) {
                // Under "Pending", codes "3" and "" show accept and reject, while "0" shows the
                // cancel action instead. Any other code collapses the row.
                holder.blockLayout.setVisibility(View.GONE);
                if (meeting.getStatus().equalsIgnoreCase("3")) {
                    holder.cancelText.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Pending");
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectButton.setVisibility(View.VISIBLE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    holder.meetingBottomLine.setVisibility(View.VISIBLE);
                    holder.meetingBookingLayout.setVisibility(View.VISIBLE);
                } else if (meeting.getStatus().equalsIgnoreCase("")) {
                    holder.cancelText.setVisibility(View.GONE);
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Pending");
                    holder.acceptButton.setVisibility(View.VISIBLE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectButton.setVisibility(View.VISIBLE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    holder.meetingBottomLine.setVisibility(View.VISIBLE);
                    holder.meetingBookingLayout.setVisibility(View.VISIBLE);
                } else if (meeting.getStatus().equalsIgnoreCase("0")) {
                    // Status "0" shows the pending label with the cancel action rather than accept
                    // and reject.
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.pendingText.setText("Pending");
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.cancelText.setVisibility(View.VISIBLE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectButton.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    holder.meetingBottomLine.setVisibility(View.VISIBLE);
                    holder.meetingBookingLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.meetingBookingLayout.setVisibility(View.GONE);
                    holder.meetingBottomLine.setVisibility(View.GONE);
                }
            } else if (statusFilter.equalsIgnoreCase("Rejected")) {
                // Under "Rejected", the cancel action is hidden for every row, and only status "2"
                // stays visible with the rejected label.
                holder.blockLayout.setVisibility(View.GONE);
                holder.cancelText.setVisibility(View.GONE);
                if (meeting.getStatus().equalsIgnoreCase("2")) {
                    holder.pendingText.setVisibility(View.GONE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.VISIBLE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.meetingBottomLine.setVisibility(View.VISIBLE);
                    holder.rejectButton.setVisibility(View.GONE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    holder.meetingBookingLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.meetingBookingLayout.setVisibility(View.GONE);
                    holder.meetingBottomLine.setVisibility(View.GONE);
                }
            } else if (statusFilter.equalsIgnoreCase("Cancelled")) {
                // Under "Cancelled", only status "5" stays visible, with the pending label reused
                // to read "Cancelled".
                holder.blockLayout.setVisibility(View.GONE);
                holder.cancelText.setVisibility(View.GONE);
                if (meeting.getStatus().equalsIgnoreCase("5")) {
                    holder.pendingText.setText("Cancelled");
                    holder.pendingText.setVisibility(View.VISIBLE);
                    holder.acceptButton.setVisibility(View.GONE);
                    holder.feedbackText.setVisibility(View.GONE);
                    holder.rejectedText.setVisibility(View.GONE);
                    holder.acceptedText.setVisibility(View.GONE);
                    holder.virtualMeetingText.setVisibility(View.GONE);
                    holder.rejectButton.setVisibility(View.GONE);
                    holder.cancelText.setVisibility(View.GONE);
                    holder.rescheduleButton.setVisibility(View.GONE);
                    holder.meetingBottomLine.setVisibility(View.VISIBLE);
                    holder.meetingBookingLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.meetingBookingLayout.setVisibility(View.GONE);
                    holder.meetingBottomLine.setVisibility(View.GONE);
                }
            }
        } catch (Exception exc) {
            // Errors are only printed, and the row stays as far as binding got.
            exc.printStackTrace();
        }


    }

    /**
     * cancel the accepted meeting
     */
    private void cancelRequest(NotificationMeeting item) {

        // Posts the request id, user id, event id and the meeting's time and date to the delete
        // endpoint with type 1, so the reply lands in case 1 of getVolleyRequestResponse.
        new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.deleteRequest, Param.cancelRequestMeeting(item.getRequestId(), session.getUserId(), session.getEventId(), item.getTime(), item.getDate()), 1, true, this);

    }

    /**
     * Static entry point that runs the private cancelRequest on the given adapter. Its reply is
     * therefore handled by that adapter and closes that adapter's cancelDialog.
     */
    public static void cancelMeetingRequest(NotificationMeetingListAdapter adapter,
                                            NotificationMeeting item) {
        adapter.cancelRequest(item);
    }

    /**
     * Accepts from the row by sending status "1" with an empty comment and calendar flag plus the
     * meeting's location, posted with type 7. When offline it only shows the no-internet toast and
     * sends nothing.
     */
    private void performAcceptRequest(NotificationMeeting meeting) {
        if (GlobalData.isNetworkAvailable(activity)) {
            new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.attendeeRequestResponse, Param.saveOrrejectAttendeeRequestMetting(session.getEventId(), session.getUserId(), meeting.getRequestId(), meeting.getExhibiotorId(), "1", "", "", meeting.getLocation()), 7, true, this);
        } else {
            ToastC.show(activity, activity.getString(R.string.noInernet));
        }
    }

    /**
     * Static entry point to the private accept path of the given adapter.
     */
    public static void acceptMeetingRequest(NotificationMeetingListAdapter adapter, NotificationMeeting meeting) {
        adapter.performAcceptRequest(meeting);
    }

    /**
     * Shown after a reject through Skip or Send message. KeyUserId goes into the bundle as
     * "requestmettingID" and sentByUserId as "exhibitor_id"; the callers in openDailog pass the
     * meeting's exhiUserId and exhibitor id in that order.
     */
    private void AlertBoxRedirectRequestMeeting(final String KeyUserId, final String sentByUserId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Event Companion");
        builder.setMessage("Request rejected successfully \n" + "Do you want to suggest another time ?");
        builder.setCancelable(true);
        builder.setPositiveButton("Suggest alternative meeting",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The bundle flags the target screen as opened from a meeting and carries
                        // both ids to it.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isFromMeeting", true);
                        bundle.putString("requestmettingID", KeyUserId);
                        bundle.putString("exhibitor_id", sentByUserId);
                        // Pushes the current fragment id before switching CURRENT_FRAG to 106 and
                        // loading with the bundle.
                        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
                        GlobalData.CURRENT_FRAG = 106;
                        ((MainActivity) activity).loadFragment(bundle);
                        if (GlobalData.CURRENT_FRAG == 115) {
                            GlobalData.snackbar.show();
                        } else {
                            if (GlobalData.snackbar != null) {
                                GlobalData.snackbar.dismiss();
                            }
                        }
                    }
                });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The negative button only cancels the alert; nothing is sent or loaded.
                dialog.cancel();
            }
        });
        // Because the builder is cancelable, back or an outside tap also dismisses the alert
        // without navigating.
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Static wrapper used by the delayed runnables in openDailog to show the redirect alert for
     * this adapter.
     */
    public static void showRedirectAlert(NotificationMeetingListAdapter adapter, final String KeyUserId, final String sentByUserId) {

        adapter.AlertBoxRedirectRequestMeeting(KeyUserId, sentByUserId);

    }

    @Override
    public int getItemCount() {
        // Counts the current backing list, which updateList may have replaced.
        return meetings.size();
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse vr) {
        JSONObject object = null;
        // vr.type is the number given to the VolleyRequest constructor. 0 comes from
        // performAccept, 1 from cancelRequest and 7 from performAcceptRequest; any other value
        // does nothing.
        switch (vr.type) {
            case 0:
                try {
                    object = new JSONObject(vr.output);
                    // The reply must be a JSON object with a "success" field; non-JSON output or a
                    // missing field throws, is printed, and nothing reloads. The value is compared
                    // as text, so "true" in any letter case counts.
                    String response = object.getString("success");
                    if (response.equalsIgnoreCase("true")) {
                        // Closes the reject dialog before navigating; the dialog's action buttons
                        // have already cancelled it when they sent the request.
                        acceptRejectDialog.cancel();
                        // The flag and CURRENT_FRAG are set first, so both are already in place
                        // when reloadFragment runs.
                        GlobalData.isNotificationMeeting = true;
                        GlobalData.CURRENT_FRAG = 110;
                        ((MainActivity) activity).reloadFragment();

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 1:
                try {
                    object = new JSONObject(vr.output);
                    String response = object.getString("success");
                    if (response.equalsIgnoreCase("true")) {
                        // Closes the cancel confirmation built in the row's cancel handler, then
                        // reloads the same way as case 0.
                        cancelDialog.cancel();
                        GlobalData.isNotificationMeeting = true;
                        GlobalData.CURRENT_FRAG = 110;
                        ((MainActivity) activity).reloadFragment();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 7:
                try {
                    object = new JSONObject(vr.output);
                    String response = object.getString("success");
                    if (response.equalsIgnoreCase("true")) {
                        // An accept has no dialog to close, so this case only sets the flag and
                        // fragment id and reloads.
                        GlobalData.isNotificationMeeting = true;
                        GlobalData.CURRENT_FRAG = 110;
                        ((MainActivity) activity).reloadFragment();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds a new reject dialog for one meeting on each call and stores it in acceptRejectDialog,
     * replacing any earlier one. The replies it sends take their location from item.
     */
    public void openDailog(String firstName, String lastName, final String time, String location, String logo, String title, final String id, final String exhibiotorId, final ViewHolder holder, final String senderId, final String receiverId, String exhiUserId, NotificationMeeting item) {
        GradientDrawable gd = new GradientDrawable();

        // requestWindowFeature must come before setContentView, which is why the no-title feature
        // is set first.
        acceptRejectDialog = new Dialog(activity);
        acceptRejectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        acceptRejectDialog.setContentView(R.layout.requestmeeting_acceptreject_dialog);
        // The dialog is not cancelable, so back does not close it. The close icon and the three
        // action buttons are the only ways out.
        acceptRejectDialog.setCancelable(false);

        // Copies the window's current attributes first so that only width and height change: full
        // width, with height wrapping the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = acceptRejectDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        final TextView txtTime = acceptRejectDialog.findViewById(R.id.txt_time);
        final EditText txtMessage = acceptRejectDialog.findViewById(R.id.message);
        final TextView txtMeetingwith = acceptRejectDialog.findViewById(R.id.txt_meetingwith);
        final TextView txtDesigination = acceptRejectDialog.findViewById(R.id.txt_designation);
        final TextView initialsText = acceptRejectDialog.findViewById(R.id.txt_inittials);
        final TextView txtLocation = acceptRejectDialog.findViewById(R.id.txt_location);
        final TextView txtViewLocation = acceptRejectDialog.findViewById(R.id.txt_viewLocation);
        final LinearLayout llFooterref_button = acceptRejectDialog.findViewById(R.id.linear_rejectLayout);
        Button btnAccept = acceptRejectDialog.findViewById(R.id.btn_accept);
        Button btnUnavailable = acceptRejectDialog.findViewById(R.id.btn_Unavailable);
        Button btnReject = acceptRejectDialog.findViewById(R.id.btn_reject);
        Button btnSkip = acceptRejectDialog.findViewById(R.id.btn_skipRejected);
        Button btnSendMessage = acceptRejectDialog.findViewById(R.id.btn_sendMessage);
        final ImageView ivClose = acceptRejectDialog.findViewById(R.id.iv_close);
        ImageView imgLoc = acceptRejectDialog.findViewById(R.id.img_location);
        final ImageView imgProfile = acceptRejectDialog.findViewById(R.id.img_profile);
        // The footer holding the reject actions is forced visible, while the plain accept and
        // reject buttons are hidden.
        llFooterref_button.setVisibility(View.VISIBLE);

        btnAccept.setVisibility(View.GONE);
        btnReject.setVisibility(View.GONE);
        // The close icon cancels the dialog without sending anything.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptRejectDialog.cancel();
            }
        });
        btnUnavailable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unavailable sends status "2" with no comment and calendar flag "1", then closes
                // the dialog without waiting for the reply.
                performAccept(id, exhibiotorId, "2", "", senderId, receiverId, "1", item.getLocation());
                acceptRejectDialog.cancel();
            }
        });
        btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send message requires a non-empty comment. An empty box only shows a toast and
                // keeps the dialog open.
                if (txtMessage.getText().toString().length() == 0) {
                    ToastC.show(activity, "Please Enter Comment");
                } else {
                    // Sends status "2" with the typed comment and an empty calendar flag.
                    performAccept(id, exhibiotorId, "2", txtMessage.getText().toString(), senderId, receiverId, "", item.getLocation());
                    acceptRejectDialog.cancel();
                    // The Handler binds to the click thread's looper, the main thread, and posts
                    // the redirect alert 1000 ms after the dialog closes.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            showRedirectAlert(NotificationMeetingListAdapter.this, exhiUserId, exhibiotorId);
                        }
                    }, 1000);
                }
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip sends status "2" with no comment and an empty flag, then shows the same
                // redirect alert after 1000 ms.
                performAccept(id, exhibiotorId, "2", "", senderId, receiverId, "", item.getLocation());
                acceptRejectDialog.cancel();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        showRedirectAlert(NotificationMeetingListAdapter.this, exhiUserId, exhibiotorId);
                    }
                }, 1000);
            }
        });


        // Shows the time string exactly as passed in, not the formatted text shown on the row.
        txtTime.setText(time);
        if (firstName.isEmpty() && lastName.isEmpty()) {
            txtMeetingwith.setVisibility(View.GONE);
        } else {
            txtMeetingwith.setVisibility(View.VISIBLE);
            txtMeetingwith.setText("Meeting with " + firstName + " " + lastName);
        }
        if (title.isEmpty()) {
            txtDesigination.setVisibility(View.GONE);
        } else {
            txtDesigination.setVisibility(View.VISIBLE);
            txtDesigination.setText(title);
        }
        // The location text and icon are hidden when the location argument is empty.
        if (location.isEmpty()) {
            txtViewLocation.setVisibility(View.GONE);
            imgLoc.setVisibility(View.GONE);
        } else {
            txtViewLocation.setVisibility(View.VISIBLE);
            imgLoc.setVisibility(View.VISIBLE);
            txtViewLocation.setText(location);
        }
        // Follows the same initials-or-photo rules as the row, except that the letter comes from
        // charAt rather than substring.
        if (logo.equalsIgnoreCase("")) {
            imgProfile.setVisibility(View.GONE);
            initialsText.setVisibility(View.VISIBLE);
            if (firstName.isEmpty() && lastName.isEmpty()) {
                initialsText.setVisibility(View.GONE);
            } else {
                initialsText.setVisibility(View.VISIBLE);
                // Uses only the first character of the last name, or of the first name when the last
                // is empty.
                initialsText.setText((lastName.isEmpty() ? firstName : lastName).charAt(0) + "");
            }
            gd.setShape(GradientDrawable.OVAL);
            gd.setCornerRadius(10);
            if (session.getFundrising_status().equalsIgnoreCase("1")) {
                gd.setColor(Color.parseColor(session.getFunTopBackColor()));
                initialsText.setBackgroundDrawable(gd);
                initialsText.setTextColor(Color.parseColor(session.getFunTopTextColor()));
            } else {
                gd.setColor(Color.parseColor(session.getTopBackColor()));
                initialsText.setBackgroundDrawable(gd);
                initialsText.setTextColor(Color.parseColor(session.getTopTextColor()));
            }
        } else {
            // Same Glide flow as the row: the listeners return false so the target receives the
            // bitmap, which is rounded before display.
            Glide.with(activity).load(MyUrls.imge_user + logo).asBitmap().centerCrop().listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    imgProfile.setVisibility(View.VISIBLE);
                    initialsText.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    imgProfile.setVisibility(View.VISIBLE);
                    initialsText.setVisibility(View.GONE);
                    return false;
                }
            }).into(new BitmapImageViewTarget(imgProfile) {
                @Override
                public void setResource(Bitmap resource) {
                    imgProfile.setImageDrawable(RoundedImageConverter.getRoundedCornerBitmap(resource, 0, 10, 0, activity));
                }
            });
        }
        // The dialog is shown only after every view and listener has been set up.
        acceptRejectDialog.show();
    }

    /**
     * Sends the reply to one endpoint chosen by version and role, always with response type 0.
     * Branches are tested in order and role ids are matched with contains, so a role id holding
     * both "6" and "4" reaches the exhibitor endpoint. If no branch matches, nothing is sent and
     * no message appears.
     */
    public void performAccept(final String requestId, final String exhibitorId, final String status, final String comment, final String senderId, final String receiverId, String calFlag, final String location) {
        String URL = "";
        if (GlobalData.isNetworkAvailable(activity)) {
            // The UID-version endpoint gets the full attendee parameter set, including comment,
            // calendar flag and location.
            if (GlobalData.checkForUIDVersion()) {
                URL = MyUrls.attendeeRequestResponseUid;
                new VolleyRequest(activity, VolleyRequest.Method.POST, URL, Param.saveOrrejectAttendeeRequestMetting(session.getEventId(), session.getUserId(), requestId, exhibitorId, status, comment, calFlag, location), 0, true, this);

            } else if (session.getRole_id().contains("6")) {
                // The exhibitor endpoint receives only event, user, request id, exhibitor id and
                // status; the comment, calendar flag and location are not sent.
                URL = MyUrls.exhibitorRequestResponse;
                new VolleyRequest(activity, VolleyRequest.Method.POST, URL, Param.saveOrrejectRequestMetting(session.getEventId(), session.getUserId(), requestId, exhibitorId, status), 0, true, this);
            } else if (session.getRole_id().contains("4") || session.getRoleType().equalsIgnoreCase("1")) {
                // Role "4", or role type "1", uses the attendee endpoint with the same parameters
                // as the UID branch.
                URL = MyUrls.attendeeRequestResponse;
                new VolleyRequest(activity, VolleyRequest.Method.POST, URL, Param.saveOrrejectAttendeeRequestMetting(session.getEventId(), session.getUserId(), requestId, exhibitorId, status, comment, calFlag, location), 0, true, this);
            } else if (session.getRole_id().contains("7") && session.isModerater().equalsIgnoreCase("1")) {
                // Role "7" with moderator flag "1" sends the receiver and sender ids in place of
                // the exhibitor id.
                URL = MyUrls.moderatorRequestResponse;
                new VolleyRequest(activity, VolleyRequest.Method.POST, URL,
                        Param.saveOrrejectModeratorRequestMetting(session.getEventId(), session.getUserId(), requestId, receiverId, senderId, status), 0, true, this);
            }
        } else {
            // When offline only the no-internet toast is shown, and no request is made.
            ToastC.show(activity, activity.getResources().getString(R.string.noInernet));
        }

    }

    /**
     * Replaces the list and rebinds every row, since notifyDataSetChanged carries no detail of
     * what changed.
     */
    public void updateList(ArrayList<NotificationMeeting> list) {
        meetings = list;
        notifyDataSetChanged();
    }

    /**
     * Keeps each row's views after a single lookup. The same holder is later bound to other
     * meetings, which is why binding sets visibility explicitly in every branch it relies on.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView profileImage, locationIcon;
        public TextView pendingText, acceptButton, unblockText, rejectedText, acceptedText;
        public TextView senderNameText, meetingWithText, messageText, locationText, titleText, dateText, inviteText, viewLocationText, rejectButton, timeBlockText, timeTextBlockText, cancelText;
        public TextView rescheduleButton, feedbackText, addToCalendarText, initialsText, virtualMeetingText, extraText, senderTimeText;
        public View meetingBottomLine, blockBottomLine, blankView;
        public FrameLayout frameProfile;
        public LinearLayout blockLayout, meetingBookingLayout, messageLayout, chairLayout, senderTimeLayout;

        /**
         * Looks up every row view by id once, when the row is inflated. An id absent from the
         * layout leaves its field null.
         */
        public ViewHolder(View convertView) {
            super(convertView);


            frameProfile = convertView.findViewById(R.id.frame_profile);
            cancelText = convertView.findViewById(R.id.tvCancel);
            inviteText = convertView.findViewById(R.id.txt_invite);
            senderNameText = convertView.findViewById(R.id.txt_sendername);
            meetingWithText = convertView.findViewById(R.id.txt_mettingwith);
            titleText = convertView.findViewById(R.id.txt_title);
            messageText = convertView.findViewById(R.id.txt_message);
            locationText = convertView.findViewById(R.id.txt_location);
            dateText = convertView.findViewById(R.id.txt_time);
            initialsText = convertView.findViewById(R.id.txt_inittials);
            viewLocationText = convertView.findViewById(R.id.txt_viewLocation);
            addToCalendarText = convertView.findViewById(R.id.txt_addtoCalendar);
            acceptButton = convertView.findViewById(R.id.img_accpet);
            locationIcon = convertView.findViewById(R.id.img_location);
            profileImage = convertView.findViewById(R.id.img_profile);
            pendingText = convertView.findViewById(R.id.img_pending);
            rejectButton = convertView.findViewById(R.id.img_reject);
            rescheduleButton = convertView.findViewById(R.id.img_reschedule);
            acceptedText = convertView.findViewById(R.id.img_accpeted);
            feedbackText = convertView.findViewById(R.id.txt_feedback);
            blockLayout = convertView.findViewById(R.id.linear_Block);
            meetingBookingLayout = convertView.findViewById(R.id.linear_meetingboking);
            messageLayout = convertView.findViewById(R.id.linear_message);
            chairLayout = convertView.findViewById(R.id.linear_chair);
            timeBlockText = convertView.findViewById(R.id.txt_timeblock);
            unblockText = convertView.findViewById(R.id.img_unblock);
            rejectedText = convertView.findViewById(R.id.img_rejected);
            meetingBottomLine = convertView.findViewById(R.id.view_linebottommettingblock);
            blockBottomLine = convertView.findViewById(R.id.view_linebottomblock);
            timeTextBlockText = convertView.findViewById(R.id.txt_timetextblock);
            extraText = convertView.findViewById(R.id.txt_extra);
            blankView = convertView.findViewById(R.id.blankView);
            virtualMeetingText = convertView.findViewById(R.id.img_virtualMeeting);
            senderTimeText = convertView.findViewById(R.id.txt_time_sender);
            senderTimeLayout = convertView.findViewById(R.id.ll_sender_time);
        }
    }
}
