/*
 * Shows one row per MapImageSession, filling a heading and a combined start date and time. The
 * list is held by reference, so changes to it appear only after the adapter is notified in the
 * usual RecyclerView way.
 */
package com.TelmeRex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.TelmeRex.Bean.Map.MapImageSession;
import com.TelmeRex.R;

import java.util.ArrayList;

/**
 * The sessions held in a tapped area of a floor plan: heading, start date and time.
 */
public class ImageMapAgendaDialogAdapter extends RecyclerView.Adapter<ImageMapAgendaDialogAdapter.ViewHolder> {

    private final ArrayList<MapImageSession> sessions;
    private final Context context;

    public ImageMapAgendaDialogAdapter(ArrayList<MapImageSession> sessions, Context context) {
        this.sessions = sessions;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false takes the RecyclerView's layout params and leaves attaching
        // the row to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_image_map_session, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MapImageSession session = sessions.get(position);
        holder.heading.setText(session.getSessionHeading());
        // Date and time are joined with one space into the single time view.
        holder.time.setText(session.getSessionStartDate() + " " + session.getSessionStartTime());
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView heading;
        final TextView time;

        ViewHolder(View itemView) {
            // Views are looked up once per holder, so binding only sets text.
            super(itemView);
            heading = itemView.findViewById(R.id.session_heading);
            time = itemView.findViewById(R.id.session_time);
        }
    }
}
