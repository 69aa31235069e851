/*
 * Shows one list of search results at a time as title and subtitle rows, and tracks a single
 * selected row. The list may hold any of several SearchModel kinds. Each set...Models method
 * replaces the whole list with one kind and resets the selection. A tap reports the previous and
 * new positions to the selection listener, then setSelection moves the selected flag. The flag
 * lives in the models, so onBindViewHolder redraws the highlight after recycling.
 * previousSelectionPosition is the state shared by these steps and is -1 when nothing is selected.
 */
package com.gardavik.adapters.store.requisition;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.store.requisitions.search.AssetCategorySearchModel;
import com.gardavik.models.store.requisitions.search.AssetPartSearchModel;
import com.gardavik.models.store.requisitions.search.AssetSearchModel;
import com.gardavik.models.store.requisitions.search.ChainageSearchModel;
import com.gardavik.models.store.requisitions.search.CivilBrandSearchModel;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.DieselSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.HodSearchModel;
import com.gardavik.models.store.requisitions.search.IssuerSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;
import com.gardavik.models.store.requisitions.search.SearchModel;
import com.gardavik.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ItemHolder> {
    public static final String TAG = SearchAdapter.class.getName();
    private Context context;
    private ArrayList<SearchModel> searchModels;
    private OnItemSelectionListener itemSelectionListener;
    /**
     * Index of the selected row in the current list, or -1; it means nothing for a replaced list,
     * hence the reset in every setter.
     */
    private int previousSelectionPosition;

    public SearchAdapter(Context context, OnItemSelectionListener itemSelectionListener) {
        this.context = context;
        searchModels = new ArrayList<>();
        this.itemSelectionListener = itemSelectionListener;
        previousSelectionPosition = -1;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_item_search, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder itemHolder, int i) {
        SearchModel searchModel = searchModels.get(i);

        itemHolder.setText(searchModel.getTitle(), searchModel.getSubTitle());

        // Unselected rows get a transparent background and the normal text appearances, and
        // selected rows get a tinted background and primary colours.
        if (!searchModel.isSelected()) {
            itemHolder.itemView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

            // setTextAppearance(int) needs API 23; below it the text styling is not changed by
            // this method in either state.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemHolder.tvItemName.setTextAppearance(R.style.AppTextAppearance_Priority2);
                itemHolder.tvItemSubName.setTextAppearance(R.style.AppTextAppearance_Priority3);
            }
        } else {
            itemHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark_alpha22));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                itemHolder.tvItemName.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                itemHolder.tvItemSubName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    @Override
    public int getItemCount() {
        return searchModels.size();
    }

    /**
     * Every setter below follows the same steps: clear, forget the selection, copy in the new
     * models when not null, refresh all rows. Resetting previousSelectionPosition matters because
     * setSelection would otherwise unselect an index taken from the old list, possibly past the
     * end of the new one.
     */
    public void setHoDModels(List<HodSearchModel> hodSearchModels) {
        searchModels.clear();
        previousSelectionPosition = -1;

        if (hodSearchModels != null) searchModels.addAll(hodSearchModels);
        notifyDataSetChanged();
    }

    public void setIssuerModels(List<IssuerSearchModel> issuerSearchModels) {
        searchModels.clear();
        previousSelectionPosition = -1;

        if (issuerSearchModels != null) searchModels.addAll(issuerSearchModels);
        notifyDataSetChanged();
    }

    public void setStoreModels(List<ChainageSearchModel> chainageSearchModels) {
        searchModels.clear();
        previousSelectionPosition = -1;

        if (chainageSearchModels != null) searchModels.addAll(chainageSearchModels);
        notifyDataSetChanged();
    }

    public void setCivilModels(List<CivilSearchModel> civilSearchModels) {
        searchModels.clear();
        previousSelectionPosition = -1;

        if (civilSearchModels != null) searchModels.addAll(civilSearchModels);
        notifyDataSetChanged();
    }

    public void setCivilBrandModels(List<CivilBrandSearchModel> civilBrandSearchModels) {
        searchModels.clear();
        previousSelectionPosition = -1;

        if (civilBrandSearchModels != null) searchModels.addAll(civilBrandSearchModels);
        notifyDataSetChanged();
    }

    public void setHraModels(List<HeaSearchModel> HeaSearchModels) {
        searchModels.clear();
        previousSelectionPosition = -1;

        if (HeaSearchModels != null) searchModels.addAll(HeaSearchModels);
        notifyDataSetChanged();
    }

    public void setDieselModels(List<DieselSearchModel> dieselSearchModels) {
        searchModels.clear();
        previousSelectionPosition = -1;

        if (dieselSearchModels != null) searchModels.addAll(dieselSearchModels);
        notifyDataSetChanged();
    }

    public void setAssetCategoryModels(List<AssetCategorySearchModel> categorySearchModels) {
        searchModels.clear();
        previousSelectionPosition = -1;
        if (categorySearchModels != null) searchModels.addAll(categorySearchModels);
        notifyDataSetChanged();
    }

    public void setAssetModels(List<AssetSearchModel> assetSearchModels) {
        searchModels.clear();
        previousSelectionPosition = -1;
        if (assetSearchModels != null) searchModels.addAll(assetSearchModels);
        notifyDataSetChanged();
    }

    public void setAssetPartModels(List<AssetPartSearchModel> partSearchModels) {
        searchModels.clear();
        previousSelectionPosition = -1;
        if (partSearchModels != null) searchModels.addAll(partSearchModels);
        notifyDataSetChanged();
    }

    public void setLubricantNameModels(List<LubricantNameSearchModel> nameSearchModels) {
        searchModels.clear();
        previousSelectionPosition = -1;
        if (nameSearchModels != null) searchModels.addAll(nameSearchModels);
        notifyDataSetChanged();
    }

    public SearchModel getItemAt(int i) {
        return searchModels.get(i);
    }

    /**
     * Example: with row 1 selected, tapping row 4 clears row 1's flag, sets row 4's, redraws both
     * and stores 4. Tapping the selected row again clears and then sets its flag, so it stays
     * selected.
     */
    private void setSelection(int currentPosition) {
        if (previousSelectionPosition != -1) {
            searchModels.get(previousSelectionPosition).setSelected(false);
            notifyItemChanged(previousSelectionPosition);
        }

        searchModels.get(currentPosition).setSelected(true);
        notifyItemChanged(currentPosition);

        previousSelectionPosition = currentPosition;
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        private TextView tvItemName;
        private TextView tvItemSubName;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);

            tvItemName = itemView.findViewById(R.id.tv_title);
            tvItemSubName = itemView.findViewById(R.id.tv_subTitle);

            // The listener runs before setSelection, so its first argument is the old position. It
            // is called without a null check, so the adapter must be built with a non-null
            // listener.
            itemView.setOnClickListener(view -> {
                itemSelectionListener.onItemSelected(previousSelectionPosition, getAdapterPosition());
                setSelection(getAdapterPosition());
            });
        }

        /**
         * The title falls back to "-" when absent; the subtitle call passes no fallback.
         */
        public void setText(String title, String subTitle) {
            StringUtils.setText(tvItemName, title, "-");
            StringUtils.setText(tvItemSubName, subTitle);
        }
    }
}
