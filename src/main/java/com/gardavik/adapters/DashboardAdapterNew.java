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
 * Dashboard grid of modules. A click maps the module id to a screen or action. The context must be
 * a HomeActivity, because clicks cast it to one.
 */
public class DashboardAdapterNew extends RecyclerView.Adapter<DashboardAdapterNew.DashboardViewHolder> {

    private Context context;
    private ArrayList<ModuleModel> moduleModels;
    private boolean isTintColorEnable;
    private ArrayList<MessUserPermission> rolePermissionList;
    private boolean isSupervisorAttendancePermission;
    private OnPendingAttendanceListener onPendingAttendanceListener;

    /**
     * The lists are kept by reference, not copied, so a caller that changes moduleModels must
     * notify the adapter itself. The listener is called only on the pending offline attendance
     * path of module 501.
     */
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
        return new DashboardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard, parent, false));
    }

    @Override
    public void onBindViewHolder(DashboardViewHolder holder, int position) {
        // Any exception while binding is printed, and the row keeps whatever was set before the
        // failure.
        try {
            Log.i(" AttendanceTAGG", moduleModels.toString());
            holder.tvTitle.setText(moduleModels.get(position).getModuleName());


            // A drawable of -1 means no icon, and the image view is left as it is.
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
        return moduleModels.size();
    }

    public interface OnPendingAttendanceListener {
        void onPendingAttendanceClick();
    }

    class DashboardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvTitle, tvCount;
        private ImageView ivNavIcon;

        DashboardViewHolder(View itemView) {
            super(itemView);
            ivNavIcon = itemView.findViewById(R.id.iv_nav_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvCount = itemView.findViewById(R.id.tv_count);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The module id arrives as a string and is parsed here. Clicks already come on the
            // main thread, so runOnUiThread below runs the switch at once. Ids that no case
            // matches fall out of the switch with no action.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            int moduleId = NumericUtils.parseInt(moduleModels.get(position).getModuleId());

            // Opens the screen that belongs to the clicked module id
            ((HomeActivity) context).runOnUiThread(() -> {
                switch (moduleId) {
                    case 512:
                        context.startActivity(CandidateTrackerActivity.getIntent(context));
                        break;
                    case 495:
                        context.startActivity(DprsActivity.getIntent(context));
                        break;
                    // Ids 4, 6, 7 and 8 only show a "Coming Soon" toast.
                    case 6:
                    case 8:
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;
                    case 9:
                        context.startActivity(DieselsActivity.getIntent(context));
                        break;
                    // Modules 5 and 13 open a choice dialog. Each entry starts its screen only
                    // when it is picked.
                    case 5: {
                        ArrayList<ChoiceModel> choiceModels = new ArrayList<>();
                        choiceModels.add(new ChoiceModel("Add Trip", () -> context.startActivity(SuppliersActivity.getIntent(context))));
                        choiceModels.add(new ChoiceModel("Scan Trip QR", () -> context.startActivity(AddQRTripActivity.getIntent(context))));
                        DialogUtils.showChoices(context, choiceModels);
                    }
                    break;
                    case 3:
                        context.startActivity(PosActivity.getIntent(context));
                        break;
                    case 2:
                        context.startActivity(IndentsActivity.getIntent(context));
                        break;
                    case 1:
                        context.startActivity(RequisitionsActivity.getIntent(context));
                        break;
                    case 4:
                    case 7:
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;
                    case 13: {
                        ArrayList<ChoiceModel> choiceModels = new ArrayList<>();
                        choiceModels.add(new ChoiceModel("Stock Transfers", () -> context.startActivity(TransfersActivity.getIntent(context))));
                        choiceModels.add(new ChoiceModel("Transfers Gatepass", () -> context.startActivity(GatePassesActivity.getIntent(context))));
                        DialogUtils.showChoices(context, choiceModels);
                    }
                    break;
                    case 14:
                        context.startActivity(StatesActivity.getIntent(context));
                        break;
                    case 15:
                        context.startActivity(ServicesActivity.getIntent(context));
                        break;
                    // This entry builds its Intent by hand so it can carry SHOULD_SHOW_LOGOUT set
                    // to false.
                    case 497: {
                        Intent intent = new Intent(context, SitesActivity.class);
                        intent.putExtra("SHOULD_SHOW_LOGOUT", false);
                        context.startActivity(intent);
                    }
                    break;
                    case 499:
                        context.startActivity(new Intent(context, ChangePasswordActivity.class));
                        break;
                    case 498:
                        context.startActivity(AddressBookActivity.getIntent(context));
                        break;
                    // Logout is handed to HomeActivity and relies on the same cast as above.
                    case 500:
                        ((HomeActivity) context).requestLogout();
                        break;
                    case 501:
                        // Supervisors go straight to the attendance screen. The return leaves the
                        // runnable, so the location and pending-sync checks below are skipped.
                        if (isSupervisorAttendancePermission) {
                            context.startActivity(AttendanceMainActivity.Companion.getInstance(context, isSupervisorAttendancePermission));
                            return;
                        }

                        // Without location the user gets the no-GPS alert. With location, the
                        // offline pending flag in preferences blocks a new mark until sync: the
                        // listener is called first, then the alert is shown.
                        if (DialogUtils.checkLocation(context)) {
                            if (!PreferenceUtils.getBoolean(context, "is_offline_attendance_pending"))
                                context.startActivity(MarkAttendanceActivity.Companion.getIntent(context));
                            else {
                                // The listener must be non-null here, since it is not checked.
                                onPendingAttendanceListener.onPendingAttendanceClick();
                                DialogUtils.showAlert(context, "Your last attendance still pending, please wait for sync.");
                            }
                        } else
                            DialogUtils.showAlertMessageNoGps(context);
                        break;
                    case 502:
                        context.startActivity(HRNotificationActivity.getIntent(context));
                        break;
                    // Modules 503 and 504 open the same screen and pass 0 and 1. Modules 509 and
                    // 578 likewise open the loan screen with 1 and 2.
                    case 503:
                        context.startActivity(HRRequestMainActivity.getInstance(context, 0));
                        break;
                    case 504:
                        context.startActivity(HRRequestMainActivity.getInstance(context, 1));
                        break;
                    case 505:
                        context.startActivity(ViewAttendanceListActivity.getIntent(context));
                        break;
                    case 506:
                        context.startActivity(PaySlipActivity.getInstance(context));
                        break;
                    case 507:
                        context.startActivity(HolidayListMainActivity.Companion.getInstance(context));
                        break;
                    case 508:
                        // Face recognition check-in needs Android 9 (API 28) or later. Older
                        // devices only get an alert.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            context.startActivity(AdvancedAttendanceFaceRecognitionActivity.getInstance(context));
                        else
                            DialogUtils.showAlert(context, "Biometric Check-In Check-Out not supported in your device");
                        break;
                    case 509:
                        context.startActivity(LoanSelectionMainActivity.Companion.getInstance(context, 1));
                        break;
                    case 578:
                        context.startActivity(LoanSelectionMainActivity.Companion.getInstance(context, 2));
                        break;
                    case 510:
                        context.startActivity(MessAdminActivity.getIntent(context));
                        break;
                    case 511:
                        context.startActivity(MessUserActivity.getIntent(context));
                        break;
                    case 900:
                        context.startActivity(TaxActivity.Companion.getInstance(context));
                        break;
                    case 791:
                        context.startActivity(WeekOffMainSelectionActivity.Companion.getInstance(context));
                        break;
                    case 516:
                        context.startActivity(new Intent(context, UserODSelectionActivity.class));
                        break;
                    case 515:
                        context.startActivity(UserReimbursementActivity.Companion.getInstance(context));
                        break;
                    case 945:
                        context.startActivity(MyTeamSelectionActivity.Companion.getInstance(context));
                        break;
                    // This is the last case, so the missing break changes nothing.
                    case 513:
                        context.startActivity(TaskManagementMainActivity.getInstance(context));
                }
            });
        }
    }
}
