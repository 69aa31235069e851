package com.gardavik.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.gardavik.utils.InputUtils;

/**
 * Base of the bottom sheets. onViewCreated drives the same setup order as BaseFragment: views are
 * found, listeners attached, the list set up, then data set.
 */
public abstract class BaseBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		initUi(view);
		initialiseListener(view);
		setUpRecycler(view);
		setData(view);
	}

	@Override
	public void onClick(View view) {

	}

	public abstract void initUi(View view);

	public abstract void initialiseListener(View view);

	public void setUpRecycler(View view) {

	}

	public void setData(View view) {

	}

	public void hideKeyboard() {

		InputUtils.hideKeyboard(getActivity());
	}
}
