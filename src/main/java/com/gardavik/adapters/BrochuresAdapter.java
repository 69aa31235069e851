/*
 * Shows brochure file entries in a RecyclerView and reports which entry's view icon was tapped.
 * onCreateViewHolder inflates the rows, and onBindViewHolder fills in the file's real name and
 * puts a click handler on the icon. The handler passes the holder's current adapter position to
 * the OnListItemSelectionListener given at construction, which can use it as an index into the
 * same list. clear() empties that shared list without calling a notify method, so the caller must
 * notify the adapter afterwards.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.BrochureFileModel;
import com.gardavik.utils.StringUtils;

import java.util.List;

public class BrochuresAdapter extends RecyclerView.Adapter<BrochuresAdapter.ViewHolder> {
    private static final String TAG = "BrochuresAdapter";
    private Context context;
    private OnListItemSelectionListener listener;
    /**
     * Held by reference, so clear() also empties the list the caller passed in.
     */
    private List<BrochureFileModel> brochureFileModelList;

    public BrochuresAdapter(Context context, OnListItemSelectionListener listener, List<BrochureFileModel> brochureFileModelList) {
        this.context = context;
        this.listener = listener;
        this.brochureFileModelList = brochureFileModelList;
    }

    @Override
    public BrochuresAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder");
        // The layout depends on the item count when the holder is created: an empty list gives
        // row_empty_info, anything else gives row_brochures. Both layouts are wrapped in the same
        // ViewHolder class.
        if (getItemCount() == 0) {
            Log.d(TAG, "onCreateViewHolder : row_empty_info");
            return new BrochuresAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_empty_info, parent, false));
        } else {
            Log.d(TAG, "onCreateViewHolder : row_diesel_list");
            return new BrochuresAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_brochures, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(final BrochuresAdapter.ViewHolder holder, final int position) {
        holder.tvFileName.setText(StringUtils.getValidString(brochureFileModelList.get(position).getFileRealName()));
        holder.ivViewFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, taps are ignored. The position is read from the holder at
                // click time, not taken from the bind-time parameter, so it stays correct after
                // rows move.
                if (listener != null)
                    listener.onItemSelected(holder.getAdapterPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        return brochureFileModelList.size();
    }

    public void clear() {
        brochureFileModelList.clear();
    }

    /**
     * Receives the adapter position of the tapped row, which indexes the list given to the
     * constructor.
     */
    public interface OnListItemSelectionListener {
        void onItemSelected(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivViewFile;
        private TextView tvFileName;

        ViewHolder(View itemView) {
            super(itemView);

            ivViewFile = itemView.findViewById(R.id.iv_asset_brochure_view);
            tvFileName = itemView.findViewById(R.id.tv_asset_brochure_file_name);


        }
    }
}
