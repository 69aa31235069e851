package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.gardavik.R;

/**
 * Views of layout/activity_file_attachment.xml, one field per view with an id. Written by hand in
 * the shape the data-binding compiler gives; the compiler is not run in this build.
 */
public abstract class ActivityFileAttachmentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialCardView mcvFilesView;

  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvAddImg;

  @NonNull
  public final TextView tvToolbarTitle;

  @NonNull
  public final RecyclerView uploadFilesRecyclerView;

  protected ActivityFileAttachmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnDelete, MaterialCardView mcvFilesView,
      MaterialButton submit, Toolbar toolbar, TextView tvAddImg, TextView tvToolbarTitle,
      RecyclerView uploadFilesRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.mcvFilesView = mcvFilesView;
    this.submit = submit;
    this.toolbar = toolbar;
    this.tvAddImg = tvAddImg;
    this.tvToolbarTitle = tvToolbarTitle;
    this.uploadFilesRecyclerView = uploadFilesRecyclerView;
  }

  @NonNull
  public static ActivityFileAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFileAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityFileAttachmentBinding>inflateInternal(inflater, R.layout.activity_file_attachment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFileAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFileAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityFileAttachmentBinding>inflateInternal(inflater, R.layout.activity_file_attachment, null, false, component);
  }

  public static ActivityFileAttachmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFileAttachmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityFileAttachmentBinding)bind(component, view, R.layout.activity_file_attachment);
  }
}
