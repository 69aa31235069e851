/*
 * Shows a bottom sheet with a header, one text field and done and close icons, and hands the typed
 * reason to an OnReasonListener. The caller sets the title, field hint and listener through the
 * setters. initUi copies the title and hint into the inflated views, and initialiseListener wires
 * the icons and a text watcher that gates the done icon. onClick then either dismisses the sheet
 * or checks the text and delivers it.
 */
package com.gardavik.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardavik.R;
import com.gardavik.listeners.OnReasonListener;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.utils.DialogUtils;
import com.gardavik.utils.StringUtils;

public class ReasonFragment extends BaseBottomSheetFragment {

    public static final String TAG = ReasonFragment.class.getCanonicalName();
    /**
     * Read only in initUi, so setTitle and setLabel must be called before the view is built; later
     * calls do not change the header or hint already shown.
     */
    private String title;
    private String label;
    private ImageView ivDone, ivClose;
    private TextInputLayout tilReason;
    private TextInputEditText tietReason;

    private OnReasonListener onReasonListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_text_with_header, container, false);
    }

    @Override
    public void initUi(View view) {
        ((TextView) view.findViewById(R.id.tv_header)).setText(title);
        tilReason = view.findViewById(R.id.til_value);
        tilReason.setHint(label);
        tietReason = view.findViewById(R.id.tiet_value);
        ivDone = view.findViewById(R.id.iv_done);
        // Starts disabled because the field is empty; the watcher below enables it once at least
        // one character is present and disables it again when the text is cleared.
        ivDone.setEnabled(false);
        ivClose = view.findViewById(R.id.iv_close);
    }

    @Override
    public void initialiseListener(View view) {
        // Relies on initUi having assigned ivDone, ivClose and tietReason first; otherwise these
        // calls hit null references.
        ivDone.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tietReason.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                ivDone.setEnabled(editable.length() != 0);
            }
        });
    }

    @Override
    public void setData(View view) {

    }

    public void setOnReasonListener(OnReasonListener onReasonListener) {
        this.onReasonListener = onReasonListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.iv_done) {
            // An enabled icon only guarantees non-empty text, so StringUtils.isInvalid is checked
            // again; if it rejects the text, a dialog is shown and the sheet stays open.
            if (StringUtils.isInvalid(tietReason.getText().toString()))
                DialogUtils.showHeyDialog(getContext(), "Please add a reason to continue.");
            else {
                hideKeyboard();
                // The listener is optional; without one the reason is dropped but the sheet still
                // closes.
                if (onReasonListener != null)
                    onReasonListener.onReasonStated(tietReason.getText().toString());
                dismissAllowingStateLoss();
            }
        }
    }
}
