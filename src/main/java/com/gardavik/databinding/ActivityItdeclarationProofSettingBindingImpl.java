/*
 * Concrete binding for the activity_itdeclaration_proof_setting layout. One mapBindings pass fills
 * an array indexed by the slots in sViewsWithIds, and the private constructor passes those views
 * to the parent and keeps the root in mboundView0. Binding state is one dirty flag: invalidateAll
 * sets it and schedules a rebind, and executeBindings clears it. There are no variables or
 * observed fields, so a rebind does nothing else.
 */
package com.gardavik.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gardavik.nkcnyggshrm.R;

public class ActivityItdeclarationProofSettingBindingImpl extends ActivityItdeclarationProofSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts are declared, so no nested bindings are created during mapping.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 1 to 16 are assigned here in layout order, and slot 0 is always the root. A new
        // view needs a slot here, a larger count in the constructor and a cast in the private
        // constructor.
        sViewsWithIds.put(R.id.toolbar_, 1);
        sViewsWithIds.put(R.id.ivToolbarBackIcon, 2);
        sViewsWithIds.put(R.id.tvToolbarTitle, 3);
        sViewsWithIds.put(com.gardavik.R.id.llIt, 4);
        sViewsWithIds.put(R.id.tvTitle, 5);
        sViewsWithIds.put(com.gardavik.R.id.unlockBtn, 6);
        sViewsWithIds.put(R.id.switchRepaying, 7);
        sViewsWithIds.put(com.gardavik.R.id.mcvMain, 8);
        sViewsWithIds.put(com.gardavik.R.id.tvNotice, 9);
        sViewsWithIds.put(com.gardavik.R.id.tvTimePeriod, 10);
        sViewsWithIds.put(com.gardavik.R.id.guidline1, 11);
        sViewsWithIds.put(com.gardavik.R.id.fromDate, 12);
        sViewsWithIds.put(com.gardavik.R.id.toDate, 13);
        sViewsWithIds.put(com.gardavik.R.id.tvTimeBW, 14);
        sViewsWithIds.put(com.gardavik.R.id.saveBtn, 15);
        sViewsWithIds.put(com.gardavik.R.id.btnCancel, 16);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityItdeclarationProofSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 = one root slot plus the sixteen ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private ActivityItdeclarationProofSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts reorder the slots into the parent's parameter order; for example, slot 6 comes
        // last because unlockBtn sorts last among the field names.
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (com.google.android.material.textview.MaterialTextView) bindings[12]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (com.google.android.material.card.MaterialCardView) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[13]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            );
        // The root ConstraintLayout is taken from slot 0 and held here, since the parent exposes
        // no field for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tagging the root with this binding lets a later bind on the same view return this
        // instance instead of creating another.
        setRootTag(root);
        // Replaces the all-ones start value with 1 and requests the first rebind.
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
        // With a local field count of 0 nothing is observed, so no change can mark the binding
        // dirty.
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
            // No expressions are evaluated; resetting the flag completes the pass, after which
            // hasPendingBindings is false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
