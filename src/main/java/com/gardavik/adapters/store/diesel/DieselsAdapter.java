/*
 * Binds a list of Diesel records into a RecyclerView, using one of two row layouts per record: an
 * open row or a closed row, chosen by the record's view-holder type. Binding fills in the name,
 * icon, quantity and date; while a search is active it also highlights the matched field and shows
 * an extra line labelled with the field that matched. A click on any row other than the selected
 * one first runs notifySelection, which clears the previous row's loading flag and marks the new
 * row, and then runs onItemClick. For open rows, onItemClick takes a face image and stores its
 * path and RAM figures through DieselIssueRepo in the background, then reports to the
 * open-selection listener on the main thread; for closed rows it reports to the item-selection
 * listener after one second. lastSelection and currentSelection are shared by the click handlers,
 * the background work and the listener callbacks, which read them only when they run.
 */
package com.gardavik.adapters.store.diesel;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.BaseSelectionAdapter;
import com.gardavik.entities.Diesel;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.repos.store.diesel.DieselIssueRepo;
import com.gardavik.utils.AppUtils;
import com.gardavik.utils.DateUtils;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.ImageUtils;
import com.gardavik.utils.LogUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The search helpers isSearching, containsSearchText and getSearchText are not declared here; they
 * come from BaseSelectionAdapter and drive all highlighting below.
 */
public class DieselsAdapter extends BaseSelectionAdapter {
    private static final String TAG = DieselsAdapter.class.getCanonicalName();

    private Activity activity;
    private ArrayList<Diesel> diesels;
    private OnOpenDieselSelectionListener onOpenDieselSelectionListener;
    /**
     * Only the second constructor sets this; with the first constructor, the delayed callback for
     * closed-row clicks finds it null and reports nothing.
     */
    private OnItemSelectionListener onItemSelectionListener;
    private OnRetryActionListener onRetryActionListener;
    /**
     * Both selection fields hold adapter positions, with -1 meaning no selection; notifySelection
     * leaves them equal after a successful selection.
     */
    private int lastSelection = -1;
    private int currentSelection = -1;
    /**
     * Passed to ViewUtils.setAnimation on every bind and replaced by its return value.
     */
    private int lastBindPosition = -1;

    /**
     * For open-row screens: onItemSelectionListener and onRetryActionListener stay null, so
     * closed-row clicks and retry taps report nothing.
     */
    public DieselsAdapter(Activity activity, OnOpenDieselSelectionListener onOpenDieselSelectionListener) {
        this.activity = activity;
        this.diesels = new ArrayList<>();
        this.onOpenDieselSelectionListener = onOpenDieselSelectionListener;
    }

    /**
     * For closed-row screens: onOpenDieselSelectionListener stays null, so open-row face-capture
     * results and failures are not reported.
     */
    public DieselsAdapter(Activity activity, OnItemSelectionListener onItemSelectionListener,
                          OnRetryActionListener onRetryActionListener) {
        this.activity = activity;
        this.diesels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
        this.onRetryActionListener = onRetryActionListener;
    }

    /**
     * The type comes from each item, so open and closed rows can be mixed in one list; position
     * must be within the current list.
     */
    @Override
    public int getItemViewType(int position) {
        return diesels.get(position).getViewHolderType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 115 inflates the open layout and 116 the closed one; these values must match what
        // Diesel.getViewHolderType returns.
        if (viewType == 115) {
            return new OpenViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.row_diesels_open, parent, false));
        } else if (viewType == 116) {
            return new ClosedViewHolder(LayoutInflater.from(activity)
                    .inflate(R.layout.row_diesels_closed, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on the view type, so each bind method
        // receives the matching holder.
        if (holder instanceof OpenViewHolder) {
            setUpOpenDetails(((OpenViewHolder) holder), position);
        } else if (holder instanceof ClosedViewHolder) {
            setUpClosedExtraDetails(((ClosedViewHolder) holder), position);
        }
    }

    /**
     * Rebinds every field on each call, because recycled holders keep whatever the previous row
     * set, including llExtra visibility and any highlighted spans.
     */
    private void setUpOpenDetails(OpenViewHolder holder, int position) {
        Diesel diesel = this.diesels.get(position);

        // The progress bar follows the item's loading flag, which notifySelection sets on the
        // clicked row.
        ViewUtils.changeProgressMode(diesel.isLoading(), holder.progressBar);

        holder.tvEquipTypeName.setText(diesel.getDisplayName());
        // Index 0 is used as the icon background and index 1 as its image, so the array needs at
        // least two entries.
        int[] displayImages = diesel.getDisplayImageRes();
        holder.tvEquipTypeName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                diesel.isForTankerStock() ? R.drawable.diesel_tanker_blue : R.drawable.diesel_vehicle_blue,
                0, 0, 0
        );
        holder.ivEquipTypeIcon.setBackgroundResource(displayImages[0]);
        holder.ivEquipTypeIcon.setImageResource(displayImages[1]);

        // Within a search, the name line is replaced by highlighted text only when the field
        // checked for the item's type matches; otherwise the display name set above stays.
        if (isSearching()) {
            // color search text
            if (diesel.getType() == -2 && containsSearchText(diesel.getAssetCode())) {
                setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getAssetCode()));
            } else if (diesel.getType() == -1 && containsSearchText(diesel.getVehicleNo())) {
                setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getVehicleNo()));
            } else if ((diesel.getType() == 1
                    || diesel.getType() == 2)
                    && containsSearchText(diesel.getPersonName())) {
                setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getPersonName()));
            }

            // Only the first match shows, in the order chassis, engine, serial, then asset code
            // for type -1 alone; for example, text found in both chassis and engine numbers shows
            // only "Chassis No: ".
            if (containsSearchText(diesel.getChassisNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Chassis No: ");
                setColorText(holder.tvExtra, diesel.getChassisNo());
            } else if (containsSearchText(diesel.getEngineNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Engine No: ");
                setColorText(holder.tvExtra, diesel.getEngineNo());
            } else if (containsSearchText(diesel.getSerialNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Serial No: ");
                setColorText(holder.tvExtra, diesel.getSerialNo());
            } else if (diesel.getType() == -1
                    && containsSearchText(diesel.getAssetCode())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Asset Code: ");
                setColorText(holder.tvExtra, diesel.getAssetCode());
            } else {
                ViewUtils.hideViews(holder.llExtra);
            }
        } else {
            ViewUtils.hideViews(holder.llExtra);
        }

        // Open rows show the requested quantity, while closed rows show the issued quantity.
        StringUtils.setQuantity(holder.tvQuantity, diesel.getQuantityRequested(), "Ltrs");

        StringUtils.setText(holder.tvCreatedOn, DateUtils.toDieselLocalStringFromUtcMillis(diesel.getCreatedOnMillis()), "-");

        // set animation
        lastBindPosition = ViewUtils.setAnimation(activity, holder.itemView, position, lastBindPosition);
    }

    /**
     * Same steps as setUpOpenDetails, plus the issue slip, the issued time and the sync status.
     */
    private void setUpClosedExtraDetails(ClosedViewHolder holder, int position) {
        Diesel diesel = this.diesels.get(position);

        ViewUtils.changeProgressMode(diesel.isLoading(), holder.progressBar);

        // A slip number of zero is passed as null rather than "0"; the issued time string is
        // passed as the third argument.
        StringUtils.setText(holder.tvIssueSlip,
                diesel.getIssueSlipNo() != 0 ? StringUtils.asString(diesel.getIssueSlipNo()) : null,
                StringUtils.asString(diesel.getIssuedOnAtMillis()));

        holder.tvEquipTypeName.setText(diesel.getDisplayName());
        int[] displayImages = diesel.getDisplayImageRes();
        holder.tvEquipTypeName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                diesel.isForTankerStock() ? R.drawable.diesel_tanker_blue : R.drawable.diesel_vehicle_blue,
                0, 0, 0
        );
        holder.ivEquipTypeIcon.setBackgroundResource(displayImages[0]);
        holder.ivEquipTypeIcon.setImageResource(displayImages[1]);

        if (isSearching()) {
            // color search text
            if (diesel.getType() == -2 && containsSearchText(diesel.getAssetCode())) {
                setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getAssetCode()));
            } else if (diesel.getType() == -1 && containsSearchText(diesel.getVehicleNo())) {
                setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getVehicleNo()));
            } else if ((diesel.getType() == 1
                    || diesel.getType() == 2)
                    && containsSearchText(diesel.getPersonName())) {
                setColorText(holder.tvEquipTypeName, StringUtils.getHyphenString(diesel.getPersonName()));
            } else if (containsSearchText(StringUtils.asString(diesel.getIssueSlipNo()))
                    || containsSearchText(StringUtils.asString(diesel.getIssuedOnAtMillis()))) {
                // Reached only when no name field matched; if the issued time matches, slip and
                // time are joined with "/", e.g. slip 42 and time 900 give "42/900", otherwise
                // only the slip number is highlighted.
                String text = containsSearchText(StringUtils.asString(diesel.getIssuedOnAtMillis())) ?
                        diesel.getIssueSlipNo() + "/" + diesel.getIssuedOnAtMillis() :
                        StringUtils.asString(diesel.getIssueSlipNo());
                setColorText(holder.tvIssueSlip, text);
            }

            if (containsSearchText(diesel.getChassisNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Chassis No: ");
                setColorText(holder.tvExtra, diesel.getChassisNo());
            } else if (containsSearchText(diesel.getEngineNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Engine No: ");
                setColorText(holder.tvExtra, diesel.getEngineNo());
            } else if (containsSearchText(diesel.getSerialNo())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Serial No: ");
                setColorText(holder.tvExtra, diesel.getSerialNo());
            } else if (diesel.getType() == -1
                    && containsSearchText(diesel.getAssetCode())) {
                ViewUtils.showViews(holder.llExtra);
                holder.tvExtraLabel.setText("Asset Code: ");
                setColorText(holder.tvExtra, diesel.getAssetCode());
            } else {
                ViewUtils.hideViews(holder.llExtra);
            }
        } else {
            ViewUtils.hideViews(holder.llExtra);
        }

        StringUtils.setQuantity(holder.tvQuantity, diesel.getIssuedQuantity(), "Ltrs");

        StringUtils.setText(holder.tvIssuedOnAt, DateUtils.toDieselLocalStringFromUtcMillis(diesel.getIssuedOnAtMillis()), "-");

        // Synced items show the issued label and unsynced items the pending label; tvRetry is
        // hidden in both branches.
        if (diesel.isSynced()) {
            ViewUtils.showViews(holder.tvIssued);
            ViewUtils.hideViews(holder.tvPending, holder.tvRetry);
        } else {
            ViewUtils.showViews(holder.tvPending);
            ViewUtils.hideViews(holder.tvIssued, holder.tvRetry);

            // Pending text, colour and background are set on every bind, so a recycled holder does
            // not keep the styling of an earlier row.
            holder.tvPending.setText("Pending");
            holder.tvPending.setTextColor(activity.getResources().getColor(R.color.colorFailure_label));
            holder.tvPending.setBackground(activity.getResources().getDrawable(R.drawable.bg_failure_info));
        }

        // set animation
        lastBindPosition = ViewUtils.setAnimation(activity, holder.itemView, position, lastBindPosition);
    }

    /**
     * Builds the highlighted text from the current search text and stores it as a spannable buffer
     * so the colour spans are kept.
     */
    private void setColorText(TextView tvName, String text) {
        tvName.setText(StringUtils.colorSearchText(activity, getSearchText(), text), TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return diesels.size();
    }

    @Override
    public void notifySelection(int currentSelection) {
        // The previous row is cleared before the new index is stored, because removeLastSelection
        // also resets currentSelection to -1.
        removeLastSelection();

        this.currentSelection = currentSelection;
        // A negative index only clears; otherwise the row is marked loading and rebound so its
        // progress bar shows, and lastSelection is pointed at it so the next call clears it.
        if (this.currentSelection >= 0) {
            this.diesels.get(this.currentSelection).setLoading(true);
            notifyItemChanged(this.currentSelection);
            this.lastSelection = this.currentSelection;
        }
    }

    @Override
    public void removeLastSelection() {
        // Handles a stale index after setItems shrinks the list: e.g. lastSelection 5 with 3 items
        // just forgets the index and notifies nothing.
        if (this.lastSelection != -1) {
            if (this.lastSelection >= this.diesels.size()) {
                this.lastSelection = -1;
                return;
            }

            // lastSelection is reset only when the row is still loading; a row whose flag was
            // already cleared keeps its index.
            if (this.diesels.get(this.lastSelection).isLoading()) {
                this.diesels.get(this.lastSelection).setLoading(false);
                notifyItemChanged(this.lastSelection);
                this.lastSelection = -1;
            }
        }
        // Reached on every path except the stale-index return.
        this.currentSelection = -1;
    }

    /**
     * Replaces the contents and rebinds everything; a null list leaves the adapter empty, and the
     * selection indexes are left as they are.
     */
    public void setItems(@Nullable List<Diesel> diesels) {
        this.diesels.clear();
        if (diesels != null)
            this.diesels.addAll(diesels);
        notifyDataSetChanged();
    }

    /**
     * Checks currentSelection, not position, against the item count and throws a checked Exception
     * naming both values; the item at position is then returned.
     */
    public Diesel getItemAt(int position) throws Exception {
        int itemCount = getItemCount();
        if (this.currentSelection < 0 || itemCount <= this.currentSelection) {
            throw new Exception("CurrentSelection= " + this.currentSelection + "; ItemCount= " + itemCount);
        }
        return this.diesels.get(position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull final RecyclerView.ViewHolder holder) {
        // Stops an animation started by setAnimation when the row leaves the window, so a recycled
        // view does not carry it into its next bind.
        clearAnimation(holder.itemView);
    }

    private void clearAnimation(@NonNull View view) {
        // Assumes the row's root view is a ViewGroup.
        ViewGroup itemView = (ViewGroup) view;
        if (itemView != null) {
            itemView.clearAnimation();
        }
    }

    /**
     * Holds the views of row_diesels_open, looked up once when the holder is created.
     */
    class OpenViewHolder extends RecyclerView.ViewHolder {
        private ContentLoadingProgressBar progressBar;
        private TextView tvRequisition, tvQuantity, tvCreatedOn, tvEquipTypeName,
                tvExtraLabel, tvExtra;
        private LinearLayout llExtra;
        private ImageView ivEquipTypeIcon;

        OpenViewHolder(final View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_loading_prompt);
            tvRequisition = itemView.findViewById(R.id.tv_requisition);
            tvQuantity = itemView.findViewById(R.id.tv_quantity);
            tvCreatedOn = itemView.findViewById(R.id.tv_created_on);
            tvEquipTypeName = itemView.findViewById(R.id.tv_type_name);
            llExtra = itemView.findViewById(R.id.ll_extra);
            tvExtraLabel = itemView.findViewById(R.id.tv_extra_label);
            tvExtra = itemView.findViewById(R.id.tv_extra);
            ivEquipTypeIcon = itemView.findViewById(R.id.iv_type_icon);

            itemView.setOnClickListener(v -> {
                // A negative adapter position means the holder is not bound to an item, so the
                // click is dropped.
                if (getAdapterPosition() >= 0) {
                    try {
                        if (currentSelection >= 0) {
                            // ignore clicks on the item that is already selected
                            if (getItemAt(currentSelection).getAutoGenerateId() != getItemAt(getAdapterPosition()).getAutoGenerateId()) {
                                notifySelection(getAdapterPosition());
                                onItemClick(true);
                            }
                        } else {
                            notifySelection(getAdapterPosition());
                            onItemClick(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Reuses the open layout's view ids, so the issue slip goes into tv_requisition and the issued
     * time into tv_created_on.
     */
    class ClosedViewHolder extends RecyclerView.ViewHolder {
        private ContentLoadingProgressBar progressBar;
        private TextView tvIssueSlip, tvQuantity, tvIssuedOnAt, tvEquipTypeName,
                tvExtraLabel, tvExtra, tvRetry, tvPending, tvIssued;
        private LinearLayout llExtra;
        private ImageView ivEquipTypeIcon;

        ClosedViewHolder(final View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.pb_loading_prompt);
            tvIssueSlip = itemView.findViewById(R.id.tv_requisition);
            tvQuantity = itemView.findViewById(R.id.tv_quantity);
            tvIssuedOnAt = itemView.findViewById(R.id.tv_created_on);
            tvEquipTypeName = itemView.findViewById(R.id.tv_type_name);
            llExtra = itemView.findViewById(R.id.ll_extra);
            tvExtraLabel = itemView.findViewById(R.id.tv_extra_label);
            tvExtra = itemView.findViewById(R.id.tv_extra);
            tvRetry = itemView.findViewById(R.id.tv_retry);
            tvPending = itemView.findViewById(R.id.tv_pending);
            tvIssued = itemView.findViewById(R.id.tv_issued);
            ivEquipTypeIcon = itemView.findViewById(R.id.iv_type_icon);

            tvRetry.setOnClickListener(v -> {
                if (onRetryActionListener != null) {
                    // The adapter position is passed without a range check, so the listener may
                    // receive RecyclerView.NO_POSITION.
                    onRetryActionListener.onExtraAction(getAdapterPosition());
                }
            });

            itemView.setOnClickListener(v -> {
                if (getAdapterPosition() >= 0) {
                    try {
                        if (currentSelection >= 0) {
                            // ignore clicks on the item that is already selected
                            if (getItemAt(currentSelection).getAutoGenerateId() != getItemAt(getAdapterPosition()).getAutoGenerateId()) {
                                notifySelection(getAdapterPosition());
                                onItemClick(false);
                            }
                        } else {
                            notifySelection(getAdapterPosition());
                            onItemClick(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Receives the saved face file together with both selection indexes; the inherited
     * onItemSelected is called instead when capture fails.
     */
    public interface OnOpenDieselSelectionListener extends OnItemSelectionListener {
        void onFaceImageTaken(File faceFile, int lastSelection, int currentSelection);
    }

    /**
     * Called from the retry view of a closed row with that row's adapter position.
     */
    public interface OnRetryActionListener {
        void onExtraAction(int position);
    }


    /**
     * Handles only the flow after a new row has been selected; the boolean selects the open-row or
     * the closed-row path.
     */
    private void onItemClick(boolean isOpenView) {
        if (isOpenView) {
            // take face image and call listener
            if (!ImageUtils.takeFaceImage((data, camera) -> {
                // The camera is stopped before the image data is written to a file.
                ImageUtils.stopCamera();

                // The file is created from the captured data with a "FACE_" prefix; a null result
                // takes the failure path.
                File faceFile = FileUtils.createImageFile(activity, "FACE_", data);
                if (faceFile != null) {
                    LogUtils.d(TAG, faceFile.getAbsolutePath());

                    // update face path in database and call listener
                    AppUtils.runInBackground(() -> {
                        try {
                            double[] ramInfo = AppUtils.myRamInfo();
                            DieselIssueRepo.getInstance().updateFacePathAndRamInfo(getItemAt(currentSelection),
                                    faceFile.getAbsolutePath(), ramInfo[0], ramInfo[1]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            ExecutorUtils.getInstance().executeOnMain(() -> {
                                if (onOpenDieselSelectionListener != null) {
                                    onOpenDieselSelectionListener.onFaceImageTaken(faceFile, lastSelection, currentSelection);
                                }
                            });
                        }
                    });
                } else {
                    LogUtils.e(TAG, "faceFile=null");
                    ImageUtils.stopCamera();
                    onFaceImageFailure();
                }
            })) {
                // Reached when takeFaceImage returns false, in which case the capture callback is
                // not expected to run; the camera is stopped and the failure is handled.
                ImageUtils.stopCamera();
                onFaceImageFailure();
            }
        } else {
            // Closed rows skip image capture; the one-second delay means the listener receives the
            // selection indexes as they are when the callback fires, not at click time.
            ExecutorUtils.getInstance().executeOnMainDelayed(() -> {
                if (onItemSelectionListener != null) {
                    onItemSelectionListener.onItemSelected(lastSelection, currentSelection);
                }
            }, 1000L);
        }
    }

    /**
     * Stores an empty face path with the current RAM figures, then reports through onItemSelected
     * instead of onFaceImageTaken, so the listener can tell that no image was taken.
     */
    private void onFaceImageFailure() {
        AppUtils.runInBackground(() -> {
            try {
                double[] ramInfo = AppUtils.myRamInfo();
                DieselIssueRepo.getInstance().updateFacePathAndRamInfo(getItemAt(currentSelection),
                        "", ramInfo[0], ramInfo[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                ExecutorUtils.getInstance().executeOnMain(() -> {
                    if (onOpenDieselSelectionListener != null) {
                        onOpenDieselSelectionListener.onItemSelected(lastSelection, currentSelection);
                    }
                });
            }
        });
    }

}
