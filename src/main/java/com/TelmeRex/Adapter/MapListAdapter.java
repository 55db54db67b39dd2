/*
 * Fills RecyclerView card rows with map entries: each row shows the entry's title, a small icon
 * and a wide image. The entry's includeMap flag decides where both pictures come from. Either the
 * Google map icon plus a static road map centred on the entry's coordinates, or the floor-plan
 * icon plus an image named by the entry. That image name is appended to a base URL that GlobalData
 * reads through the session. The list passed in is stored by reference, so the caller's later
 * changes show once the adapter is notified.
 */
package com.TelmeRex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.TelmeRex.Bean.Map.MapListData;
import com.TelmeRex.R;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.MyUrls;
import com.TelmeRex.Util.SessionManager;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MapListAdapter extends RecyclerView.Adapter<MapListAdapter.ViewHolder>
{
    public Context context;
    /**
     * getItemCount and onBindViewHolder read this list directly, so it must not be null and
     * positions index straight into it.
     */
    public ArrayList<MapListData.MapNewData> mapDataList;
    public SessionManager sessionManager;



    public MapListAdapter(Context context, ArrayList<MapListData.MapNewData> mapDataList)
    {
        this.context=context;
        this.mapDataList=mapDataList;
        // The session is created once per adapter and is read only in the floor-plan branch, to
        // get the image base URL.
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getItemCount()
    {

        return mapDataList.size() ;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        MapListData.MapNewData mapData=mapDataList.get(position);
        holder.placeName.setText(mapData.getMapTitle());
        // Only the value "1", in any letter case, picks the Google map branch; every other value,
        // including "0", falls to the floor-plan branch. getIncludeMap must not return null,
        // because equalsIgnoreCase is called on its result.
        if(mapData.getIncludeMap().equalsIgnoreCase("1"))
        {

            Glide.with(context)
                    .load(mapData.getGoogleMapIcon())
                    .into(holder.mapIcon);

            // The request asks for a 900x200 roadmap at zoom 14 with a red marker at "lat, long".
            // For example, lat 12.9 and long 77.5 put "12.9, 77.5" after the marker label.
            Glide.with(context)
                    .load(MyUrls.google_url + "maps/api/staticmap?&zoom=14&markers=color:red%7Clabel:%7C"+mapData.getLat()+", "+mapData.getLong()+"&size=900x200&maptype=roadmap&key=YOUR_GOOGLE_MAPS_API_KEY")
                    .into(holder.mapImage);
        }
        else
        {
            Glide.with(context)
                    .load(mapData.getFloorPlanIcon())
                    .into(holder.mapIcon);

            // The image is loaded only when the name is non-empty; otherwise the row's image is
            // cleared. The name is relative and gets the base URL from GlobalData prepended.
            if(!mapData.getImages().equalsIgnoreCase(""))
            {
                String url = GlobalData.getImageUrl(sessionManager) + mapData.getImages();
                Glide.with(context)
                        .load(url)
                        .into(holder.mapImage);
            }
            else
            {
                // Clearing the view cancels any load a recycled holder still has running for an
                // earlier position, so that position's image cannot land in this row.
                Glide.clear(holder.mapImage);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The parent is passed so the XML layout params are kept, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_map,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView placeName;
        public ImageView mapIcon, mapImage ;
        public CardView cardMap;



        /**
         * The row views are looked up once here, so each bind only sets content and never searches
         * the view tree.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);
            placeName =itemView.findViewById(R.id.place_name);
            mapIcon =itemView.findViewById(R.id.map_icon);
            mapImage =itemView.findViewById(R.id.map_image);

            cardMap =itemView.findViewById(R.id.card_map);
        }
    }
}
