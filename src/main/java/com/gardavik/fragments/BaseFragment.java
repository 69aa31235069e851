/*
 * Base for fragments that, once the view exists, runs a fixed series of setup hooks; subclasses
 * must supply initUi and initialiseListener and may override the others, which do nothing by
 * default. It also keeps the last menu-visibility value as a visibility flag and marks when it
 * starts another activity.
 */
package com.gardavik.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NetworkUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	//Mark - Data Members

	private boolean fragmentVisibleToUser = false;
	private boolean isLaunchingActivity = false;

	//Mark - Override Methods

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		// Order matters: listeners attach to views found by initUi, and observers are added before
		// data is requested and before setData runs.
		initUi(view);
		initialiseListener(view);
		setUpRecycler();
		setUpViewPager();
		addObservers(view);
		requestData(view);
		setData(view);
	}

	/**
	 * No-op default so subclasses handle only their own views and may pass other ids up here.
	 */
	@Override
	public void onClick(View view) {

	}

	//Mark - Methods

	public abstract void initUi(View view);

	public abstract void initialiseListener(View view);

	public void setUpViewPager() {

	}

	public void setUpRecycler() {

	}

	public void setData(View view) {

	}

	public void requestData(View view) {

	}

	public void addObservers(View view) {

	}

	public void onError(com.gardavik.networks.Error error) {

	}

	public boolean isConnected() {

		return NetworkUtils.isConnected(getActivity());
	}

	public void showKeyboard(EditText editText) {

		InputUtils.showKeyboard(getActivity(), editText);
	}

	public void hideKeyboard() {

		InputUtils.hideKeyboard(getActivity());
	}

	public void runOnUi(Runnable runnable) {

		ExecutorUtils.getInstance().executeOnMain(runnable);
	}

	public void runOnUiAfterMillis(Runnable runnable, long delay) {

		ExecutorUtils.executeAfterMillis(runnable, delay);
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {

		super.setMenuVisibility(menuVisible);
		// False until the first call; afterwards mirrors the last value passed here.
		fragmentVisibleToUser = menuVisible;
	}

	public boolean isFragmentVisibleToUser() {

		return fragmentVisibleToUser;
	}

	public boolean isLaunchingActivity() {

		return isLaunchingActivity;
	}

	public void resetLaunchingActivity() {

		isLaunchingActivity = false;
	}

	public void launchActivity(Intent intent) {

		launchActivity(intent, -1);
	}

	public void launchActivity(Intent intent, int requestCode) {

		// Stays true after the launch until resetLaunchingActivity is called.
		isLaunchingActivity = true;

		// -1 means no result is wanted, so a caller passing -1 as its own request code also gets a
		// plain startActivity.
		if (requestCode == -1) {

			startActivity(intent);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}
}
