package com.gardavik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

/**
 * Binds layout/row_team_member_card.xml: mapBindings finds the root by its tag and the other views
 * by id in one pass. No variables are declared, so executeBindings only clears the dirty flag.
 * Written by hand in the shape the data-binding compiler gives.
 */
public class RowTeamMemberCardBindingImpl extends RowTeamMemberCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.employee_card, 1);
        sViewsWithIds.put(R.id.iv_previous, 2);
        sViewsWithIds.put(R.id.iv_member_image, 3);
        sViewsWithIds.put(R.id.tv_name, 4);
        sViewsWithIds.put(R.id.tv_emp_code, 5);
        sViewsWithIds.put(R.id.view1, 6);
        sViewsWithIds.put(R.id.tv_designation, 7);
        sViewsWithIds.put(R.id.view2, 8);
        sViewsWithIds.put(R.id.tv_department, 9);
        sViewsWithIds.put(R.id.iv_next, 10);
        sViewsWithIds.put(R.id.month_year_t_v, 11);
        sViewsWithIds.put(R.id.ll_week_days, 12);
        sViewsWithIds.put(R.id.rv_team_calendar, 13);
        sViewsWithIds.put(R.id.ll_present_absent, 14);
        sViewsWithIds.put(R.id.iv_present, 15);
        sViewsWithIds.put(R.id.tv_present, 16);
        sViewsWithIds.put(R.id.iv_absent, 17);
        sViewsWithIds.put(R.id.tv_absent, 18);
        sViewsWithIds.put(R.id.ll_half_day_outdoor, 19);
        sViewsWithIds.put(R.id.iv_half_day, 20);
        sViewsWithIds.put(R.id.tv_half_day, 21);
        sViewsWithIds.put(R.id.iv_outdoor_duty, 22);
        sViewsWithIds.put(R.id.tv_outdoor, 23);
        sViewsWithIds.put(R.id.ll_leave_holiday, 24);
        sViewsWithIds.put(R.id.iv_leave, 25);
        sViewsWithIds.put(R.id.tv_leave, 26);
        sViewsWithIds.put(R.id.iv_holiday, 27);
        sViewsWithIds.put(R.id.tv_holiday, 28);
        sViewsWithIds.put(R.id.ll_leave_without_checked_in, 29);
        sViewsWithIds.put(R.id.iv_leave_without_pay, 30);
        sViewsWithIds.put(R.id.tv_leave_without_pay, 31);
        sViewsWithIds.put(R.id.iv_checked_in, 32);
        sViewsWithIds.put(R.id.tv_checked_in, 33);
    }

    public RowTeamMemberCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    private RowTeamMemberCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[30]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[29]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[8]
            );
        this.llMain.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
