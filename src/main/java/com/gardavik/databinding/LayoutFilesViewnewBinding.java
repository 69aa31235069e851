/*
 * Gives typed access to the views of layout_files_viewnew: the MaterialCardView mcvFilesView,
 * three MaterialButtons (btnDelete, btnViewFiles, btnViewSfiles) and the plain View
 * sepFileActions. You get an instance from one of the inflate overloads or by calling bind on an
 * existing view. Each route passes the same layout constant to ViewDataBinding, and a subclass
 * supplies the found views through the protected constructor.
 */
package com.gardavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.gardavik.R;

public abstract class LayoutFilesViewnewBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnViewFiles;

  @NonNull
  public final MaterialButton btnViewSfiles;

  @NonNull
  public final MaterialCardView mcvFilesView;

  /**
   * Typed only as View, so any view class in the layout can fill it. Code that needs a specific
   * subclass must cast.
   */
  @NonNull
  public final View sepFileActions;

  /**
   * Parameters come in alphabetical order of field name. The subclass must pass its three
   * MaterialButtons in exactly this order, because matching types cannot reveal a swap.
   */
  protected LayoutFilesViewnewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnDelete, MaterialButton btnViewFiles, MaterialButton btnViewSfiles,
      MaterialCardView mcvFilesView, View sepFileActions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDelete = btnDelete;
    this.btnViewFiles = btnViewFiles;
    this.btnViewSfiles = btnViewSfiles;
    this.mcvFilesView = mcvFilesView;
    this.sepFileActions = sepFileActions;
  }

  @NonNull
  public static LayoutFilesViewnewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which may be null if none was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFilesViewnewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutFilesViewnewBinding>inflateInternal(inflater, R.layout.layout_files_viewnew, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutFilesViewnewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutFilesViewnewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the card's XML layout params are dropped until a caller sets them on
    // insertion.
    return ViewDataBinding.<LayoutFilesViewnewBinding>inflateInternal(inflater, R.layout.layout_files_viewnew, null, false, component);
  }

  public static LayoutFilesViewnewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutFilesViewnewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from layout_files_viewnew.
    return (LayoutFilesViewnewBinding)bind(component, view, R.layout.layout_files_viewnew);
  }
}
