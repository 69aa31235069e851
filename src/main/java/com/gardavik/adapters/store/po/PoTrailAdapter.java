package com.gardavik.adapters.store.po;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.store.po.PoTrailModel;
import com.gardavik.repos.store.po.DetailsRepo;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the trail of the purchase order held by po.DetailsRepo, the one the details screen shows.
 * The trail is read once, when the adapter is built.
 */
public class PoTrailAdapter extends RecyclerView.Adapter<PoTrailAdapter.TrailViewHolder> {

    public static final String TAG = PoTrailAdapter.class.getName();

    private Context context;
    private ArrayList<PoTrailModel> poTrailModels;

    public PoTrailAdapter(Context context) {
        this.context = context;
        this.poTrailModels = new ArrayList<>();

        List<PoTrailModel> trail = DetailsRepo.getInstance().getViewModel() != null
                ? DetailsRepo.getInstance().getViewModel().getPoTrailModels() : null;
        if (trail != null) poTrailModels.addAll(trail);
    }

    @NonNull
    @Override
    public TrailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TrailViewHolder(LayoutInflater.from(context).inflate(R.layout.row_po_trail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TrailViewHolder holder, int position) {
        PoTrailModel model = poTrailModels.get(position);

        StringUtils.setText(holder.tvStatus, StringUtils.toCapWordSentence(model.getStatus()), "-");
        StringUtils.setText(holder.tvBy, String.format("%s (%s)", StringUtils.toCapWordSentence(model.getEmpName()),
                StringUtils.toCapWordSentence(model.getDesignation())), "-");
        StringUtils.setText(holder.tvCreatedOn, model.getCreatedOn(), "-");
        StringUtils.setText(holder.tvComment, model.getComment(), "-");
    }

    @Override
    public int getItemCount() {
        return poTrailModels.size();
    }

    class TrailViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStatus, tvBy, tvCreatedOn, tvComment;

        TrailViewHolder(View itemView) {
            super(itemView);
            tvStatus = itemView.findViewById(R.id.tv_trail_status);
            tvBy = itemView.findViewById(R.id.tv_trail_by);
            tvCreatedOn = itemView.findViewById(R.id.tv_trail_created_on);
            tvComment = itemView.findViewById(R.id.tv_trail_comment);
        }
    }
}
