/*
 * Binds a list of dashboard modules to rows in a RecyclerView and sends each tap to the screen or
 * dialog for that module. Each row shows the module's name and, when it has one, its icon. A tap
 * reads the row's module id and picks an action in a switch. Most ids start an activity; some show
 * a choice dialog, an alert or a toast. The attendance entry first checks the supervisor flag,
 * then location, then a stored pending-sync flag. The context must be a HomeActivity, because
 * clicks cast it to run the action and to log out.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.AddressBookActivity;
import com.gardavik.activities.HolidayListMainActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.ChangePasswordActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.hr.PaySlipActivity;
import com.gardavik.activities.hr.attendance.AttendanceMainActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.activities.hr.attendance.ViewAttendanceListActivity;
import com.gardavik.activities.hr.leave.HRNotificationActivity;
import com.gardavik.activities.hr.leave.HRRequestMainActivity;
import com.gardavik.activities.loan.LoanSelectionMainActivity;
import com.gardavik.activities.mess.MessAdminActivity;
import com.gardavik.activities.mess.MessUserActivity;
import com.gardavik.activities.myTeam.MyTeamSelectionActivity;
import com.gardavik.activities.odexpense.UserODSelectionActivity;
import com.gardavik.activities.planning.dpr.DprsActivity;
import com.gardavik.activities.pnm.services.ServicesActivity;
import com.gardavik.activities.pnm.state.StatesActivity;
import com.gardavik.activities.recruitment.CandidateTrackerActivity;
import com.gardavik.activities.reimbrusement.UserReimbursementActivity;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.activities.store.indent.IndentsActivity;
import com.gardavik.activities.store.mrn.SuppliersActivity;
import com.gardavik.activities.store.po.PosActivity;
import com.gardavik.activities.store.requisition.RequisitionsActivity;
import com.gardavik.activities.store.transfer.GatePassesActivity;
import com.gardavik.activities.store.transfer.TransfersActivity;
import com.gardavik.activities.store.trip.AddQRTripActivity;
import com.gardavik.activities.taskmanagement.TaskManagementMainActivity;
import com.gardavik.activities.tax.itDeclration.TaxActivity;
import com.gardavik.activities.weekOff.WeekOffMainSelectionActivity;
import com.gardavik.constants.App;
import com.gardavik.facerecognition.AdvancedAttendanceFaceRecognitionActivity;
import com.gardavik.models.ChoiceModel;
import com.gardavik.models.enums.ModuleModel;
import com.gardavik.models.mess.MessUserPermission;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.PreferenceUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;

/**
 * The adapter reads the module list both when binding rows and when handling clicks, so it and its
 * positions must stay in step.
 */
public class DashboardAdapterNew extends RecyclerView.Adapter<DashboardAdapterNew.DashboardViewHolder> {

    private Context context;
    /**
     * The adapter keeps the caller's list itself, so changes the caller makes are seen on the next
     * bind or click.
     */
    private ArrayList<ModuleModel> moduleModels;
    private boolean isTintColorEnable;
    private ArrayList<MessUserPermission> rolePermissionList;
    /**
     * When true, the attendance tile opens the supervisor attendance screen and skips the location
     * and pending-sync checks.
     */
    private boolean isSupervisorAttendancePermission;
    /**
     * Called only from the attendance tile, when a stored flag says an offline attendance has not
     * yet synced.
     */
    private OnPendingAttendanceListener onPendingAttendanceListener;

    public DashboardAdapterNew(Context context, ArrayList<ModuleModel> moduleModels, boolean isTintColorEnable,
                               ArrayList<MessUserPermission> rolePermissionList, boolean isSupervisorAttendancePermission,
                               OnPendingAttendanceListener onPendingAttendanceListener) {
        this.context = context;
        this.moduleModels = moduleModels;
        this.isTintColorEnable = isTintColorEnable;
        this.rolePermissionList = rolePermissionList;
        this.isSupervisorAttendancePermission = isSupervisorAttendancePermission;
        this.onPendingAttendanceListener = onPendingAttendanceListener;
    }

    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false, because the RecyclerView attaches the view
        // itself.
        return new DashboardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard, parent, false));
    }

    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so a bad module leaves that row
        // only partly filled and does not crash the list.
        try {
            Log.i(" AttendanceTAGG", moduleModels.toString());
            holder.tvTitle.setText(moduleModels.get(position).getModuleName());


            // A drawable of -1 marks a module without an icon; then the image view is not set at
            // all.
            if (moduleModels.get(position).getDrawable() != -1) {
                Log.i("Tagghere", moduleModels.get(position).getModuleName());
                holder.ivNavIcon.setImageResource(moduleModels.get(position).getDrawable());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the module list's size, so an empty list shows no tiles.
        return moduleModels.size();
    }

    /**
     * Implemented by the screen that owns the adapter, so it can react when a user taps attendance
     * while an earlier one is still waiting to sync.
     */
    public interface OnPendingAttendanceListener {
        void onPendingAttendanceClick();
    }

    /**
     * Each holder listens for taps on its whole row; the count text view is looked up but not set
     * in this adapter.
     */
    class DashboardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTitle, tvCount;
        private ImageView ivNavIcon;

        DashboardViewHolder(View itemView) {
            super(itemView);
            ivNavIcon = itemView.findViewById(R.id.iv_nav_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCount = itemView.findViewById(R.id.tv_count);

            // The click listener is set once per holder, so a recycled holder reads its current
            // position at tap time rather than keeping the module it was first bound to.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION comes back while the row is being removed or the layout is pending;
            // returning here avoids reading index -1 from the list.
            if (position == RecyclerView.NO_POSITION) return;
            // The module id is stored as text and turned into an int here so that it can be
            // matched against the App.Module constants.
            int moduleId = NumericUtils.parseInt(moduleModels.get(position).getModuleId());

            // Opens the screen that belongs to the clicked module id
            ((HomeActivity) context).runOnUiThread(() -> {
                // Ids that match no case do nothing, because the switch has no default.
                // Activity.runOnUiThread runs the action at once when called on the UI thread, as
                // a click is.
                switch (moduleId) {
                    case App.Module.RECRUITMENT:
                        context.startActivity(CandidateTrackerActivity.getIntent(context));
                        break;
                    case App.Module.HR_PLANNING:
                        context.startActivity(DprsActivity.getIntent(context));
                        break;
                    // MRN, material, employee and other permissions only show a "Coming Soon" toast.
                    case App.Module.ERP_EMPLOYEE:
                    case App.Module.ERP_OTHER_PERMISSIONS:
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;
                    case App.Module.STORE_DIESEL:
                        context.startActivity(DieselsActivity.getIntent(context));
                        break;
                    // Trip and stocks open a choice dialog. Each entry starts its screen only when
                    // it is picked.
                    case App.Module.STORE_TRIP: {
                        ArrayList<ChoiceModel> choiceModels = new ArrayList<>();
                        // Each ChoiceModel holds a label and a callback, so no activity starts
                        // until the user picks that entry.
                        choiceModels.add(new ChoiceModel("Add Trip", () -> context.startActivity(SuppliersActivity.getIntent(context))));
                        choiceModels.add(new ChoiceModel("Scan Trip QR", () -> context.startActivity(AddQRTripActivity.getIntent(context))));
                        DialogUtils.showChoices(context, choiceModels);
                    }
                    break;
                    case App.Module.STORE_PO:
                        context.startActivity(PosActivity.getIntent(context));
                        break;
                    case App.Module.STORE_INDENT:
                        context.startActivity(IndentsActivity.getIntent(context));
                        break;
                    case App.Module.STORE_REQUISITION:
                        context.startActivity(RequisitionsActivity.getIntent(context));
                        break;
                    case App.Module.STORE_MRN:
                    case App.Module.STORE_MATERIAL:
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;
                    case App.Module.STORE_STOCKS: {
                        ArrayList<ChoiceModel> choiceModels = new ArrayList<>();
                        choiceModels.add(new ChoiceModel("Stock Transfers", () -> context.startActivity(TransfersActivity.getIntent(context))));
                        choiceModels.add(new ChoiceModel("Transfers Gatepass", () -> context.startActivity(GatePassesActivity.getIntent(context))));
                        DialogUtils.showChoices(context, choiceModels);
                    }
                    break;
                    case App.Module.PNM_STATES:
                        context.startActivity(StatesActivity.getIntent(context));
                        break;
                    case App.Module.PNM_SERVICES:
                        context.startActivity(ServicesActivity.getIntent(context));
                        break;
                    case App.Module.ERP_SITES: {
                        Intent intent = new Intent(context, SitesActivity.class);
                        // The sites screen is told not to show its logout option when it is
                        // reached from the dashboard.
                        intent.putExtra("SHOULD_SHOW_LOGOUT", false);
                        context.startActivity(intent);
                    }
                    break;
                    case App.Module.APP_CHANGE_PASSWORD:
                        context.startActivity(new Intent(context, ChangePasswordActivity.class));
                        break;
                    case App.Module.APP_ADDRESS_BOOK:
                        context.startActivity(AddressBookActivity.getIntent(context));
                        break;
                    // Logging out is passed to the HomeActivity that hosts the list, not handled
                    // here.
                    case App.Module.APP_LOGOUT:
                        ((HomeActivity) context).requestLogout();
                        break;
                    case App.Module.APP_ATTENDANCE:
                        // Supervisors go straight to the attendance main screen with the flag. The
                        // return leaves only this lambda, which also skips the checks below.
                        if (isSupervisorAttendancePermission) {
                            context.startActivity(AttendanceMainActivity.Companion.getInstance(context, isSupervisorAttendancePermission));
                            return;
                        }

                        // A user who is not a supervisor needs location first. If the check fails,
                        // the no-GPS alert is shown and nothing opens.
                        if (DialogUtils.checkLocation(context)) {
                            if (!PreferenceUtils.getBoolean(context, "is_offline_attendance_pending"))
                                context.startActivity(MarkAttendanceActivity.Companion.getIntent(context));
                            else {
                                // With a sync still pending, the listener is told and an alert
                                // shown, and the mark-attendance screen is not opened.
                                onPendingAttendanceListener.onPendingAttendanceClick();
                                DialogUtils.showAlert(context, "Your last attendance still pending, please wait for sync.");
                            }
                        } else
                            DialogUtils.showAlertMessageNoGps(context);
                        break;
                    case App.Module.HR_NOTIFICATION:
                        context.startActivity(HRNotificationActivity.getIntent(context));
                        break;
                    // HR_REQUEST and HR_STATUS open the same screen and pass 0 and 1. LOAN and
                    // ADVANCE likewise open the loan screen with 1 and 2.
                    case App.Module.HR_REQUEST:
                        context.startActivity(HRRequestMainActivity.getInstance(context, 0));
                        break;
                    case App.Module.HR_STATUS:
                        context.startActivity(HRRequestMainActivity.getInstance(context, 1));
                        break;
                    case App.Module.HR_VIEW_ATTENDANCE:
                        context.startActivity(ViewAttendanceListActivity.getIntent(context));
                        break;
                    case App.Module.HR_PAY_SLIP:
                        context.startActivity(PaySlipActivity.getInstance(context));
                        break;
                    case App.Module.HR_HOLIDAY:
                        context.startActivity(HolidayListMainActivity.Companion.getInstance(context));
                        break;
                    case App.Module.HR_ADVANCED_ATTENDANCE:
                        // Face-recognition attendance needs API level 28 (Android 9, P) or higher;
                        // older devices get an alert instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            context.startActivity(AdvancedAttendanceFaceRecognitionActivity.getInstance(context));
                        else
                            DialogUtils.showAlert(context, "Biometric Check-In Check-Out not supported in your device");
                        break;
                    case App.Module.LOAN:
                        context.startActivity(LoanSelectionMainActivity.Companion.getInstance(context, 1));
                        break;
                    case App.Module.ADVANCE:
                        context.startActivity(LoanSelectionMainActivity.Companion.getInstance(context, 2));
                        break;
                    case App.Module.MESS_SCAN_MEAL:
                        context.startActivity(MessAdminActivity.getIntent(context));
                        break;
                    case App.Module.MESS_MARK_MEAL:
                        context.startActivity(MessUserActivity.getIntent(context));
                        break;
                    case App.Module.TAX:
                        context.startActivity(TaxActivity.Companion.getInstance(context));
                        break;
                    case App.Module.WEEK_OFF:
                        context.startActivity(WeekOffMainSelectionActivity.Companion.getInstance(context));
                        break;
                    case App.Module.OD_EXPENSE:
                        context.startActivity(new Intent(context, UserODSelectionActivity.class));
                        break;
                    case App.Module.REIMBURSEMENT:
                        context.startActivity(UserReimbursementActivity.Companion.getInstance(context));
                        break;
                    case App.Module.MY_TEAM:
                        context.startActivity(MyTeamSelectionActivity.Companion.getInstance(context));
                        break;
                    case App.Module.TASK_MANAGEMENT:
                        // Task management is the last case, so it needs no break.
                        context.startActivity(TaskManagementMainActivity.getInstance(context));
                }
            });
        }
    }
}
