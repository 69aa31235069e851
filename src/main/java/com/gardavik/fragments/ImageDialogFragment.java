/*
 * Shows one image full screen in a frameless translucent dialog, with a back control that
 * dismisses it. getInstance stores the source type and path in the arguments, and onCreateView
 * reads them back. Type "1" loads the path through Picasso with a placeholder, and type "2" opens
 * it as a local file URI.
 */
package com.gardavik.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.gardavik.R;
import com.gardavik.utils.LogUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageDialogFragment extends DialogFragment {

    public static final String TAG = ImageDialogFragment.class.getName();

    public static ImageDialogFragment getInstance(String type, String mImagePath) {
        ImageDialogFragment fragment = new ImageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("TYPE", type);
        bundle.putString("PATH", mImagePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.dialog_photo_image, container, false);
        ImageView ivDialog = parent.findViewById(R.id.iv_dialog);
        Bundle args = getArguments();
        String type = args.getString("TYPE");
        String path = args.getString("PATH");
        try {
            // A null type throws here and is caught below, as is any load failure, leaving the
            // image view unset. Other types, or an empty or null path, also leave it unset, while
            // the back button is wired in every case.
            if (type.equals("1") && path != null && !path.isEmpty()) {
                LogUtils.println("ivClicked 1");
                // The app's one Picasso instance is used, so no instance is built per call. Its
                // indicators are off, so no colored source ribbons are drawn on the image.
                Picasso built = Picasso.get();
                built.load(path).placeholder(R.drawable.profile_pic).into(ivDialog);
            } else if (type.equals("2") && path != null && !path.isEmpty()) {
                try {
                    LogUtils.println("ivClicked 2");
                    // The path is treated as a file system path and turned into a file URI, which
                    // the image view decodes directly.
                    Uri imageUriV1 = Uri.fromFile(new File(path));
                    LogUtils.println("ivClicked2 2 " + imageUriV1.toString());
                    ivDialog.setImageURI(imageUriV1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        parent.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return parent;
    }

}
