/*
 * Shows the home drawer's module list, one row per ModuleModel with its name and an optional icon,
 * and turns a row tap into navigation. A tap parses the row's module id and asks the hosting
 * HomeActivity to close its drawer. After 500 ms on the main thread, it starts a screen, shows a
 * "Coming Soon" toast, logs out, or opens a mission or policy file from the login banner model.
 * The context must be a HomeActivity, since onClick casts it.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.activities.AddressBookActivity;
import com.gardavik.activities.HomeActivity;
import com.gardavik.activities.ChangePasswordActivity;
import com.gardavik.activities.SitesActivity;
import com.gardavik.activities.hr.attendance.MarkAttendanceActivity;
import com.gardavik.activities.planning.dpr.DprsActivity;
import com.gardavik.activities.pnm.services.ServicesActivity;
import com.gardavik.activities.pnm.state.StatesActivity;
import com.gardavik.activities.store.diesel.DieselsActivity;
import com.gardavik.activities.store.indent.IndentsActivity;
import com.gardavik.activities.store.mrn.SuppliersActivity;
import com.gardavik.activities.store.po.PosActivity;
import com.gardavik.activities.store.requisition.RequisitionsActivity;
import com.gardavik.activities.store.transfer.GatePassesActivity;
import com.gardavik.activities.store.transfer.TransfersActivity;
import com.gardavik.constants.App;
import com.gardavik.models.enums.ModuleModel;
import com.gardavik.models.loginImage.LoginImageBannerModel;
import com.gardavik.utils.ExecutorUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder> {

    private Context context;
    /**
     * Read by position both when binding and when a row is tapped; the adapter keeps the caller's
     * list as given.
     */
    private ArrayList<ModuleModel> moduleModels;
    /**
     * May be null; only the MISSION_VISION and LEAVE_POLICY entries read it.
     */
    private LoginImageBannerModel loginImageBannerModel;

    public NavigationAdapter(Context context, ArrayList<ModuleModel> moduleModels,
                             LoginImageBannerModel loginImageBannerModel) {
        this.context = context;
        this.moduleModels = moduleModels;
        this.loginImageBannerModel = loginImageBannerModel;
    }

    @Override
    public NavigationAdapter.NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_navigations, parent, false);


        return new NavigationAdapter.NavigationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NavigationAdapter.NavigationViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so one bad module leaves that row
        // partly filled instead of stopping the list.
        try {
            holder.tvTitle.setText(moduleModels.get(position).getModuleName());

            // A drawable of -1 marks a module without an icon; the image view is then left as it
            // is.
            if (moduleModels.get(position).getDrawable() != -1)
                holder.ivNavIcon.setImageResource(moduleModels.get(position).getDrawable());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return moduleModels.size();
    }

    /**
     * An inner class rather than a static one, because the click handler reads the adapter's
     * context, module list and banner model.
     */
    class NavigationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        private ImageView ivNavIcon;
        private TextView tvTitle;

        NavigationViewHolder(View itemView) {
            super(itemView);
            ivNavIcon = itemView.findViewById(R.id.iv_nav_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            // The whole row is the click target, and the holder itself handles the tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The id is read at tap time, before the delay, so the delayed switch acts on the
            // module that was tapped.
            int moduleId = NumericUtils.parseInt(moduleModels.get(getAdapterPosition()).getModuleId());
            ((HomeActivity) context).closeDrawer();
            // Delay navigation until the drawer has closed
            ExecutorUtils.getInstance().executeOnMainDelayed(() -> {
                // Module ids not listed here match no case, so the tap does nothing beyond closing
                // the drawer.
                switch (moduleId) {
                    case App.Module.STORE_REQUISITION:
                        context.startActivity(RequisitionsActivity.getIntent(context));
                        break;

                    case App.Module.STORE_INDENT:
                        context.startActivity(IndentsActivity.getIntent(context));
                        break;

                    case App.Module.STORE_PO:
                        context.startActivity(PosActivity.getIntent(context));
                        break;

                    case App.Module.STORE_MRN:
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;

                    case App.Module.STORE_TRIP:
                        context.startActivity(SuppliersActivity.getIntent(context));
                        break;

                    case App.Module.ERP_EMPLOYEE:
                    case App.Module.ERP_OTHER_PERMISSIONS:
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;

                    case App.Module.STORE_MATERIAL:
                        ViewUtils.makeToast(context, "Coming Soon");
                        break;

                    case App.Module.STORE_DIESEL:
                        context.startActivity(DieselsActivity.getIntent(context));
                        break;

                    // Both screens are started, one after the other, from the same tap.
                    case App.Module.STORE_STOCKS:
                        context.startActivity(TransfersActivity.getIntent(context));
                        context.startActivity(GatePassesActivity.getIntent(context));
                        break;

                    case App.Module.PNM_STATES:
                        context.startActivity(StatesActivity.getIntent(context));
                        break;

                    case App.Module.PNM_SERVICES:
                        context.startActivity(ServicesActivity.getIntent(context));
                        break;

                    case App.Module.ERP_SITES:
                        // Sites and change password are opened with a plain explicit Intent
                        // instead of a getIntent factory.
                        Intent intent = new Intent(context, SitesActivity.class);
                        context.startActivity(intent);
                        break;

                    case App.Module.APP_ADDRESS_BOOK:
                        context.startActivity(AddressBookActivity.getIntent(context));
                        break;

                    case App.Module.APP_CHANGE_PASSWORD:
                        context.startActivity(new Intent(context, ChangePasswordActivity.class));
                        break;

                    // Logout is handed to HomeActivity instead of starting a screen.
                    case App.Module.APP_LOGOUT:
                        ((HomeActivity) context).requestLogout();
                        break;

                    case App.Module.APP_ATTENDANCE:
                        context.startActivity(MarkAttendanceActivity.getIntent(context));
                        break;

                    case App.Module.HR_PLANNING:
                        context.startActivity(DprsActivity.getIntent(context));
                        break;
                    // MISSION_VISION and LEAVE_POLICY open the mission and policy files from the
                    // login banner model. They do nothing when that model is null.
                    case App.Module.MISSION_VISION:
                        if (loginImageBannerModel != null) {
                            ((HomeActivity) context).openImageOrPdfClick(loginImageBannerModel.getMission());
                        }
                        break;
                    case App.Module.LEAVE_POLICY:
                        if (loginImageBannerModel != null) {
                            ((HomeActivity) context).openImageOrPdfClick(loginImageBannerModel.getPolicy());
                        }
                        break;

                }
            }, 500);
        }
    }
}
