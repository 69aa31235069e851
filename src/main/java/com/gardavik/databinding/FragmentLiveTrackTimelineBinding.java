/*
 * Exposes the single RecyclerView rvTimeline of the fragment_live_track_timeline layout through a
 * typed binding object. The inflate overloads differ only in parent, attach flag and binding
 * component, and each ends in ViewDataBinding.inflateInternal with that layout. bind wraps a view
 * tree that has already been inflated.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

public abstract class FragmentLiveTrackTimelineBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvTimeline;

  /**
   * A subclass passes in the RecyclerView it found in the inflated tree, and the field holds that
   * reference for the life of the binding.
   */
  protected FragmentLiveTrackTimelineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvTimeline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvTimeline = rvTimeline;
  }

  @NonNull
  public static FragmentLiveTrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component DataBindingUtil currently holds, which is null unless one
    // was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveTrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLiveTrackTimelineBinding>inflateInternal(inflater, R.layout.fragment_live_track_timeline, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLiveTrackTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLiveTrackTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attach set to false, the inflater returns the tree detached and drops
    // the top view's XML layout params.
    return ViewDataBinding.<FragmentLiveTrackTimelineBinding>inflateInternal(inflater, R.layout.fragment_live_track_timeline, null, false, component);
  }

  public static FragmentLiveTrackTimelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLiveTrackTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this same layout, because the library picks the
    // binding class by layout id.
    return (FragmentLiveTrackTimelineBinding)bind(component, view, R.layout.fragment_live_track_timeline);
  }
}
