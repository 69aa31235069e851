/*
 * Links the views of a row layout, whose root is a MaterialCardView, to the fields of
 * RowAttendBinding and tracks whether a rebind is pending. The static id table drives mapBindings,
 * which walks the inflated views once and fills an array. The constructor casts that array's slots
 * and hands them to the superclass. The layout has no variables or observable fields, so a rebind
 * only clears the dirty bit that invalidateAll sets.
 */
package com.gardavik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardavik.R;

public class RowAttendBindingImpl extends RowAttendBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each view id maps to its slot in the bindings array. Slot 0 is kept for the root, so the
        // nine ids use slots 1 to 9, and mapBindings is asked for an array of 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivPrevious, 1);
        sViewsWithIds.put(com.gardavik.nkcnyggshrm.R.id.ivMemberImage, 2);
        sViewsWithIds.put(com.gardavik.nkcnyggshrm.R.id.tvName, 3);
        sViewsWithIds.put(com.gardavik.nkcnyggshrm.R.id.tvEmpCode, 4);
        sViewsWithIds.put(R.id.view1, 5);
        sViewsWithIds.put(com.gardavik.nkcnyggshrm.R.id.tvDesignation, 6);
        sViewsWithIds.put(R.id.view2, 7);
        sViewsWithIds.put(com.gardavik.nkcnyggshrm.R.id.tvDepartment, 8);
        sViewsWithIds.put(R.id.ivNext, 9);
    }
    @NonNull
    private final com.google.android.material.card.MaterialCardView mboundView0;

    public RowAttendBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings runs first so the views it finds can go straight into the superclass call; a
        // slot whose id is not found stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RowAttendBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 local fields means no observable object is ever watched. Each cast reads the
        // slot set in sViewsWithIds; for example, slot 2 holds ivMemberImage as a CircleImageView.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (com.google.android.material.card.MaterialCardView) bindings[0];
        // Clears the root's tag once mapping is done; setRootTag then stores this binding on the
        // root view so it can be looked up from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that executeBindings runs once after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with a single bit; any nonzero value counts
                // as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true from construction or invalidateAll until executeBindings sets the flags
            // to 0.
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
        // No observable fields are registered, so no change is ever reported and no rebind is
        // requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flags, because no variable or expression writes to any view.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
