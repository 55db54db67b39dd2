/*
 * Fills RecyclerView rows with map entries: each row shows the entry's title, its description, and
 * either an icon image or a round one-letter badge. The icon source is tried in a fixed order:
 * first the Google map icon, then the floor-plan icon, and failing both the badge is shown in
 * place of the image. The badge letter and colours are set on every bind, whichever view is
 * visible. The session's fundraising status chooses between two pairs of badge colours read from
 * the session.
 */
package com.TelmeRex.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.TelmeRex.Bean.Map.MapListData;
import com.TelmeRex.R;
import com.TelmeRex.Util.BoldTextView;
import com.TelmeRex.Util.SessionManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class MapListAdapterNew extends RecyclerView.Adapter<MapListAdapterNew.ViewHolder> {
    public Context context;
    public ArrayList<MapListData.MapNewData> mapDataList;
    public SessionManager sessionManager;



    public MapListAdapterNew(Context context, ArrayList<MapListData.MapNewData> mapDataList) {
        this.context = context;
        this.mapDataList = mapDataList;
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getItemCount() {
        return mapDataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A new drawable is made on every bind, so each row's badge gets its own background
        // instance instead of sharing one.
        GradientDrawable shape = new GradientDrawable();
        MapListData.MapNewData mapData = mapDataList.get(position);
        holder.userName.setText(mapData.getMapTitle());
        holder.userDesc.setText(mapData.getMap_desc());

        // The floor-plan icon is tried only when the Google icon string is empty. Both getters
        // must return non-null strings, because isEmpty is called on them.
        if (!mapData.getGoogleMapIcon().isEmpty()) {
            // Visibility is switched before the load starts, so a recycled row that last showed a
            // badge shows the image view at once.
            holder.user_sqrimage.setVisibility(View.VISIBLE);
            holder.txt_profileName.setVisibility(View.GONE);
            // DiskCacheStrategy.ALL keeps both the downloaded source and the resized result on
            // disk. thumbnail(0.7f) first shows a copy at 70% of the target size while the full
            // image loads.
            Glide.with(context).load(mapData.getGoogleMapIcon())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Even on failure the image view stays visible and the badge stays
                            // hidden. Returning false leaves Glide's own failure handling in
                            // place.
                            holder.user_sqrimage.setVisibility(View.VISIBLE);
                            holder.txt_profileName.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide still put the drawable into the view; the
                            // listener only re-asserts which view is visible.
                            holder.user_sqrimage.setVisibility(View.VISIBLE);
                            holder.txt_profileName.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .thumbnail(0.7f)
                    .into(holder.user_sqrimage);
        }else if (!mapData.getFloorPlanIcon().isEmpty()){
            holder.user_sqrimage.setVisibility(View.VISIBLE);
            holder.txt_profileName.setVisibility(View.GONE);
            // This branch is the same image flow as the branch above, with the floor-plan icon as
            // the source.
            Glide.with(context).load(mapData.getFloorPlanIcon())
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            holder.user_sqrimage.setVisibility(View.VISIBLE);
                            holder.txt_profileName.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            holder.user_sqrimage.setVisibility(View.VISIBLE);
                            holder.txt_profileName.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .thumbnail(0.7f)
                    .into(holder.user_sqrimage);
        }else {
            // When the title is also empty, neither view's visibility is changed here, so the row
            // keeps whatever state its recycled holder last had.
            if (!mapData.getMapTitle().equalsIgnoreCase("")) {
                holder.user_sqrimage.setVisibility(View.GONE);
                holder.txt_profileName.setVisibility(View.VISIBLE);
            }
        }
        // The badge text is set even when the image is showing, and is empty for an empty title.
        // For example, "main hall" gives "M".
        holder.txt_profileName.setText(mapData.getMapTitle().isEmpty() ? "" : mapData.getMapTitle().toUpperCase().charAt(0)+"");

        // Only "1", in any letter case, selects the fundraising colours. Color.parseColor throws
        // IllegalArgumentException for a string it cannot read, so the session values must be
        // colour strings such as "#RRGGBB".
        if(sessionManager.getFundrising_status().equalsIgnoreCase("1")) {
            // An OVAL shape draws a circle behind the letter when the badge view is square, and an
            // ellipse otherwise.
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(sessionManager.getFundrisingSessionColorCode()));
            holder.txt_profileName.setBackgroundDrawable(shape);
            holder.txt_profileName.setTextColor(Color.parseColor(sessionManager.getFunTopTextColor()));
        }
        else{
            // The non-fundraising path builds the same oval but takes its fill from the top-border
            // background colour and its text from the bottom text colour.
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.parseColor(sessionManager.getTopBorderBackground()));
            holder.txt_profileName.setBackgroundDrawable(shape);
            holder.txt_profileName.setTextColor(Color.parseColor(sessionManager.getBottomTextColor()));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the XML layout params are kept, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_map_new, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView user_sqrimage;
        public BoldTextView userName, userDesc, txt_profileName;

        public CardView app_back;


        public ViewHolder(View itemView) {
            super(itemView);
            user_sqrimage = itemView.findViewById(R.id.user_sqrimage);
            userName = itemView.findViewById(R.id.user_name);
            userDesc = itemView.findViewById(R.id.user_desc);
            txt_profileName = itemView.findViewById(R.id.txt_profileName);
            app_back = itemView.findViewById(R.id.app_back);
        }
    }
}
