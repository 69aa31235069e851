/*
 * Lists each leave type with its code, the leave applied and the leave remaining. The two numbers
 * are written into two pairs of text views, the tvShadow pair and the main pair, with identical
 * text. fmt drops decimals from whole values. The divider is hidden under the last row only.
 */
package com.gardavik.adapters.hr.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.hr.LeaveTypeModel;

import java.util.ArrayList;

public class BalanceLeaveRecyclerAdapter extends RecyclerView.Adapter<BalanceLeaveRecyclerAdapter.BalanceLeaveViewHolder> {

    private Context context;
    private ArrayList<LeaveTypeModel> leaveTypeList;

    public BalanceLeaveRecyclerAdapter(Context context, ArrayList<LeaveTypeModel> leaveTypeList) {
        this.context = context;
        this.leaveTypeList = leaveTypeList;
    }

    @Override
    public BalanceLeaveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_hr_balance_leave, parent, false);
        return new BalanceLeaveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BalanceLeaveViewHolder holder, int position) {
        // The code is followed by a colon, for example a code CL shows as "CL:".
        holder.tvLeaveType.setText(leaveTypeList.get(position).getCode() + ":");

        // The remaining value is prefixed with "/" so the pair reads applied/remaining. For
        // example, 2 applied and 10 remaining show as "2" and "/10".
        holder.tvShadowAppliedLeave.setText("" + fmt(leaveTypeList.get(position).getAppliedLeave()));
        holder.tvShadowBalanceLeave.setText("/" + fmt(leaveTypeList.get(position).getRemainingLeave()));
        holder.tvAppliedLeave.setText("" + fmt(leaveTypeList.get(position).getAppliedLeave()));
        holder.tvBalanceLeave.setText("/" + fmt(leaveTypeList.get(position).getRemainingLeave()));
        // Visibility is set in both branches because holders are recycled. A holder that once
        // served the last row would otherwise keep its divider hidden further up the list.
        if (position == leaveTypeList.size() - 1)
            holder.viewDivider.setVisibility(View.GONE);
        else
            holder.viewDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Prints whole numbers without decimals and other values with two decimals: 3.0 gives "3" and
     * 2.5 gives "2.50". The test compares d with its long cast, which differs for any fractional
     * part. String.format uses the default locale, so the decimal separator follows the device
     * settings.
     */
    private String fmt(double d) {
        if (d == (long) d)
            return String.format("%d", (long) d);
        else
            return String.format("%.2f", d);
    }

    @Override
    public int getItemCount() {
        return leaveTypeList.size();

    }

    class BalanceLeaveViewHolder extends RecyclerView.ViewHolder {

        private TextView tvLeaveType;
        private TextView tvAppliedLeave;
        private TextView tvBalanceLeave;
        private TextView tvShadowAppliedLeave;
        private TextView tvShadowBalanceLeave;
        private View viewDivider;

        public BalanceLeaveViewHolder(View itemView) {
            super(itemView);
            tvLeaveType = (TextView) itemView.findViewById(R.id.tv_leave_type);
            tvAppliedLeave = (TextView) itemView.findViewById(R.id.tv_applied_leave);
            tvBalanceLeave = (TextView) itemView.findViewById(R.id.tv_balance_leave);

            tvShadowAppliedLeave = (TextView) itemView.findViewById(R.id.tv_applied_leave1);
            tvShadowBalanceLeave = (TextView) itemView.findViewById(R.id.tv_balance_leave1);
            viewDivider = itemView.findViewById(R.id.view_divider);

        }
    }
}
