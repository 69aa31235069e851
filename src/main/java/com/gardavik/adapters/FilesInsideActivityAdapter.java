/*
 * Shows a list of FileModel rows, each with a file name, an extra info line shown only when it is
 * not empty, and an optional delete icon. Tapping delete removes that model from the list the
 * caller passed in and animates the row away. The removed file path is only logged. Tapping a row
 * passes its position to the file-action listener.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.OnFileActionListener;
import com.gardavik.models.FileModel;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;

public class FilesInsideActivityAdapter extends RecyclerView.Adapter<FilesInsideActivityAdapter.ViewHolder> {

    public static final String TAG = FilesInsideActivityAdapter.class.getCanonicalName();
    private Context context;
    /**
     * This is the caller's own list, so deleting a row here also removes the item from the
     * caller's data.
     */
    private ArrayList<FileModel> fileModels;
    private boolean shouldShowDeleteOption;
    private RecyclerView recyclerView;
    private OnFileActionListener onFileActionListener;

    public FilesInsideActivityAdapter(Context context, ArrayList<FileModel> fileModels, RecyclerView recyclerView,
                                      boolean shouldShowDeleteOption, OnFileActionListener onFileActionListener) {
        this.context = context;
        this.fileModels = fileModels;
        this.recyclerView = recyclerView;
        this.shouldShowDeleteOption = shouldShowDeleteOption;
        this.onFileActionListener = onFileActionListener;
    }

    @Override
    public FilesInsideActivityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_files_inside_activity, parent, false);
        return new FilesInsideActivityAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        // The model is looked up by the holder's current adapter position rather than the pos
        // argument.
        int adapterPosition = holder.getAdapterPosition();
        String fileName = fileModels.get(adapterPosition).getFileName();
        String extraFileInfo = fileModels.get(adapterPosition).getExtraFileInfo();

        holder.tvFileName.setText(fileName);

        // getExtraFileInfo must not return null, because isEmpty is called on it directly. An
        // empty string hides the extra line.
        if (extraFileInfo.isEmpty()) {
            ViewUtils.hideViews(holder.tvFileExtra);
        } else {
            holder.tvFileExtra.setVisibility(View.VISIBLE);
            holder.tvFileExtra.setText(extraFileInfo);
        }

        // The delete icon is fixed for the adapter's lifetime, because the flag is set only in the
        // constructor.
        ViewUtils.toggleViewVisibility(shouldShowDeleteOption, holder.ivFileDelete);
    }

    @Override
    public int getItemCount() {
        return fileModels.size();
    }

    /**
     * The model is removed first and then notifyItemRemoved is called, so the RecyclerView shifts
     * later rows up by one. Deleting position 1 of 3 moves the old row 2 to position 1.
     */
    private String deleteImage(int position) {
        String filePath = fileModels.remove(position).getFilePath();
        notifyItemRemoved(position);
        return filePath;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvFileName, tvFileExtra;
        ImageView ivFileDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvFileExtra = itemView.findViewById(R.id.tv_file_extra);
            ivFileDelete = itemView.findViewById(R.id.iv_file_delete);

            ivFileDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    // The guard stops a second fast tap on a row that is already leaving from
                    // removing the wrong item or index -1.
                    if (adapterPosition == RecyclerView.NO_POSITION) return;
                    String filePath = deleteImage(adapterPosition);
                    // The returned path is only logged here; no listener is told about the
                    // deletion.
                    Log.e(TAG, "onFileDeleted: " + filePath);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Viewing a file is left to the listener, which gets the position; with no
                    // listener set, row taps do nothing.
                    if (onFileActionListener != null)
                        onFileActionListener.onFileViewRequest(getAdapterPosition());
                }
            });
        }
    }
}
