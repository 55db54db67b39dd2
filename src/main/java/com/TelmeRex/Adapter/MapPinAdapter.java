/*
 * Lists map pins by title in an ArrayAdapter-backed view. A tap on a title drives the given detail
 * fragment in a set order: it moves the camera to the pin, draws a route to it, and then stores
 * the pin's coordinates in the fragment's marker fields. The adapter keeps its own reference to
 * the same list it hands to the superclass, so positions line up with the superclass's count.
 */
package com.TelmeRex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.TelmeRex.Bean.Pins;
import com.TelmeRex.Fragment.MapModule.Map_Detail_Fragment;
import com.TelmeRex.R;
import com.TelmeRex.Util.BoldTextView;
import com.TelmeRex.Util.SessionManager;

import java.util.ArrayList;

public class MapPinAdapter extends ArrayAdapter<Pins> {
    public Context context;
    public SessionManager sessionManager;
    /**
     * This is the layout inflated for each new row, and it must contain a pin_name view.
     */
    public int resource;
    public ArrayList<Pins> pinsArrayList;
    public Map_Detail_Fragment detailFragment;



    public MapPinAdapter(ArrayList<Pins> customList, Context context, int resource, Map_Detail_Fragment detailFragment) {
        super(context, resource, customList);
        this.resource=resource;
        this.context=context;
        this.pinsArrayList=customList;
        sessionManager = new SessionManager(context);
        this.detailFragment=detailFragment;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused when the list offers one, so inflation happens only for new
        // rows.
        if (convertView == null) {
            // Inflating with a null root drops the layout params declared on the XML root.
            convertView = LayoutInflater.from(context).inflate(resource, null);
        }
        final Pins pin = pinsArrayList.get(position);

        // For a null entry the row is returned untouched, so a recycled view keeps the previous
        // pin's text and click handler.
        if (pin != null) {
            BoldTextView name =  convertView.findViewById(R.id.pin_name);
            name.setVisibility(View.VISIBLE);
            name.setText(pin.getTitle());
            // Each call sets a fresh listener that replaces any earlier one on a recycled view, so
            // a tap always uses the pin captured for this position.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //for move camera on location click
                    detailFragment.moveCameraPosition(pin.getLatitute(),pin.getLongitute());
                    //draw the route to the pin
                    detailFragment.routeDraw(Double.valueOf(pin.getLatitute()),Double.valueOf(pin.getLongitute()));

                    // These fields are written after the camera and route calls, so fragment code
                    // that reads them afterwards sees the last tapped pin.
                    detailFragment.markerLatitute=pin.getLatitute();
                    detailFragment.markerLongitute=pin.getLongitute();

                }


            });
        }
        return convertView;
    }
}
