/*
 * Bottom sheet where the user types a material name and confirms it, handing it to a
 * MaterialViewModel scoped to the parent fragment. The done icon starts disabled and is enabled
 * only while the field holds text. On done, the text is wrapped in a search model chosen by the
 * view model's type and posted back, then the sheet closes; closing instead posts nothing.
 */
package com.gardavik.fragments.store.requisition;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputEditText;
import com.gardavik.R;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.models.store.requisitions.search.CivilSearchModel;
import com.gardavik.models.store.requisitions.search.HeaSearchModel;
import com.gardavik.models.store.requisitions.search.LubricantNameSearchModel;
import com.gardavik.viewmodels.store.requisition.MaterialViewModel;

public class MaterialAddFragment extends BaseBottomSheetFragment {

    public static final String TAG = MaterialAddFragment.class.getCanonicalName();
    private MaterialViewModel materialViewModel;

    private TextInputEditText tietMaterial;
    private ImageView ivDone;
    private ImageView ivClose;

    public MaterialAddFragment() {}

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scoped to getParentFragment(), so this sheet must be shown as a child of the fragment
        // that owns the MaterialViewModel; both then use the same instance.
        materialViewModel = ViewModelProviders.of(getParentFragment()).get(MaterialViewModel.class);
        return inflater.inflate(R.layout.fragment_edit_text_with_header, container, false);
    }

    @Override
    public void initUi(View view) {
        TextView tvHeader = view.findViewById(R.id.tv_header);
        tvHeader.setText(getResources().getString(R.string.add_material));
        tietMaterial = view.findViewById(R.id.tiet_value);
        ivDone = view.findViewById(R.id.iv_done);
        ivDone.setEnabled(false);
        ivClose = view.findViewById(R.id.iv_close);
    }

    @Override
    public void setData(View view) {

    }

    @Override
    public void initialiseListener(View view) {
        ivDone.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tietMaterial.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Checks length only, so text made of spaces still enables done.
                ivDone.setEnabled(s.length() != 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
            // once the host's state has been saved.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.iv_done) {
            // Only types 3, 7 and 16 post a model; any other type closes the sheet without passing
            // the text on.
            if (materialViewModel.getType() == 3) {
                materialViewModel.setCivilSearchModelMutable(new CivilSearchModel(tietMaterial.getText().toString()));
            } else if (materialViewModel.getType() == 7){
                materialViewModel.setHeaSearchModelMutable(new HeaSearchModel(tietMaterial.getText().toString()));
            }else if (materialViewModel.getType() == 16){
                materialViewModel.setLubricantNameSearchModelMutable(new LubricantNameSearchModel(tietMaterial.getText().toString()));
            }
            dismissAllowingStateLoss();
        }
    }
}
