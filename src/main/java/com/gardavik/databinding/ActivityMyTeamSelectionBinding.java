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
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

/**
 * Views of layout/activity_my_team_selection.xml, one field per view with an id. Written by hand in
 * the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivityMyTeamSelectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final RecyclerView myteamRecList;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Spinner spinnerFamilyType;

  @NonNull
  public final TextView tvCalenderFilter;

  @NonNull
  public final TextView tvToolbarTitle;

  protected ActivityMyTeamSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivToolbarBackIcon, RecyclerView myteamRecList,
      LinearLayout root, Spinner spinnerFamilyType, TextView tvCalenderFilter,
      TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.myteamRecList = myteamRecList;
    this.root = root;
    this.spinnerFamilyType = spinnerFamilyType;
    this.tvCalenderFilter = tvCalenderFilter;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @NonNull
  public static ActivityMyTeamSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTeamSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMyTeamSelectionBinding>inflateInternal(inflater, R.layout.activity_my_team_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMyTeamSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyTeamSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMyTeamSelectionBinding>inflateInternal(inflater, R.layout.activity_my_team_selection, null, false, component);
  }

  public static ActivityMyTeamSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyTeamSelectionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMyTeamSelectionBinding)bind(component, view, R.layout.activity_my_team_selection);
  }
}
