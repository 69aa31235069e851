/*
 * Shows a bottom sheet with up to four action buttons and an optional negative button, each
 * labelled from a list of strings. setActions stores the labels and the negative flag, setData
 * lays them onto the buttons, and onClick passes the tapped label to the listener before
 * dismissing. The labels and flag are saved to the instance state and read back on re-creation,
 * but a sheet built with the no-argument constructor has no listener, so taps only dismiss it.
 */
package com.gardavik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;
import com.gardavik.listeners.OnActionButtonsClickListener;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionButtonsFragment extends BaseBottomSheetFragment {

	public static final String TAG = "com.gardavik.fragments.ActionButtonsFragment";

	/**
	 * Bundle keys under which the labels and negative flag survive re-creation.
	 */
	private static final String STATE_ACTIONS = "state_actions";
	private static final String STATE_HAS_NEGATIVE = "state_has_negative";

	private ImageView ivClose;

	private MaterialButton btnAction1;
	private MaterialButton btnAction2;
	private MaterialButton btnAction3;
	private MaterialButton btnAction4;
	private MaterialButton btnNegative;

	/**
	 * Labels in display order; when hasNegative is true the last entry labels the negative button
	 * instead of a top button.
	 */
	private List<String> actions;

	private OnActionButtonsClickListener onActionButtonsClickListener;

	private boolean hasNegative;

	/**
	 * Top buttons in index order, so actionButtons[i] shows actions.get(i).
	 */
	private MaterialButton[] actionButtons;

	/**
	 * Used by the framework when the sheet is re-created. Taps then only dismiss the sheet.
	 */
	public ActionButtonsFragment() {
	}

	public ActionButtonsFragment(OnActionButtonsClickListener onActionButtonsClickListener) {

		this.onActionButtonsClickListener = onActionButtonsClickListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Restores only when setActions has not already filled the labels before onCreate, so
		// labels set directly win over saved ones.
		if (savedInstanceState != null && actions == null) {
			actions = savedInstanceState.getStringArrayList(STATE_ACTIONS);
			hasNegative = savedInstanceState.getBoolean(STATE_HAS_NEGATIVE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		if (actions != null) {
			outState.putStringArrayList(STATE_ACTIONS, new ArrayList<>(actions));
			outState.putBoolean(STATE_HAS_NEGATIVE, hasNegative);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragment_action_buttons, container, false);
	}

	@Override
	public void initUi(View view) {

		btnAction1 = view.findViewById(R.id.btn_action_1);
		btnAction2 = view.findViewById(R.id.btn_action_2);
		btnAction3 = view.findViewById(R.id.btn_action_3);
		btnAction4 = view.findViewById(R.id.btn_action_4);
		btnNegative = view.findViewById(R.id.btn_action_negative);
		ivClose = view.findViewById(R.id.iv_close);

		actionButtons = new MaterialButton[]{btnAction1, btnAction2, btnAction3, btnAction4};
	}

	@Override
	public void initialiseListener(View view) {

		btnAction1.setOnClickListener(this);
		btnAction2.setOnClickListener(this);
		btnAction3.setOnClickListener(this);
		btnAction4.setOnClickListener(this);
		btnNegative.setOnClickListener(this);
		ivClose.setOnClickListener(this);
	}

	@Override
	public void setData(View view) {

		try {
			// With no labels the buttons are left as the layout defines them.
			if (actions == null || actions.size() <= 0) return;

			int size = actions.size();
			// Example: labels Edit, Delete, Cancel with hasNegative true give size 3 and two top
			// buttons; Cancel goes on the negative button, Edit and Delete on buttons 1 and 2, and
			// buttons 3 and 4 are hidden.
			int topButtonsCount = hasNegative ? size - 1 : size;

			ViewUtils.toggleViewVisibility(hasNegative, btnNegative);
			if (hasNegative) {
				btnNegative.setText(actions.get(size - 1));
			}

			int index = 0;
			for (; index < topButtonsCount; index++) {
				actionButtons[index].setText(actions.get(index));
			}
			// Hides every top button past the last label; at most four top labels fit the array.
			for (; index < 4; index++) {
				ViewUtils.hideViews(actionButtons[index]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setActions(List<String> actions, boolean hasNegative) {

		this.actions = actions;
		this.hasNegative = hasNegative;
	}

	@Override
	public void onClick(View v) {

		// The close icon only dismisses; every other button first tells the listener, if there is
		// one, then dismisses.
		if (v.getId() == R.id.iv_close) {
			dismissAllowingStateLoss();
		} else if (v.getId() == R.id.btn_action_1) {
			if (onActionButtonsClickListener != null) {
				// Each top button passes the label at its own index, matching the order setData
				// used; the negative callback gets no label.
				onActionButtonsClickListener.onAction1Clicked(actions.get(0));
			}
			dismissAllowingStateLoss();
		} else if (v.getId() == R.id.btn_action_2) {
			if (onActionButtonsClickListener != null) {
				onActionButtonsClickListener.onAction2Clicked(actions.get(1));
			}
			dismissAllowingStateLoss();
		} else if (v.getId() == R.id.btn_action_3) {
			if (onActionButtonsClickListener != null) {
				onActionButtonsClickListener.onAction3Clicked(actions.get(2));
			}
			dismissAllowingStateLoss();
		} else if (v.getId() == R.id.btn_action_4) {
			if (onActionButtonsClickListener != null) {
				onActionButtonsClickListener.onAction4Clicked(actions.get(3));
			}
			dismissAllowingStateLoss();
		} else if (v.getId() == R.id.btn_action_negative) {
			if (onActionButtonsClickListener != null) {
				onActionButtonsClickListener.onActionNegativeClicked();
			}
			dismissAllowingStateLoss();
		}
	}
}
