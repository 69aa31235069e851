/*
 * Shows sites as selectable cards with requisition, indent, PO and MRN counts, and filters them by
 * site name. originalModels keeps the full list and adapterModels the visible subset. Both hold
 * the same model objects, so a selection flag set through one shows in the other. lastSelection is
 * an index into adapterModels and is recomputed whenever that list is rebuilt, so notifySelection
 * and removeLastSelection can clear the tracked card before marking a new one. Bind reads each
 * model's selected flag to pick the card and text colours.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.StoreSiteModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;

public class SitesAdapter extends BaseLoadMoreAdapter {

    public static final String TAG = "com.gardavik.adapters" +
            ".SitesAdapter";
    private Context context;
    private ArrayList<StoreSiteModel> originalModels, adapterModels;
    private OnItemSelectionListener onItemSelectionListener;
    /**
     * Index into adapterModels of the tracked selected row, or -1 when there is none.
     */
    private int lastSelection;
    
    public SitesAdapter(Context context, ArrayList<StoreSiteModel> models,
                        OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        // Both lists are shallow copies. The adapter's lists have their own order and size, but
        // they share the model objects with the caller.
        this.originalModels = new ArrayList<>(models);
        this.adapterModels = new ArrayList<>(models);
        this.onItemSelectionListener = onItemSelectionListener;
        lastSelection = -1;
        // If several models arrive selected, the highest index wins. For example, flags at 1 and 3
        // give lastSelection 3, and only index 3 is cleared by the next removeLastSelection.
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).isSelected()) lastSelection = i;
        }
    }

    public void filterSites(String query) {
        adapterModels.clear();
        for (int i = 0; i < originalModels.size(); i++) {
            // Matching is a case-insensitive substring test in the default locale. An empty query
            // keeps every site, and query must not be null because toLowerCase is called on it.
            if (originalModels.get(i).getSitename().toLowerCase().contains(query.toLowerCase())) {
                adapterModels.add(originalModels.get(i));
            }
        }
        // the selection index refers to the filtered list from here on
        lastSelection = -1;
        for (int i = 0; i < adapterModels.size(); i++) {
            if (adapterModels.get(i).isSelected()) lastSelection = i;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_sites, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder _holder, int position) {
        ViewHolder holder = (ViewHolder) _holder;
        StoreSiteModel storeSiteModel = adapterModels.get(position);

        boolean isSelected = storeSiteModel.isSelected();
        TextView tvRequisitions = holder.itemView.findViewById(R.id.tv_labelRequisitions);
        TextView tvIndents = holder.itemView.findViewById(R.id.tv_labelIndents);
        TextView tvPOs = holder.itemView.findViewById(R.id.tv_labelPos);
        TextView tvMRNs = holder.itemView.findViewById(R.id.tv_labelMrns);
        // All labels and values get white on a selected card and colorText otherwise. Colours are
        // set on every bind, so a recycled view never keeps the colours of its previous item.
        setTextColor(isSelected, tvRequisitions, tvIndents, tvPOs, tvMRNs, holder.tvSiteName,
                holder.tvRequisitions, holder.tvIndents, holder.tvPOs, holder.tvMRNs);

        // This runs after setTextColor, so the site name's colour set here replaces the one just
        // applied. An unselected card therefore shows the name in colorPrimaryDark instead of
        // colorText.
        if (storeSiteModel.isSelected()) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            holder.tvSiteName.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));
            holder.tvSiteName.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }

        StringUtils.setText(holder.tvSiteName, storeSiteModel.getSitename());
        StringUtils.setText(holder.tvRequisitions, storeSiteModel.getRequisitions());
        StringUtils.setText(holder.tvIndents, storeSiteModel.getIndents());
        StringUtils.setText(holder.tvPOs, storeSiteModel.getPos());
        StringUtils.setText(holder.tvMRNs, storeSiteModel.getMrns());
    }

    private void setTextColor(boolean isSelected, TextView... textViews) {
        for (TextView textView : textViews) {
            textView.setTextColor(isSelected ? context.getResources().getColor(R.color.colorWhite) :
                    context.getResources().getColor(R.color.colorText));
        }
    }

    @Override
    public int getItemCount() {
        return adapterModels.size();
    }

    @Override
    public void notifySelection(int position) {
        // The previously tracked card is unselected first. Only the old and new rows are redrawn,
        // not the whole list.
        removeLastSelection();
        adapterModels.get(position).setSelected(true);
        notifyItemChanged(position);
        lastSelection = position;
    }

    @Override
    public void removeLastSelection() {
        // If the tracked model was already deselected elsewhere, nothing is cleared and
        // lastSelection keeps its value.
        if (lastSelection != -1 && adapterModels.get(lastSelection).isSelected()) {
            adapterModels.get(lastSelection).setSelected(false);
            notifyItemChanged(lastSelection);
            lastSelection = -1;
        }
    }

    /**
     * Left empty because every site is supplied through the constructor, so there is no loading
     * row to show.
     */
    @Override
    public void notifyLoadingMore(boolean loadingMore) {
        // no loading more
    }

    public StoreSiteModel getItemAt(int adapterPosition) {
        return adapterModels.get(adapterPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        MaterialCardView cardView;
        TextView tvMRNs, tvSiteName, tvRequisitions, tvIndents, tvPOs;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.root);
            tvMRNs = itemView.findViewById(R.id.tv_mrns);
            tvSiteName = itemView.findViewById(R.id.tv_site);
            tvRequisitions = itemView.findViewById(R.id.tv_requisitions);
            tvIndents = itemView.findViewById(R.id.tv_indents);
            tvPOs = itemView.findViewById(R.id.tv_pos);

            // notifySelection runs before the callback, so the clicked card is already marked and
            // redrawn when the listener is called.
            itemView.setOnClickListener(view -> {
                notifySelection(getAdapterPosition());
                if (onItemSelectionListener != null)
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
            });
        }
    }
}
