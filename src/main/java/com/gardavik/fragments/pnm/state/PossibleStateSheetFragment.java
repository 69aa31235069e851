/*
 * A bottom sheet lists the possible states from the activity-scoped DetailsViewModel and lets the
 * user choose one. Tapping a row stores it as the selection. The update button passes the
 * selection to the registered listener and closes the sheet, and the close button just dismisses
 * it. Callers should register the listener before the user taps update, or the choice is dropped
 * without notice.
 */
package com.gardavik.fragments.pnm.state;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.adapters.pnm.PossibleStatesAdapter;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.models.pnm.PnmStateModel;
import com.gardavik.utils.DialogUtils;
import com.gardavik.viewmodels.pnm.state.DetailsViewModel;

public class PossibleStateSheetFragment extends BaseBottomSheetFragment {

    public static final String TAG = PossibleStateSheetFragment.class.getName();

    private DetailsViewModel detailsViewModel;
    private PossibleStatesAdapter possibleStatesAdapter;
    /**
     * The last tapped state. It stays null until a row is tapped, and while it is null the update
     * button only shows a prompt.
     */
    private PnmStateModel selectedStateModel;
    private OnStateChangeListener onStateChangeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppBottomSheetTheme);
        // Using the activity's DetailsViewModel lets the sheet show the state list that the host
        // activity already holds.
        detailsViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_possible_states_sheet, container, false);
    }

    @Override
    public void initUi(@NonNull View view) {

    }

    @Override
    public void initialiseListener(@NonNull View view) {
        // dismissAllowingStateLoss still closes the sheet after the activity has saved its state,
        // where dismiss() would throw.
        view.findViewById(R.id.ibtn_close).setOnClickListener(v -> dismissAllowingStateLoss());
        view.findViewById(R.id.btn_update_state).setOnClickListener(v -> {
            if (selectedStateModel == null) {
                DialogUtils.showHeyDialog(getContext(), "Please select a state to continue.");
                return;
            }
            // The listener is optional. Without one, a valid selection is simply discarded when
            // the sheet closes.
            if (onStateChangeListener != null) {
                onStateChangeListener.onStateChanged(selectedStateModel);
            }
            dismissAllowingStateLoss();
        });
    }

    @Override
    public void setData(@NonNull View view) {
        TextView textViewTitle = view.findViewById(R.id.tv_title);
        textViewTitle.setText("Select current state:");
    }

    @Override
    public void setUpRecycler(@NonNull View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_states);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The click lambda reads the possibleStatesAdapter field when a click happens, and by then
        // the assignment has already run.
        recyclerView.setAdapter(possibleStatesAdapter = new PossibleStatesAdapter(getContext(),
                (v, position) -> selectedStateModel = possibleStatesAdapter.getItemAt(position)));

        // Each emission replaces the whole list. Observing with the fragment as owner ties the
        // subscription to the fragment's lifecycle.
        detailsViewModel.getPnmStateModelsMutable().observe(this, pnmStateModels ->
                possibleStatesAdapter.setItems(pnmStateModels));
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    /**
     * Receives the chosen state when the user confirms with the update button.
     */
    public interface OnStateChangeListener {
        void onStateChanged(PnmStateModel pnmStateModel);
    }
}
