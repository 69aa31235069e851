/*
 * Gives typed access to the five views of the document management screen: the toolbar, its back
 * icon and title, the document RecyclerView and the root LinearLayout. It also provides static
 * ways to create or attach the binding. The inflate and bind overloads without a component pass
 * DataBindingUtil's default to their deprecated counterparts. Those counterparts do the work
 * through inflateInternal or bind with the activity_manage_document layout. A subclass supplies
 * the views once through the protected constructor.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;

public abstract class ActivityManageDocumentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivToolbarBackIcon;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rvDocList;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvToolbarTitle;

  /**
   * Views are stored in the order received, and every field is final. The subclass must therefore
   * pass the right view for each parameter, because there is no later chance to correct it.
   */
  protected ActivityManageDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivToolbarBackIcon, LinearLayout root, RecyclerView rvDocList, Toolbar toolbar,
      TextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivToolbarBackIcon = ivToolbarBackIcon;
    this.root = root;
    this.rvDocList = rvDocList;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  /**
   * When attachToRoot is false, root is used only to build layout parameters for the inflated
   * view, following the LayoutInflater contract.
   */
  @NonNull
  public static ActivityManageDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManageDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityManageDocumentBinding>inflateInternal(inflater, R.layout.activity_manage_document, root, attachToRoot, component);
  }

  /**
   * Passes null as the parent and false for attaching, so the caller gets a detached view tree.
   */
  @NonNull
  public static ActivityManageDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityManageDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityManageDocumentBinding>inflateInternal(inflater, R.layout.activity_manage_document, null, false, component);
  }

  /**
   * Attaches to an existing view from this layout rather than inflating again.
   */
  public static ActivityManageDocumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityManageDocumentBinding bind(@NonNull View view, @Nullable Object component) {
    // If the binding found is of another class, the cast throws ClassCastException.
    return (ActivityManageDocumentBinding)bind(component, view, R.layout.activity_manage_document);
  }
}
