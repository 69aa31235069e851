/*
 * Builds the attendance-list binding by collecting the layout's views into one array and passing
 * them to the parent constructor, then tracks pending work with a single dirty flag. mapBindings
 * walks the hierarchy under root, puts the root in slot 0 and places each view whose id appears in
 * sViewsWithIds in that slot. Nothing here is bound to data, so a rebind only clears the flag.
 */
package com.gardavik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public class ActivityHrViewAttendanceListBindingImpl extends ActivityHrViewAttendanceListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no included layouts, mapBindings has no nested bindings to build.
        sIncludes = null;
        // Slots 1 to 7 come from this table and slot 0 is the root, which is why mapBindings is
        // told to fill 8 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(com.gardavik.nkcnyggshrm.R.id.ivToolbarBackIcon, 2);
        sViewsWithIds.put(com.gardavik.nkcnyggshrm.R.id.tvToolbarTitle, 3);
        sViewsWithIds.put(R.id.switchCalendar, 4);
        sViewsWithIds.put(R.id.tvCalendarFilter, 5);
        sViewsWithIds.put(com.gardavik.nkcnyggshrm.R.id.userInfor, 6);
        sViewsWithIds.put(R.id.frameContainer, 7);
    }

    public ActivityHrViewAttendanceListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityHrViewAttendanceListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.SwitchCompat) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            );
        // The root's tag is cleared first, then setRootTag stores this binding on the root so that
        // a later bind on the same view can find it.
        this.root.setTag(null);
        setRootTag(root);
        // Sets the flag to 1, replacing its all-ones start value, and schedules a first rebind
        // pass.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The parent was given a local field count of 0, so no observable field is watched and no
        // change can request a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound here, so clearing the flag is the whole pass, and
            // hasPendingBindings then reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
