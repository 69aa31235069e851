/*
 * Shows location search results by store name and reports a tapped row to a SearchEventListener.
 * The click listener is set once per holder. At tap time it reads the adapter position and sends
 * event code 1 with that location's site id and store name. The listener therefore gets the entry
 * the row shows now, not the one it showed when first bound.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.SearchEventListener;
import com.gardavik.models.hr.LocationModel;

import java.util.ArrayList;

public class LocationSearchAdapter extends RecyclerView.Adapter<LocationSearchAdapter.LocationSearchViewHolder> {

    private Context context;
    private ArrayList<LocationModel> locationList;
    private SearchEventListener searchEventListener;

    public LocationSearchAdapter(Context context, ArrayList<LocationModel> locationList, SearchEventListener searchEventListener) {
        this.context = context;
        this.locationList = locationList;
        this.searchEventListener = searchEventListener;
    }

    @Override
    public LocationSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_search_name, parent, false);
        return new LocationSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationSearchViewHolder holder, int position) {
        // Only the store name is displayed. The site id leaves the adapter only through the tap
        // callback.
        holder.tvName.setText(locationList.get(position).getStoreName());
    }

    @Override
    public int getItemCount() {
        return locationList.size();
    }


    class LocationSearchViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;


        public LocationSearchViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read twice within the same call, so both reads name the same
                    // entry. Code 1 is the event kind the listener receives with the id and name.
                    searchEventListener.searchEvent(1, locationList.get(getAdapterPosition()).getSiteId(),
                            locationList.get(getAdapterPosition()).getStoreName());
                }
            });
        }
    }

}
