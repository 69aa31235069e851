/*
 * Shows a list of state choices as single-choice radio rows and keeps at most one of them checked.
 * setItems clears the selected flag on every incoming model before copying the list in, so a new
 * list starts with nothing checked. A tap first reports the previous and tapped positions to the
 * listener. notifySelection then unchecks the old row, checks the new one and records it in
 * lastSelection. onBindViewHolder reads each row's checked state back from its model's selected
 * flag.
 */
package com.gardavik.adapters.pnm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.BaseSelectionAdapter;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.models.pnm.PnmStateModel;

import java.util.ArrayList;
import java.util.List;

public class PossibleStatesAdapter extends BaseSelectionAdapter {

    public static final String TAG = PossibleStatesAdapter.class.getName();

    private Context context;
    private ArrayList<PnmStateModel> pnmStateModels;
    private OnItemSelectionListener onItemSelectionListener;

    /**
     * Index of the row currently checked, or -1 when none. setItems does not reset it, so
     * removeLastSelection must range-check it before use.
     */
    private int lastSelection = -1;

    public PossibleStatesAdapter(Context context, OnItemSelectionListener onItemSelectionListener) {
        this.context = context;
        this.pnmStateModels = new ArrayList<>();
        this.onItemSelectionListener = onItemSelectionListener;
    }

    @Override
    public int getItemViewType(int position) {
        return pnmStateModels.get(position).getViewHolderType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored here: every row inflates the same single-choice layout, whatever
        // getItemViewType returned.
        return new StateViewHolder(LayoutInflater.from(context).inflate(R.layout.row_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StateViewHolder) {
            StateViewHolder stateViewHolder = (StateViewHolder) holder;
            stateViewHolder.rbChoice.setText(pnmStateModels.get(position).getName());
            stateViewHolder.rbChoice.setChecked(pnmStateModels.get(position).isSelected());
        }
    }

    @Override
    public int getItemCount() {
        return pnmStateModels.size();
    }

    public class StateViewHolder extends RecyclerView.ViewHolder {

        RadioButton rbChoice;

        public StateViewHolder(@NonNull View itemView) {
            super(itemView);

            rbChoice = itemView.findViewById(R.id.rb_choice);

            // The listener runs before notifySelection, so its first argument is still the
            // previously checked index. For example, moving from row 2 to row 5 reports (2, 5),
            // and the very first tap reports -1 as the previous index.
            rbChoice.setOnClickListener(v -> {
                if (onItemSelectionListener != null) {
                    onItemSelectionListener.onItemSelected(lastSelection, getAdapterPosition());
                }
                notifySelection(getAdapterPosition());
            });
        }

    }


    public void setItems(List<PnmStateModel> pnmStateModels) {
        this.pnmStateModels.clear();
        if (pnmStateModels != null) {
            // These calls act on the caller's own model objects, because addAll below stores the
            // same references. Their flags are therefore cleared for anyone else holding them too.
            for (int i = 0; i < pnmStateModels.size(); i++) {
                pnmStateModels.get(i).setSelected(false);
            }
            this.pnmStateModels.addAll(pnmStateModels);
        }
        notifyDataSetChanged();
    }

    @Override
    public void notifySelection(int currentSelection) {
        // Clearing the old row first is what keeps a single row checked. Tapping the same row
        // twice unchecks it and then checks it again at the same index.
        removeLastSelection();
        pnmStateModels.get(currentSelection).setSelected(true);
        notifyItemChanged(currentSelection);
        lastSelection = currentSelection;
    }

    @Override
    public void removeLastSelection() {
        if (lastSelection != -1) {
            // The list may have been replaced by a shorter one since the last selection
            if (lastSelection >= pnmStateModels.size()) {
                lastSelection = -1;
                return;
            }
            if (pnmStateModels.get(lastSelection).isSelected()) {
                pnmStateModels.get(lastSelection).setSelected(false);
                notifyItemChanged(lastSelection);
            }
        }
    }

    public PnmStateModel getItemAt(int position) {
        return pnmStateModels.get(position);
    }

}
