/*
 * Lists projects in a RecyclerView with one row per ProjectModel, showing name, code, a global
 * marker, description, and start and end dates. The list is held by reference, and the date fields
 * arrive as timestamp strings that DateUtils.getFormattedDate turns into a day-month-year display
 * form.
 */
package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.taskmanagement.ProjectModel;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;

public class ProjectListRecyclerAdapter extends RecyclerView.Adapter<ProjectListRecyclerAdapter.ProjectListViewHolder> {
    private Context context;
    /**
     * The caller's list, held by reference; changes to it only appear after the caller notifies
     * the adapter.
     */
    private ArrayList<ProjectModel> projectList;

    public ProjectListRecyclerAdapter(Context context, ArrayList<ProjectModel> projectList) {
        this.context = context;
        this.projectList = projectList;
    }

    @NonNull
    @Override
    public ProjectListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_project_list_view, parent, false);
        return new ProjectListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectListViewHolder holder, int position) {
        holder.tvName.setText(projectList.get(position).getName());
        holder.tvCode.setText(projectList.get(position).getCode());
        // The boolean is shown in brackets as "(Yes)" or "(No)" beside the code.
        holder.tvIsGlobal.setText(projectList.get(position).isGlobal() ? "(Yes)" : "(No)");
        holder.tvDescription.setText(projectList.get(position).getDescription());
        // Both dates are parsed with the pattern yyyy-MM-dd'T'HH:mm:ss and shown as dd MMM, yyyy,
        // so a source string must follow that pattern to be reformatted.
        holder.tvStartDate.setText(DateUtils.getFormattedDate(projectList.get(position).getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));
        holder.tvEndDate.setText(DateUtils.getFormattedDate(projectList.get(position).getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMM, yyyy"));

    }

    @Override
    public int getItemCount() {
        return projectList.size();
    }

    class ProjectListViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are private, yet onBindViewHolder reads them directly, which Java allows
         * because the holder is an inner class of the adapter.
         */
        private TextView tvName, tvCode, tvIsGlobal, tvDescription, tvStartDate, tvEndDate;

        public ProjectListViewHolder(@NonNull View itemView) {
            super(itemView);
            // The description view id is tv_descriptions, in the plural, unlike the other ids.
            tvName = itemView.findViewById(R.id.tv_project_name);
            tvCode = itemView.findViewById(R.id.tv_project_code);
            tvIsGlobal = itemView.findViewById(R.id.tv_is_global);
            tvDescription = itemView.findViewById(R.id.tv_descriptions);
            tvStartDate = itemView.findViewById(R.id.tv_start_date);
            tvEndDate = itemView.findViewById(R.id.tv_end_date);
        }
    }
}
