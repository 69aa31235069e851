/*
 * Fills RowDailyActivityBinding's view fields from an inflated row layout whose root is a
 * CardView, and records whether a rebind is pending. A static id-to-slot table guides mapBindings,
 * which collects every listed view into an array in one pass. The private constructor then passes
 * that array's slots to the superclass in its parameter order. The layout has no variables, so
 * rebinding only resets the dirty flag set by invalidateAll.
 */
package com.gardavik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardavik.nkcnyggshrm.R;

public class RowDailyActivityBindingImpl extends RowDailyActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps thirteen view ids to slots 1 to 13, leaving slot 0 for the root, which is why
        // mapBindings is asked for an array of 14.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivMemberImage, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvName3, 3);
        sViewsWithIds.put(R.id.tvEmpCode, 4);
        sViewsWithIds.put(com.gardavik.R.id.view1, 5);
        sViewsWithIds.put(R.id.tvDesignation, 6);
        sViewsWithIds.put(com.gardavik.R.id.view2, 7);
        sViewsWithIds.put(R.id.tvDepartment, 8);
        sViewsWithIds.put(R.id.map, 9);
        sViewsWithIds.put(com.gardavik.R.id.cal_view, 10);
        sViewsWithIds.put(R.id.shiftName, 11);
        sViewsWithIds.put(R.id.workTime, 12);
        sViewsWithIds.put(R.id.duration, 13);
    }
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public RowDailyActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings must run before the private constructor because the superclass needs the
        // views as constructor arguments; an id absent from the layout leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private RowDailyActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the superclass parameters. For example, cal_view sits in
        // slot 10 and goes first as calView, and duration sits in slot 13 and goes second. A count
        // of 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the root's tag after mapping; setRootTag then stores this binding on the root so
        // the binding can be found from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty, so the first rebind after construction runs executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, because the only test is whether the flags are nonzero.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true after construction or invalidateAll, and false once executeBindings has
            // reset the flags to 0.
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
        // No observable fields were registered, so there is nothing to react to and no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags, since no expression in this layout writes to a view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
