/*
 * Shows a bottom sheet that collects one decimal number and passes it to a listener. The caller
 * first stores header, label and optional last value through setDetails. setData then puts them on
 * screen, falling back to quantity strings when they are missing. A text watcher enables the done
 * button only for non-empty input, and clears values above 100 when the header is one of three
 * percentage headings. Pressing done parses the text, passes the number to the listener if one is
 * set, and dismisses the sheet.
 */
package com.gardavik.fragments.store;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.gardavik.R;
import com.gardavik.fragments.BaseBottomSheetFragment;
import com.gardavik.listeners.OnTextChangedListener;
import com.gardavik.listeners.OnValueChangeListener;
import com.gardavik.utils.InputUtils;
import com.gardavik.utils.NumericUtils;
import com.gardavik.utils.StringUtils;
import com.gardavik.utils.ViewUtils;

public class ValueChangeFragment extends BaseBottomSheetFragment {
    public static final String EXTRA_LABEL = ValueChangeFragment.class.getCanonicalName() + ".extra_label";
    public static final String EXTRA_LAST_VALUE = ValueChangeFragment.class.getCanonicalName() + ".extra_last_value";
    public static final String TAG = ValueChangeFragment.class.getCanonicalName();
    /**
     * These are read only in setData and in the text watcher, so setDetails must be called before
     * the view is built for its values to appear.
     */
    private String header, label, lastValue;
    private TextView tvHeader;
    private TextInputLayout tilValue;
    private TextInputEditText tietValue;
    private ImageView ivDone, ivClose;
    private OnValueChangeListener onValueChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_text_with_header,
                container,
                false);
    }

    @Override
    public void initUi(View view) {
        tvHeader = view.findViewById(R.id.tv_header);
        tilValue = view.findViewById(R.id.til_value);
        tietValue = view.findViewById(R.id.tiet_value);
        ivDone = view.findViewById(R.id.iv_done);
        ivClose = view.findViewById(R.id.iv_close);

        // Done starts disabled, and only the text watcher below turns it on once the field holds
        // at least one character.
        ivDone.setEnabled(false);
    }

    @Override
    public void initialiseListener(View view) {
        ivDone.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        tietValue.addTextChangedListener(new OnTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so clearing the field afterwards turns done off again.
                ivDone.setEnabled(s.length() != 0);

                // percentage values can't exceed 100
                if ((header != null) &&
                        (header.equalsIgnoreCase("Change Discount")
                                || header.equalsIgnoreCase("Change GST")
                                || header.equalsIgnoreCase("Change P&F")) &&
                        NumericUtils.parseDouble(s.toString()) > 100) {
                    // Clearing the text here re-enters afterTextChanged with an empty field, which
                    // disables done. For example, typing 150 under the heading Change GST empties
                    // the field and greys out done.
                    tietValue.setText("");
                }
            }
        });
    }

    @Override
    public void setData(View view) {
        // The fallback heading only stands in for a null or invalid header, and it is none of the
        // three percentage headings, so no cap of 100 applies then.
        tvHeader.setText(StringUtils.isInvalid(header) ? getResources().getString(R.string.change_quantity) : header);
        tilValue.setHint(StringUtils.isInvalid(label) ? getResources().getString(R.string.enter_quantity_required) : label);

        // The last-value row stays hidden unless a valid last value was given.
        ViewUtils.toggleViewVisibility(!StringUtils.isInvalid(lastValue), view.findViewById(R.id.ll_last_value));
        StringUtils.setText(view.findViewById(R.id.tv_last_value), lastValue);

        // Digits plus a decimal point are accepted. No sign flag is set, so the keyboard offers no
        // minus sign.
        tietValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        tietValue.setFilters(InputUtils.getMaxFloatFilters());
    }

    public void setDetails(String header, String label) {
        // Passing null as the last value keeps the last-value row hidden.
        setDetails(header, label, null);
    }

    public void setDetails(String header, String label, String lastValue) {
        this.header = header;
        this.label = label;
        this.lastValue = lastValue;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // Allowing state loss lets the sheet close even if the host's state has already been
            // saved.
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.iv_done) {
            if (onValueChangeListener != null)
                onValueChangeListener.onValueChanged(NumericUtils.parseDouble(tietValue.getText().toString()));
            dismissAllowingStateLoss();
        }
    }
}
