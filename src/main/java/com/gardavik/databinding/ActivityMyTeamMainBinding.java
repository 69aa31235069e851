package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.gardavik.R;

/**
 * Views of layout/activity_my_team_main.xml, one field per view with an id. Written by hand in the
 * shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivityMyTeamMainBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Spinner spinnerFamilyType;

  @NonNull
  public final ViewPager2 teamDetailViewPager;

  @NonNull
  public final TextView tvCalenderFilter;

  @NonNull
  public final TextView tvToolbarTitle;

  protected ActivityMyTeamMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivToolbarBackIcon, LinearLayout root, Spinner spinnerFamilyType,
      ViewPager2 teamDetailViewPager, TextView tvCalenderFilter, TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.root = root;
    this.spinnerFamilyType = spinnerFamilyType;
    this.teamDetailViewPager = teamDetailViewPager;
    this.tvCalenderFilter = tvCalenderFilter;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @NonNull
  public static ActivityMyTeamMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTeamMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyTeamMainBinding>inflateInternal(inflater, R.layout.activity_my_team_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyTeamMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTeamMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyTeamMainBinding>inflateInternal(inflater, R.layout.activity_my_team_main, null, false, component);
  }

  public static ActivityMyTeamMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyTeamMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyTeamMainBinding)bind(component, view, R.layout.activity_my_team_main);
  }
}
