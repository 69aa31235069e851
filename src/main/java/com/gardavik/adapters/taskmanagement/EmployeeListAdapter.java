/*
 * Shows employees in a RecyclerView as one row_emp_name row for each InterviewerModel in the
 * supplied list, displaying only the name. The list is kept by reference, so a caller that changes
 * it must notify the adapter before the screen reflects the change.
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
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

public class EmployeeListAdapter extends RecyclerView.Adapter<EmployeeListAdapter.EmployeeListView> {
    private Context context;
    /**
     * Same list object the caller passed in; the adapter never copies or modifies it.
     */
    private ArrayList<InterviewerModel> empList;

    public EmployeeListAdapter(Context context, ArrayList<InterviewerModel> empList) {
        this.context = context;
        this.empList = empList;
    }

    @NonNull
    @Override
    public EmployeeListView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_emp_name, parent, false);
        return new EmployeeListView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmployeeListView holder, int position) {
        // Only the name is bound, and the row has no click handling.
        holder.tvName.setText(empList.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return empList.size();
    }

    class EmployeeListView extends RecyclerView.ViewHolder {
        TextView tvName;

        public EmployeeListView(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
