/*
 * Builds and shows the app's dialogs, toasts and overlay windows through static helpers. Most
 * public methods only pick a type code, an icon, labels and callbacks, then pass them to the
 * nine-argument showInfoDialog, which inflates one shared layout and sets the title and button
 * labels from the type code. The static infoDialog field holds the latest tracked dialog; button
 * handlers and dismiss listeners set it back to null, and showHrmInfoDialog refuses to open while
 * it is set. After showing, most dialogs are stretched to the display width by
 * resizeDialogToMatchWindow, which needs the dialog's window to exist.
 */
package com.gardavik.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gardavik.R;
import com.gardavik.listeners.OnDepartmentSelectedListener;
import com.gardavik.listeners.OnFileSourceChoiceListener;
import com.gardavik.listeners.OnRatingClickListener;
import com.gardavik.models.ChoiceModel;
import com.gardavik.models.enums.DepartmentModel;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Only static helpers live here; the private constructor stops instances from being made.
 */
public final class DialogUtils {

    public static final String TAG = "DialogUtils";
    /**
     * Shared by showInfoDialog, showExceptionDialog, showAttendanceSuccessDialog and
     * showHrmInfoDialog; each new show overwrites it, and the button handlers read it at click
     * time.
     */
    private static AlertDialog infoDialog;
    /**
     * Set only by showTaskRatingDialog and read by that dialog's submit and cross handlers;
     * nothing here sets it back to null, so the next call overwrites it.
     */
    private static Dialog ratingDialog;

    private DialogUtils() {
    }

    //region Common Dialogs
    public static void showLogoutDialog(Context context, final Runnable yes) {
        // Type 21 labels the positive button as logout and adds a Cancel button that only
        // dismisses; the five-argument chain makes it non-cancelable, so back or an outside touch
        // does not close it.
        showInfoDialog(context, 21, "You're going to logout of this app." + "\n" + context.getResources().getString(R.string.data_loss_alert), R.drawable.info_logout, yes);
    }

    public static void showDeleteDialog(Context context, Runnable yes) {
        // Type 20 gives Yes and No labels and a cancelable dialog; with no cancel callback the No
        // button just dismisses.
        showYouSureDialog(context, "You're going to delete this.", R.drawable.delete_blue_48, yes, null);
    }

    public static void showDeleteDialog(Context context, Runnable yes, Runnable cancel) {
        // Same as the two-argument overload, except cancel runs when No is tapped, before the
        // dialog is dismissed.
        showYouSureDialog(context, "You're going to delete this.", R.drawable.delete_blue_48, yes, cancel);
    }

    public static void showHeyDialog(Context context, String info) {
        // Type 19 shows the hey title and a single OK button that only dismisses; the dialog is
        // non-cancelable.
        showInfoDialog(context, 19, info, R.drawable.info_warning, null);
    }

    public static void showHeyDialog(Context context, String info, Runnable ok) {
        // ok runs after the dialog is dismissed, so it may open another info dialog.
        showInfoDialog(context, 19, info, R.drawable.info_warning, ok);
    }

    public static void showHeyDialog(Context context, String info, Runnable ok, Runnable cancel) {
        // Type 19 sets no negative label on its own, so passing the Cancel string is what makes
        // the second button appear; the null pText is replaced by OK in the switch.
        showInfoDialog(context, false, 19, info, R.drawable.info_warning, null, ok, context.getString(R.string.cancel), cancel);
    }

    public static void showHeyNonCancelableDialog(Context context, String info, Runnable ok) {
        // Reaches the builder with the same arguments as showHeyDialog(context, info, ok): both
        // pass cancel false and no negative callback.
        showInfoDialog(context, false, 19, info, R.drawable.info_warning, ok, null);
    }

    public static void showAddFormToast(Context context) {

        // The toast texts here are fixed English strings, not string resources.
        Toast.makeText(context, "You've One New Form Added", Toast.LENGTH_SHORT).show();

    }

    public static void showLockedToast(Context context) {

        Toast.makeText(context, "IT Declaration Locked ", Toast.LENGTH_SHORT).show();

    }

    public static void showproofLockedToast(Context context) {

        Toast.makeText(context, "IT Proof Declaration Locked ", Toast.LENGTH_SHORT).show();

    }

    public static void showFailureDialog(Context context, String info) {
        // Type 17 uses the sorry title and an OK button that only dismisses.
        showInfoDialog(context, 17, info, R.drawable.info_sorry, null);
    }
    public static void showFailureWithCancellableDialog(Context context, String info,boolean isCancellable) {
        // isCancellable becomes the builder's cancel flag, so true lets back or an outside touch
        // close it.
        showCancellableInfoDialog(context, 17, info, R.drawable.info_sorry, null,isCancellable);
    }
    public static void showLoginFailureDialog(Context context, String info,boolean isCancellable) {
        // Follows the same path as showFailureWithCancellableDialog, only through a different
        // private overload.
        showInfoDialog(context, 17, info, R.drawable.info_sorry, null,isCancellable);
    }

    public static void showFailureDialog(Context context, String info, Runnable ok) {
        // ok runs after the dismiss when OK is tapped; back cannot skip it because the dialog is
        // non-cancelable.
        showInfoDialog(context, 17, info, R.drawable.info_sorry, ok);
    }

    public static void showFailureDialog(Context context, String info, @DrawableRes int drawable, Runnable ok) {
        // Type 16 sets the oops title while keeping the caller's icon.
        showInfoDialog(context, 16, info, drawable, ok);
    }

    /**
     * With negativeReq the dialog is non-cancelable and shows a Cancel button, and exit becomes
     * the negative callback.
     */
    public static void showFailureDialog(Context context, boolean negativeReq, String info, Runnable exit) {
        // The null pText is turned into OK by type 17, so in the negativeReq case the OK button
        // only dismisses and only Cancel runs exit.
        if (negativeReq)
            showInfoDialog(context, false, 17, info, R.drawable.info_sorry, null, null, context.getString(R.string.cancel), exit);
        else
            showInfoDialog(context, 17, info, R.drawable.info_sorry, exit);
    }

    public static void showSuccessDialog(Context context, String info, Runnable exit) {
        // Type 18 shows the cheers title; exit runs after the dismiss when OK is tapped.
        showInfoDialog(context, 18, info, R.drawable.info_cheers, exit);
    }
    public static void showSuccessForLeaveDialog(Context context, String info, Runnable exit) {
        // Type 24 uses the success title instead of cheers; everything else matches
        // showSuccessDialog.
        showInfoDialog(context, 24, info, R.drawable.info_cheers, exit);
    }

    public static void showSuccessDialog(Context context, boolean negativeReq, String info, Runnable exit) {
        // negativeReq is passed as the cancel flag: true makes the dialog cancelable by back or an
        // outside touch and adds no negative button.
        showInfoDialog(context, negativeReq, 18, info, R.drawable.info_cheers, exit, null);
    }

    public static void showYouSureDialog(Context context, String info, Runnable yes, Runnable no) {
        // Type 20 overrides any labels with Yes and No; the dialog is cancelable, and cancelling
        // it that way runs neither yes nor no.
        showInfoDialog(context, true, 20, info, R.drawable.baseline_help_outline_black_48, yes, no);
    }

    public static void showYouSureDialog(Context context, String info, @DrawableRes int drawable, Runnable yes, Runnable no) {
        // Same as the four-argument overload but with the caller's icon.
        showInfoDialog(context, true, 20, info, drawable, yes, no);
    }

    public static void showUpdateApp(final Context context, String playstoreVersion) {

        // forceExit false leaves the update dialog cancelable.
        showUpdateApp(context, playstoreVersion, false);
    }

    public static void showUpdateApp(final Context context, String playstoreVersion, boolean forceExit) {

        // Returns without showing anything when StringUtils.isUpdateAvailable returns false.
        if (!StringUtils.isUpdateAvailable(context, playstoreVersion))
            return;
        // !forceExit becomes the cancel flag, so forceExit true blocks back and outside touches,
        // although the Update button still dismisses. With version "1.4.2" the message ends in a
        // new line followed by "Update: v1.4.2".
        showInfoDialog(context, !forceExit, 22, context.getString(R.string.app_update_msg) + "\nUpdate: v" + playstoreVersion, R.drawable.info_update, () -> {

            final String appPackageName = context.getPackageName();
            try {
                // The market: link opens the store app; when no activity handles it,
                // ActivityNotFoundException is caught and the https store page is opened instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                // This runs later, in the click listener, so an exception thrown here is outside
                // the try in showInfoDialog.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }, null);
    }

    public static void showForceUpdateApp(Context context) {

        // Unlike showUpdateApp, there is no version check and no version in the message; the
        // dialog is always shown and cannot be cancelled.
        showInfoDialog(context, false, 22, context.getString(R.string.app_update_msg), R.drawable.info_update, () -> {

            final String appPackageName = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }, null);
    }

    public static void showCustomDialog(Context context, String info) {
        // Type 23 sets only the title, so the label "Ok" passed here is used as it stands; with no
        // callbacks the button only dismisses.
        showInfoDialog(context, false, 23, info, R.drawable.info_warning, "Ok", null, null, null);
    }

    public static void showCustomDialog(Context context, String info, String pText, Runnable pRun, String nText, Runnable nRun) {
        // Type 23 keeps both caller labels; a null nText hides the negative button.
        showInfoDialog(context, false, 23, info, R.drawable.info_warning, pText, pRun, nText, nRun);
    }

    private static void showInfoDialog(Context context, int infoConst, String infoTxt, @DrawableRes int infoDrawable, Runnable pRun) {
        // Fixes cancel to false; most public helpers go through this overload.
        showInfoDialog(context, false, infoConst, infoTxt, infoDrawable, pRun, null);
    }
    private static void showCancellableInfoDialog(Context context, int infoConst, String infoTxt, @DrawableRes int infoDrawable, Runnable pRun, boolean isCancellable) {
        // Behaves the same as the six-argument showInfoDialog below; the two differ only in name
        // and parameter order.
        showInfoDialog(context, isCancellable, infoConst, infoTxt, infoDrawable, pRun, null);
    }
    private static void showInfoDialog(Context context, int infoConst, String infoTxt, @DrawableRes int infoDrawable, Runnable pRun,boolean isCancellable) {
        showInfoDialog(context, isCancellable, infoConst, infoTxt, infoDrawable, pRun, null);
    }

    private static void showInfoDialog(final Context context, boolean cancel, int infoConst, String info, @DrawableRes int drawable, Runnable pRun, Runnable nRun) {
        // Passes null labels so the type switch in the main overload chooses them.
        showInfoDialog(context, cancel, infoConst, info, drawable, null, pRun, null, nRun);
    }

    /**
     * Every other info overload ends here. The switch can overwrite pText and nText, so for types
     * 16 to 22 and 24 a caller's pText has no effect, and for 20 and 21 neither has nText. Any
     * failure while building is caught and printed; nothing is shown and no callback runs.
     */
    private static void showInfoDialog(Context context, boolean cancel, int infoConst, String infoTxt, @DrawableRes int drawable, String pText, Runnable pRun, String nText, Runnable nRun) {
        try {

            // **** Create modal

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            // Inflating with a null parent skips the root's layout parameters; the builder then
            // hosts the view as the dialog content.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_information, null);
            builder.setView(view);

            // **** Init widgets

            ImageView ivInfo = view.findViewById(R.id.iv_info_icon);

            TextView tvInfoTitle = view.findViewById(R.id.tv_info_title);
            TextView tvInfoMessage = view.findViewById(R.id.tv_info_message);

            MaterialButton btnPos = view.findViewById(R.id.btn_positive);
            MaterialButton btnNeg = view.findViewById(R.id.btn_negative);

            // **** Configure content for type
            // Types: 16 oops, 17 sorry, 18 cheers, 19 hey, 20 you sure, 21 logout, 22 update, 23 custom, 24 success

            switch (infoConst) {

                // Type 23 sets only the title and keeps whatever pText and nText the caller
                // passed.
                case 23:
                    tvInfoTitle.setText(context.getString(R.string.hey));
                    break;

                // default sits among the cases, but every case ends with break, so its place
                // changes nothing; an unknown code keeps the layout's title and the caller's
                // labels.
                default:
                    break;

                case 16:
                    tvInfoTitle.setText(context.getString(R.string.oops));
                    // For the OK-style types the caller's pText is always replaced, and nText
                    // stays as passed, which is how showHeyDialog with a cancel callback still
                    // gets a Cancel button.
                    pText = context.getString(R.string.ok);
                    break;

                case 17:
                    tvInfoTitle.setText(context.getString(R.string.sorry));
                    pText = context.getString(R.string.ok);
                    break;

                case 24:
                    tvInfoTitle.setText(context.getString(R.string.success));
                    pText = context.getString(R.string.ok);
                    break;

                case 18:
                    tvInfoTitle.setText(context.getString(R.string.cheers));
                    pText = context.getString(R.string.ok);
                    break;

                case 19:
                    tvInfoTitle.setText(context.getString(R.string.hey));
                    pText = context.getString(R.string.ok);
                    break;

                // Only types 20 and 21 set nText. Other types hide the negative button unless the
                // caller passes nText.
                case 20:
                    tvInfoTitle.setText(context.getString(R.string.hey_you_sure));
                    pText = context.getString(R.string.yes_im);
                    nText = context.getString(R.string.no_cancel);
                    break;

                case 21:
                    tvInfoTitle.setText(context.getString(R.string.hey));
                    pText = context.getString(R.string.logout);
                    nText = context.getString(R.string.cancel);
                    break;

                case 22:
                    tvInfoTitle.setText(context.getString(R.string.update_available));
                    // Type 22 sets only the positive label, so the negative button stays hidden
                    // unless the caller gives nText.
                    pText = context.getString(R.string.update);
                    break;
            }

            // **** Configure

            builder.setCancelable(cancel);

            tvInfoMessage.setText(infoTxt);
            ivInfo.setImageResource(drawable);

            // A null pText here gives the positive button no text; the OK-style types and
            // showCustomDialog avoid this by setting a label.
            btnPos.setText(pText);
            // The dismiss runs before the callback, so a callback that shows another info dialog
            // keeps that new dialog open.
            btnPos.setOnClickListener(v -> {
                if (infoDialog != null) {
                    infoDialog.dismiss();
                    infoDialog = null;
                }
                if (pRun != null) pRun.run();
            });

            // A null nText hides the negative button, so nRun is then never reachable.
            if (nText != null) {
                btnNeg.setText(nText);
                btnNeg.setOnClickListener(v -> {
                    // nRun runs before the dismiss here, the reverse of the positive button's
                    // order.
                    if (nRun != null) nRun.run();
                    if (infoDialog != null) {
                        infoDialog.dismiss();
                        infoDialog = null;
                    }
                });
            } else ViewUtils.hideViews(btnNeg);

            // **** Show

            infoDialog = builder.create();
            // Clears the field only if it still points to this dialog, so dismissing an older
            // dialog does not drop the reference to a newer one.
            infoDialog.setOnDismissListener(d -> { if (infoDialog == d) infoDialog = null; });
            infoDialog.show();

            // Runs after show, once the window exists, and widens it to the full display width
            // with wrapped height.
            resizeDialogToMatchWindow(context, infoDialog);

        } catch (Exception e) {
            // Errors are only printed, so callers get no signal that the dialog failed to appear.
            e.printStackTrace();
        }
    }

    /**
     * Cancelable dialog with two buttons: the positive one runs gotoWeb and then dismisses, the
     * negative one only dismisses.
     */
    public static void showExceptionDialog(Context context, String info, Runnable gotoWeb) {
        try {

            // **** Create modal

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_exception, null);
            builder.setView(view);

            // **** Configure

            builder.setCancelable(true);

            TextView tvMessage = view.findViewById(R.id.tv_info_message);
            // The third argument is a fallback text handed to StringUtils.setText together with
            // info.
            StringUtils.setText(tvMessage, info, "Some exception occurred. Please visit website for this.");

            view.findViewById(R.id.btn_positive).setOnClickListener(v -> {
                // gotoWeb runs before the dismiss, so it sees this dialog still tracked in
                // infoDialog.
                if (gotoWeb != null) gotoWeb.run();
                if (infoDialog != null) {
                    infoDialog.dismiss();
                    infoDialog = null;
                }
            });

            view.findViewById(R.id.btn_negative).setOnClickListener(v -> {
                if (infoDialog != null) {
                    infoDialog.dismiss();
                    infoDialog = null;
                }
            });

            // **** Show

            infoDialog = builder.create();
            infoDialog.setOnDismissListener(d -> { if (infoDialog == d) infoDialog = null; });
            infoDialog.show();

            resizeDialogToMatchWindow(context, infoDialog);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region File Source Related
    public static void showFileSourceDialog(Context context, final OnFileSourceChoiceListener listener, boolean cloudVisibility) {

        // A plain Dialog, not tracked in infoDialog, so it neither blocks nor is closed by the
        // other helpers.
        final Dialog dialog = new Dialog(context, R.style.MaterialDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_file_source);

        dialog.findViewById(R.id.view_camera).setOnClickListener(v -> {
            // Each option reports to the listener first and then closes the dialog; a null
            // listener means the tap only closes it.
            if (listener != null) listener.onCameraChosen();
            dialog.dismiss();
        });

        dialog.findViewById(R.id.view_gallery).setOnClickListener(v -> {
            if (listener != null) listener.onGalleryChosen();
            dialog.dismiss();
        });

        // Hiding the file manager row with GONE leaves its listener attached, but a gone view
        // takes no taps.
        if (!cloudVisibility)
            dialog.findViewById(R.id.view_file_manager).setVisibility(View.GONE);

        dialog.findViewById(R.id.view_file_manager).setOnClickListener(v -> {
            if (listener != null) listener.onFileManagerChosen();
            dialog.dismiss();
        });

        dialog.setCancelable(true);
        dialog.show();

        // Transparent background
        if (dialog.getWindow() != null) {
            // A transparent window background means only the layout's own background is drawn.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        resizeDialogToMatchWindow(context, dialog);
    }
    //endregion

    public static void showSelectDepartmentDialog(final Activity context,final ArrayList<DepartmentModel> departments, final OnDepartmentSelectedListener onDepartmentSelectedListener) {

        try {
            final Dialog dialog = new Dialog(context, R.style.MaterialDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_select_department);

            RadioGroup radio_group = dialog.findViewById(R.id.rd_department);

            int departmentCount = departments.size();
            for (int i=0;i<departmentCount; i++){
                DepartmentModel singleDepartment = departments.get(i);
                // New layout parameters for each button; margins are raw pixels, 12 left and right
                // and 6 top and bottom, not scaled for screen density.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(12, 6, 12, 6);
                RadioButton rdbtn = new RadioButton(context);
                rdbtn.setLayoutParams(params);
                rdbtn.setText(singleDepartment.getDeptName());
                // The view id is the department id, which the check listener maps back to the
                // model; with duplicate ids the first department in list order wins.
                rdbtn.setId(singleDepartment.getDeptId());
                // setTextSize with a single argument uses sp units.
                rdbtn.setTextSize(14);
                rdbtn.setTextColor(context.getResources().getColor(R.color.colorBlack));
                radio_group.addView(rdbtn);
            }

            // i is the id of the newly checked button; every change of selection reports the
            // matching department, so onChanged can fire many times before Done.
            radio_group.setOnCheckedChangeListener((radioGroup, i) -> {

                for (int j=0; j<departments.size(); j++){
                    DepartmentModel singleDepartment = departments.get(j);
                    if (singleDepartment.getDeptId() == i){
                        if (onDepartmentSelectedListener != null) onDepartmentSelectedListener.onChanged(departments.get(j));
                        break;
                    }
                }
            });

            dialog.findViewById(R.id.btn_done).setOnClickListener(v -> {
                if(onDepartmentSelectedListener!=null){
                    // onDone runs before the dismiss; the chosen department was already sent
                    // through onChanged.
                    onDepartmentSelectedListener.onDone();
                }
                dialog.dismiss();
            });

            dialog.setCancelable(true);
            dialog.show();

            resizeDialogToMatchWindow(context, dialog);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showChoices(Context context, ArrayList<ChoiceModel> choices) {

        // One label per choice, in list order, so the tap index which maps straight back to the
        // same ChoiceModel.
        int length = choices.size();
        CharSequence[] items = new CharSequence[length];
        for (int i = 0; i < length; i++) {
            items[i] = choices.get(i).getChoiceName();
        }

        AlertDialog choiceDialog = new MaterialAlertDialogBuilder(context)
                .setTitle("Choose Action")
                .setItems(items, (dialog, which) -> {
                    // The action runs before the dismiss; a choice with a null action throws here
                    // when tapped.
                    choices.get(which).getChoiceAction().run();
                    dialog.dismiss();
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .setCancelable(true)
                .create();
        choiceDialog.show();

        resizeDialogToMatchWindow(context, choiceDialog);
    }

    //region Supporters
    public static void resizeDialogToMatchWindow(Context context, Dialog dialog) {

        // Multiplying by 1.0 keeps the full width, for example 1080 px stays 1080; height wraps
        // the content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 1.0);
        // requireNonNull throws NullPointerException if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void showAlert(Context context, String msg) {
        // A standard message dialog whose OK only dismisses; it is neither tracked nor resized,
        // and errors are printed.
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setTitle(context.getResources().getString(R.string.str_dialog_title));
            builder.setMessage(msg);
            builder.setPositiveButton(context.getString(R.string.ok), (dialogInterface, i) -> dialogInterface.dismiss());
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showDownloadedAlert(Context context, String msg, Runnable yes, Runnable no) {
        try {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setTitle(context.getResources().getString(R.string.downloaded));
            builder.setMessage(msg);
            // AlertDialog buttons dismiss the dialog on their own after these handlers run, so
            // neither callback has to close it.
            builder.setPositiveButton(context.getString(R.string.ok), (dialogInterface, i) -> {
                if (yes != null) {
                    yes.run();
                }
            });
            builder.setNegativeButton(context.getString(R.string.cancel), (dialogInterface, i) -> {
                if (no != null) {
                    no.run();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown through infoDialog, so while it stays open showHrmInfoDialog does nothing.
     */
    public static void showAttendanceSuccessDialog(Context context, String msg, Runnable exit) {
        try {

            // **** Create modal

            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.layout_success, null);
            builder.setView(view);

            // **** Configure

            builder.setCancelable(true);

            // With a null msg the layout's own message text stays.
            if (msg != null) {
                TextView tvMessage = view.findViewById(R.id.tv_info_message);
                tvMessage.setText(msg);
            }

            view.findViewById(R.id.btn_ok).setOnClickListener(v -> {
                // The OK handler dismisses, runs exit and then clears the field; no dismiss
                // listener is attached here.
                if (infoDialog != null) {
                    infoDialog.dismiss();
                    exit.run();
                    infoDialog = null;
                }
            });

            // **** Show

            infoDialog = builder.create();
            // Overrides the builder's cancelable true, so only the OK button closes this dialog.
            infoDialog.setCancelable(false);
            infoDialog.show();

            resizeDialogToMatchWindow(context, infoDialog);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showODConfirmationDialog(Context context, String title, String msg, String square_string, Runnable yes, String round_string, Runnable no, boolean cancel) {
        // Logs and then opens the HRM dialog with the close icon shown and the info icon hidden.
        Log.i("dialog", "opened");
        showHrmInfoDialog(context, title, msg, square_string, yes, round_string, no, cancel, true, true, false,R.drawable.info_warning);
    }

    public static void showHrmInfoDialog(Context context, String title, String msg, String square_string, Runnable yes, boolean cancel, boolean showCloseIcon) {
        // Single-button HRM dialog: the null round text hides the whole negative container.
        showHrmInfoDialog(context, title, msg, square_string, yes, null, null, cancel, showCloseIcon, false, false, R.drawable.info_warning);
    }

    public static void showHrmSuccessDialog(Context context, String title, String msg, String square_string, Runnable yes, boolean cancel, boolean isChangeInfoIcon, int res) {
        // When isChangeInfoIcon is true, res replaces the info icon; no close icon and no negative
        // button.
        showHrmInfoDialog(context, title, msg, square_string, yes, null, null, cancel, false,  false, isChangeInfoIcon, res);
    }

    public static void showHrmConfirmationDialog(Context context, String title, String msg, String square_string, Runnable yes, String round_string, Runnable no, boolean cancel) {
        // Two-button HRM dialog with the info icon hidden and no close icon.
        showHrmInfoDialog(context, title, msg, square_string, yes, round_string, no, cancel, false, true, false, R.drawable.info_warning);
    }


    /**
     * Builds the HRM-style dialog; square_string and round_string set the positive and negative
     * labels, and a null label hides that button.
     */
    public static void showHrmInfoDialog(Context context, String title, String msg, String square_string, Runnable yes, String round_string, Runnable no, boolean cancel, boolean showCloseIcon, boolean hideInfoIcon, boolean isChangeInfoIcon, int res) {
        // While any tracked dialog is set in infoDialog, including one from showInfoDialog, this
        // call shows nothing and reports nothing.
        if (infoDialog == null) {
            try {

                // **** Create modal
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
                View view = LayoutInflater.from(context).inflate(R.layout.layout_information_hrm, null);
                builder.setView(view);

                // **** Configure
                builder.setCancelable(cancel);
                if (!showCloseIcon) {
                    view.findViewById(R.id.iv_close).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.iv_close).setVisibility(View.VISIBLE);
                }

                // The icon is replaced before the hide check, so hideInfoIcon true still hides
                // even a custom icon.
                if (isChangeInfoIcon)
                    ((ImageView) view.findViewById(R.id.iv_info_icon)).setImageResource(res);

                if (hideInfoIcon) {

                    view.findViewById(R.id.iv_info_icon).setVisibility(View.GONE);

                } else {

                    view.findViewById(R.id.iv_info_icon).setVisibility(View.VISIBLE);
                }

                // Null title or msg keeps the layout's own text.
                if (title != null) {
                    TextView tvTitle = view.findViewById(R.id.tv_info_title);
                    tvTitle.setText(title);
                }

                if (msg != null) {
                    TextView tvMessage = view.findViewById(R.id.tv_info_message);
                    tvMessage.setText(msg);
                }

                MaterialButton button = view.findViewById(R.id.btn_positive);
                MaterialButton button2 = view.findViewById(R.id.btn_negative);

                if (square_string != null) {
                    button.setText(square_string);
                    button.setOnClickListener(v -> {
                        if (infoDialog != null) {
                            // Dismisses and clears the field before running yes, so a callback
                            // can open another dialog.
                            infoDialog.dismiss();
                            infoDialog = null;
                            if (yes != null) yes.run();
                        }
                    });
                } else {
                    // Without a positive label the button is hidden and yes can never run.
                    ViewUtils.hideViews(button);
                }

                if (round_string != null) {
                    // With two buttons the positive text is recoloured to the primary colour.
                    button.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    button2.setText(round_string);
                    button2.setOnClickListener(v -> {
                        if (infoDialog != null) {
                            infoDialog.dismiss();
                            // no runs after the dismiss but before the field is cleared, the
                            // reverse of the positive button's order.
                            if (no != null) no.run();
                            infoDialog = null;
                        }
                    });
                } else {
                    // The whole negative container is hidden, not just the button.
                    ViewUtils.hideViews(view.findViewById(R.id.ll_action_negative_cont));
                }

                // The close icon dismisses and clears the field without running yes or no.
                view.findViewById(R.id.iv_close).setOnClickListener(v -> {
                    if (infoDialog != null) {
                        infoDialog.dismiss();
                    }
                    infoDialog = null;
                });

                // **** Show
                infoDialog = builder.create();
                infoDialog.setOnDismissListener(d -> { if (infoDialog == d) infoDialog = null; });
                // Repeats the builder's setting on the created dialog; both use the caller's
                // cancel flag.
                infoDialog.setCancelable(cancel);
                infoDialog.show();
                resizeDialogToMatchWindow(context, infoDialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showSystemAlert(Context context, String msg, Runnable yes) {
        // Not tracked or resized; the overlay window type lets it appear outside an activity,
        // which needs the draw-over-other-apps permission.
        AlertDialog alertDialog = new MaterialAlertDialogBuilder(context)
                .setTitle("Hey!")
                .setMessage(msg)
                .setPositiveButton("Ok", (dialog, which) -> {
                    if (yes != null) yes.run();
                    dialog.dismiss();
                })
                .create();
        // TYPE_APPLICATION_OVERLAY is required from Android O on; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }
        alertDialog.show();
    }

    public static void showDialogOverAnything(Context context, String info) {

        // Uses the application context, so the window is not tied to any activity and stays until
        // its button removes it.
        WindowManager WinMgr = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.gravity = Gravity.CENTER;
        // The same overlay rule as showSystemAlert: TYPE_APPLICATION_OVERLAY from Android O on,
        // TYPE_SYSTEM_ALERT before it.
        wmlp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.alpha = 1.0f;
        wmlp.packageName = context.getPackageName();
        wmlp.buttonBrightness = 1f;
        wmlp.windowAnimations = android.R.style.Animation_Dialog;

        View dialog = android.view.View.inflate(context.getApplicationContext(), R.layout.layout_system_alert, null);

        TextView msg = dialog.findViewById(R.id.tv_info_message);
        msg.setText(info);

        Button closeButton = dialog.findViewById(R.id.btn_positive);
        // Removes exactly the view added below; nothing else closes this window.
        closeButton.setOnClickListener(v -> WinMgr.removeView(dialog));

        WinMgr.addView(dialog, wmlp);
    }


    /**
     * Checks only the GPS provider; location from network sources counts as off here.
     */
    public static boolean checkLocation(Context context) {

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void showAlertMessageNoGps(Context context) {
        // Uses the plain AppCompat builder, unlike the Material dialogs above; it cannot be
        // cancelled, and No just closes it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        // Opens the system location settings screen; nothing here checks the
                        // result afterwards.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The rating dialog is kept in ratingDialog, not infoDialog, so it does not block
     * showHrmInfoDialog.
     */
    public static void showTaskRatingDialog(Context context, OnRatingClickListener onRatingClickListener){
        try {

            // **** Create modal
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_task_rating, null);
            builder.setView(view);
            // **** Configure
            builder.setCancelable(true);
            RatingBar ratingBar = view.findViewById(R.id.task_ratingbar);
            view.findViewById(R.id.btn_submit).setOnClickListener(v -> {
                // The rating is read only on submit and is the RatingBar's current float value.
                float rating = ratingBar.getRating();
                final String TAG = "Rating";
                Log.d(TAG, rating + "");
                // The listener gets the rating before the dialog is dismissed.
                if (onRatingClickListener != null) onRatingClickListener.onRatingClick(rating);
                if (ratingDialog != null) {
                    ratingDialog.dismiss();
                }
            });
            // The cross closes the dialog without reporting a rating.
            view.findViewById(R.id.iv_cross).setOnClickListener(v -> {
                if (ratingDialog != null) {
                    ratingDialog.dismiss();
                }
            });
            // **** Show
            ratingDialog = builder.create();
            ratingDialog.show();
            DialogUtils.resizeDialogToMatchWindow(context, ratingDialog);
        }catch (Exception ex){
            // Errors are printed and no rating dialog is shown.
            ex.printStackTrace();
        }
    }
    //endregion
}
