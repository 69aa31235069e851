/*
 * Lists file paths by their display names, with an optional delete icon and a separator under
 * every row except the last. Row taps and delete taps are passed to the two listeners as the row's
 * adapter position. The adapter never changes the list itself, so the owner of the list must
 * update it and notify the adapter.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.listeners.OnItemSelectionListener;
import com.gardavik.managers.FileManager;
import com.gardavik.utils.FileUtils;
import com.gardavik.utils.ViewUtils;

import java.util.ArrayList;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> {

    private Context context;
    /**
     * The caller's list is used directly; bound rows reflect it only after the caller notifies the
     * adapter.
     */
    private ArrayList<String> filePaths;
    private OnItemSelectionListener onItemSelectionListener;
    private FileManager.OnFileDeleteListener onFileDeleteListener;
    private boolean showDelete;

    public FilesAdapter(Context context, ArrayList<String> filePaths, OnItemSelectionListener onItemSelectionListener,
                        FileManager.OnFileDeleteListener onFileDeleteListener) {
        this.context = context;
        this.filePaths = filePaths;
        this.onItemSelectionListener = onItemSelectionListener;
        this.onFileDeleteListener = onFileDeleteListener;
    }

    /**
     * The new value affects only rows bound after this call, so the caller must refresh the list
     * for visible rows to change.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_files, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ViewUtils.toggleViewVisibility(showDelete, viewHolder.ivDeleteImage);
        // The separator is hidden only on the last row; with 3 paths, rows 0 and 1 show it and row
        // 2 hides it.
        ViewUtils.toggleViewVisibility((i != filePaths.size() - 1), viewHolder.separator);
        // The row shows the name that FileUtils.getFileRealName derives from the stored path, not
        // the raw path.
        viewHolder.tvFileName.setText(FileUtils.getFileRealName(filePaths.get(i)));
    }

    @Override
    public int getItemCount() {
        return filePaths.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDeleteImage;
        TextView tvFileName;
        View separator;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDeleteImage = itemView.findViewById(R.id.iv_file_delete);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            separator = itemView.findViewById(R.id.separator);

            itemView.setOnClickListener(view -> {
                if (onItemSelectionListener != null)
                    onItemSelectionListener.onItemSelected(-1, getAdapterPosition());
            });

            ivDeleteImage.setOnClickListener(view -> {
                if (onFileDeleteListener != null)
                    onFileDeleteListener.onFileDelete(getAdapterPosition());
            });
        }
    }
}
