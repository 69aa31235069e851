/*
 * Shows a list of AddressModel entries in a RecyclerView, one row_address_book row per entry.
 * onCreateViewHolder inflates a row and keeps its five TextViews in a ViewHolder. onBindViewHolder
 * then copies the phone, employee name, email, name and department of the entry at the bound
 * position into those views.
 */
package com.gardavik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.AddressModel;

import java.util.ArrayList;

public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.ViewHolder> {

    private Context context;
    /**
     * Stored by reference, so the adapter shows the caller's own list; changes to it appear only
     * after the caller notifies the adapter.
     */
    private ArrayList<AddressModel> addressBookModels;

    public AddressBookAdapter(Context context, ArrayList<AddressModel> addressBookModels) {
        this.context = context;
        this.addressBookModels = addressBookModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_address_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Concatenating with "" passes a String to setText. If getPhone returns a number, this
        // keeps setText(int) from treating it as a resource id.
        holder.tvPhone.setText("" + addressBookModels.get(position).getPhone());
        holder.tvEmpName.setText(addressBookModels.get(position).getEmployeeName());
        holder.tvEmail.setText(addressBookModels.get(position).getEmail());
        holder.tvDesignation.setText(addressBookModels.get(position).getName());
        holder.tvDepartMent.setText(addressBookModels.get(position).getDepartment());
    }

    @Override
    public int getItemCount() {
        return addressBookModels.size();
    }

    /**
     * Looks up each TextView once per inflated row, so binding does no findViewById work.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPhone, tvEmpName, tvEmail, tvDesignation, tvDepartMent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvEmpName = itemView.findViewById(R.id.tv_emp_name);
            tvEmail = itemView.findViewById(R.id.tv_email);
            tvDesignation = itemView.findViewById(R.id.tv_designation);
            tvDepartMent = itemView.findViewById(R.id.tv_department);
        }
    }
}
