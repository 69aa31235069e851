/*
 * Gives typed access to thirteen views of the row_document layout: a MaterialButton, three
 * LinearLayouts, three ImageViews and six TextViews. It also offers static factories that inflate
 * the layout or bind to a view already inflated from it. A concrete subclass locates the views and
 * hands them to the constructor, which stores them in the public fields callers use. Overloads
 * without a component fall back to DataBindingUtil's default, and every overload uses
 * R.layout.row_document.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.gardavik.R;

public abstract class RowDocumentBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnChooseFile;

  /**
   * documentLayout, llChooseFile and uploadLayout are separate containers in the layout, each with
   * its own id.
   */
  @NonNull
  public final LinearLayout documentLayout;

  @NonNull
  public final ImageView downloadFile;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView info;

  @NonNull
  public final LinearLayout llChooseFile;

  @NonNull
  public final TextView revokeButton;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView submitButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView updatedBy;

  @NonNull
  public final LinearLayout uploadLayout;

  @NonNull
  public final ImageView viewFile;

  /**
   * Views arrive positionally. Six parameters are TextViews and three are ImageViews, so a swap
   * within either group would compile yet bind the wrong view. _localFieldCount is the number of
   * observable fields watched.
   */
  protected RowDocumentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnChooseFile, LinearLayout documentLayout, ImageView downloadFile,
      TextView fileName, ImageView info, LinearLayout llChooseFile, TextView revokeButton,
      TextView status, TextView submitButton, TextView textView, TextView updatedBy,
      LinearLayout uploadLayout, ImageView viewFile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnChooseFile = btnChooseFile;
    this.documentLayout = documentLayout;
    this.downloadFile = downloadFile;
    this.fileName = fileName;
    this.info = info;
    this.llChooseFile = llChooseFile;
    this.revokeButton = revokeButton;
    this.status = status;
    this.submitButton = submitButton;
    this.textView = textView;
    this.updatedBy = updatedBy;
    this.uploadLayout = uploadLayout;
    this.viewFile = viewFile;
  }

  @NonNull
  public static RowDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; when attachToRoot is false, root only supplies layout
    // parameters, and the caller adds the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowDocumentBinding>inflateInternal(inflater, R.layout.row_document, root, attachToRoot, component);
  }

  @NonNull
  public static RowDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout_ attributes have no container to
    // apply to.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses the same layout id as the overload with a parent, passing null and false for root and
    // attachToRoot.
    return ViewDataBinding.<RowDocumentBinding>inflateInternal(inflater, R.layout.row_document, null, false, component);
  }

  public static RowDocumentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowDocumentBinding bind(@NonNull View view, @Nullable Object component) {
    // Succeeds only when view is the root of an inflated row_document layout.
    return (RowDocumentBinding)bind(component, view, R.layout.row_document);
  }
}
