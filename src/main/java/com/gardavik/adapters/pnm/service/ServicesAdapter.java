/*
 * Lists service records and can append a loading placeholder row while more items are fetched.
 * Each row shows asset fields alongside the service name, type, state and dates. Selecting a row
 * does not check it: notifySelection sets that model's loading flag so the row's progress bar
 * shows, clears the flag on the previously selected row and stores the index in lastSelection for
 * getLastSelectedItem. View type 112 routes a row to LoadingViewHolder, and every other type
 * inflates a service row. setItems replaces the whole list, which also drops any placeholders.
 */
package com.gardavik.adapters.pnm.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.BaseLoadMoreAdapter;
import com.gardavik.constants.pnm.services.State;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.pnm.service.ServiceModel;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;
import com.gardavik.widgets.views.LoadingViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ServicesAdapter extends BaseLoadMoreAdapter {

    private static final String TAG = ServicesAdapter.class.getName();
    private Context context;
    private List<ServiceModel> serviceModels;
    private OnItemSelectionListener onItemSelectionListener;

    private OnExtraActionListener onExtraActionListener;

    private boolean isPlantServices;
    /**
     * Holds the value ViewUtils.setAnimation returned on the last bind; it is passed back into
     * that call on the next bind.
     */
    private int lastBindPosition = -1;
    /**
     * Index of the row whose loading indicator is on, or -1 when none.
     */
    private int lastSelection = -1;

    public ServicesAdapter(Context context, boolean isPlantServices,
                           OnItemSelectionListener onItemSelectionListener) {
        // Delegates to the full constructor with no extra-action listener.
        this(context, isPlantServices, onItemSelectionListener, null);
    }

    public ServicesAdapter(Context context,
                           boolean isPlantServices,
                           OnItemSelectionListener onItemSelectionListener, OnExtraActionListener onExtraActionListener) {
        this.context = context;
        this.isPlantServices = isPlantServices;
        this.serviceModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
        this.onExtraActionListener = onExtraActionListener;
    }

    @Override
    public int getItemViewType(int position) {
        return serviceModels.get(position).getViewHolderType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 112 is the type that notifyLoadingMore gives its placeholder models, so those rows get
        // the loading layout.
        if (viewType == 112) {
            return new LoadingViewHolder(LayoutInflater.from(context).inflate(R.layout.row_loading_more, parent, false));
        } else {
            return new ServiceViewHolder(LayoutInflater.from(context).inflate(R.layout.row_pnm_services, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows are left as inflated; only service rows are filled with data.
        if (holder instanceof ServiceViewHolder) {
            ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
            ServiceModel serviceModel = serviceModels.get(position);

            // The progress bar follows the model's loading flag, which notifySelection sets on the
            // tapped row and removeLastSelection clears on the old one.
            ViewUtils.changeProgressMode(serviceModel.isLoading(), serviceViewHolder.progressBar);

            StringUtils.setText(serviceViewHolder.tvName, serviceModel.getPnmAssetCode());
            StringUtils.setText(serviceViewHolder.tvCategory, serviceModel.getPnmCategory());
            StringUtils.setText(serviceViewHolder.tvNumber, serviceModel.getPnmRegNo());
            StringUtils.setText(serviceViewHolder.tvStatus, serviceModel.getPnmStateName());
            // The asset state label takes its colour from the model. The service state label below
            // is always given colorPrimaryDark instead.
            StringUtils.setTextAndBackgroundColor(serviceViewHolder.tvStatus, serviceModel.getPnmStateColor());

            StringUtils.setText(serviceViewHolder.tvServiceName, StringUtils.toCapWordSentence(serviceModel.getServiceName()));
            StringUtils.setText(serviceViewHolder.tvServiceType, serviceModel.getServiceRequest(), "N/A");
            StringUtils.setTextAndBackgroundColor(serviceViewHolder.tvServiceStatus, context.getResources().getColor(R.color.colorPrimaryDark));
            // The model's raw service state goes through State.getServiceState to produce the
            // displayed text.
            StringUtils.setText(serviceViewHolder.tvServiceStatus, State.getServiceState(serviceModel.getServiceState()));
            StringUtils.setText(serviceViewHolder.tvDueDate, DateUtils.toPnmServicesLocalString(serviceModel.getDateDue()));
            StringUtils.setText(serviceViewHolder.tvLastUpdate, DateUtils.toPnmServicesLocalString(serviceModel.getLastUpdate()));

            lastBindPosition = ViewUtils.setAnimation(context, holder.itemView, position, lastBindPosition);
        }
    }

    @Override
    public int getItemCount() {
        return serviceModels.size();
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvCategory, tvNumber, tvStatus, tvServiceName, tvServiceType, tvServiceStatus, tvDueDate, tvLastUpdate;
        private ContentLoadingProgressBar progressBar;

        ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCategory = itemView.findViewById(R.id.tv_category);
            tvNumber = itemView.findViewById(R.id.tv_number_and_brand);
            tvStatus = itemView.findViewById(R.id.tv_pnm_status);
            tvServiceName = itemView.findViewById(R.id.tv_service_name);
            tvServiceType = itemView.findViewById(R.id.tv_service_type);
            tvServiceStatus = itemView.findViewById(R.id.tv_service_state);
            tvDueDate = itemView.findViewById(R.id.tv_due_date);
            tvLastUpdate = itemView.findViewById(R.id.tv_last_updated);
            progressBar = itemView.findViewById(R.id.pb_loading_prompt);

            // notifySelection runs before the listener, so lastSelection already equals the tapped
            // index when the listener is called. Both arguments are therefore the same position;
            // for example, tapping row 4 reports (4, 4).
            itemView.setOnClickListener(v -> {
                notifySelection(getAdapterPosition());
                if (onItemSelectionListener != null) {
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                }
            });

        }

    }

    /**
     * Replacing the list also drops any loading placeholders. lastSelection is kept as it is;
     * removeLastSelection drops it if it now lies past the end.
     */
    public void setItems(List<ServiceModel> serviceModels) {
        this.serviceModels.clear();
        if (serviceModels != null) {
            this.serviceModels.addAll(serviceModels);
        }
        notifyDataSetChanged();
    }

    public ServiceModel getItemAt(int position) {
        return serviceModels.get(position);
    }

    @Override
    public void notifyLoadingMore(boolean isLoadingMore) {
        if (isLoadingMore) {
            // The placeholder is an empty model tagged with view type 112 and appended at the end.
            // With 20 items it lands at index 20 and the count becomes 21. Passing false neither
            // adds nor removes anything.
            ServiceModel nullModel = new ServiceModel();
            nullModel.setViewHolderType(112);
            serviceModels.add(nullModel);
            notifyItemInserted(serviceModels.size() - 1);
        }
    }

    @Override
    public void notifySelection(int currentSelection) {
        removeLastSelection();
        // The tapped row is marked through its loading flag rather than a selected flag. The
        // visible result is the progress bar shown when the row rebinds.
        serviceModels.get(currentSelection).setLoading(true);
        notifyItemChanged(currentSelection);
        lastSelection = currentSelection;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // The list may have been replaced by a shorter one since the last selection
            if (lastSelection >= serviceModels.size()) {
                lastSelection = -1;
                return;
            }
            // Only a row still flagged as loading is reset and redrawn, so an index whose flag is
            // already clear causes no rebind.
            if (serviceModels.get(lastSelection).isLoading()) {
                serviceModels.get(lastSelection).setLoading(false);
                notifyItemChanged(lastSelection);
            }
        }
    }

    @Override
    public ServiceModel getLastSelectedItem() {
        // Returns null when nothing has been selected, or after removeLastSelection dropped an
        // index that lay past the end of the list.
        if (lastSelection == -1) return null;
        return serviceModels.get(lastSelection);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Only service rows have their animation cleared when they leave the window; loading rows
        // are left alone.
        if (holder instanceof ServiceViewHolder) {
            clearAnimation(holder.itemView);
        }
    }

    private void clearAnimation(View view) {
        // The cast requires the row's root view to be a ViewGroup.
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup != null) {
            viewGroup.clearAnimation();
        }
    }

    /**
     * Comment and approve callbacks keyed by row position. The adapter only stores this listener,
     * supplied through the four-argument constructor.
     */
    public interface OnExtraActionListener {
        void onCommentClick(int position);

        void onApproveClick(int position);
    }

}
