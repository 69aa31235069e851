/*
 * Displays employees as checkboxes labelled "name(code)" and keeps each row's checked state in the
 * model's selected flag. Binding copies the flag into the checkbox, and a click toggles the flag
 * in the shared list, so the caller reads selections back from the same list it passed in.
 */
package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.recruitment.InterviewerModel;

import java.util.ArrayList;

public class EmployeeSearchRecyclerAdapter extends RecyclerView.Adapter<EmployeeSearchRecyclerAdapter.EmpSearchViewHolder> {
    private Context context;
    private ArrayList<InterviewerModel> nameList;

    public EmployeeSearchRecyclerAdapter(Context context, ArrayList<InterviewerModel> nameList) {
        this.context = context;
        this.nameList = nameList;
    }

    @NonNull
    @Override
    public EmpSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.row_emp_search_name,parent,false);
        return new EmpSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmpSearchViewHolder holder, int position) {
        // Example: name N and employee code C give the label "N(C)".
        holder.empNameCheckBox.setText(nameList.get(position).getName()+"("+nameList.get(position).getEmpCode()+")" );
        // Setting the checked state on every bind stops a recycled row from keeping the previous
        // employee's tick.
        holder.empNameCheckBox.setChecked(nameList.get(position).isSelected());
    }

    @Override
    public int getItemCount() {
        return nameList.size();
    }

    class EmpSearchViewHolder extends RecyclerView.ViewHolder {
        CheckBox empNameCheckBox;
        public EmpSearchViewHolder(@NonNull View itemView) {
            super(itemView);
            empNameCheckBox=itemView.findViewById(R.id.cb_emp_name);
            empNameCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model flag, not the checkbox's own toggle, decides the outcome: the flag
                    // is read, inverted, and written to both the checkbox and the model, so a flag
                    // of false becomes true and the box shows ticked.
                    boolean isSelected=nameList.get(getAdapterPosition()).isSelected();
                    empNameCheckBox.setChecked(!isSelected);
                    nameList.get(getAdapterPosition()).setSelected(!isSelected);
                }
            });
        }
    }
}
