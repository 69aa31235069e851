/*
 * Shows week-off requests as approver cards in a RecyclerView and reports a tapped card through
 * the OnClick callback given to the constructor. onBindViewHolder keeps each holder out of
 * recycling and passes the item at the holder's adapter position, together with the adapter's
 * Picasso instance, to ViewHolder.bind. bind loads the applicant image, formats the applied and
 * approved dates, fills the name, department, designation and status text, attaches the click
 * listener, and finally tints the status text. Exceptions in either method are printed and
 * swallowed, so a row that fails partway keeps whatever was set before the failure.
 */
package com.gardavik.adapters.weekOff

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.databinding.RowApproverWeekoffCardBinding
import com.gardavik.models.weekOff.ApproverWeekOffModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import com.squareup.picasso.Picasso

class ApproverWeekOffListingAdapter(
    private val context: Context,
    val arrayList: ArrayList<ApproverWeekOffModel>,
    private val onClick: OnClick
) : RecyclerView.Adapter<ApproverWeekOffListingAdapter.ViewHolder>() {

    /**
     * The app's shared Picasso instance, passed to every bind.
     */
    val picasso = Picasso.get()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<RowApproverWeekoffCardBinding>(
            LayoutInflater.from(parent.context),
            R.layout.row_approver_weekoff_card, parent, false
        )
        return ViewHolder(binding, onClick, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.setIsRecyclable(false)
            // Turning indicators off on each bind keeps Picasso's debug source markers off the
            // loaded images.
            picasso.setIndicatorsEnabled(false)
            holder.bind(
                context, arrayList[holder.adapterPosition],
                holder.adapterPosition, picasso
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    class ViewHolder(
        private val binding: RowApproverWeekoffCardBinding,
        private val onClick: OnClick,
        private val context: Context,
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * All steps run inside one try block, so an exception stops the steps after it. If a date
         * conversion throws, the name, status and click listener are not set; a bad colour string
         * skips only the tint.
         */
        fun bind(
            context: Context,
            approverWeekOffModel: ApproverWeekOffModel,
            position: Int,
            picasso: Picasso
        ) {
            try {
                // The same icon is shown while the image loads and replaces it if the load fails.
                picasso.load(approverWeekOffModel.imageUrl)
                    .placeholder(R.drawable.user_icon_new)
                    .error(R.drawable.user_icon_new)
                    .into(binding.ivApplierImage)

                if (!StringUtils.checkEmptyOrNull(approverWeekOffModel.appliedDate)
                        .equals("")
                ) {
                    // The result has the form "dd/MM/yyyy (EEE)": the date passed through the
                    // yyyy-MM-dd and dd/MM/yyyy patterns, followed by its short weekday name in
                    // parentheses. The else branch shows a dash.
                    binding.tvAppliedDateValue.text =
                        DateUtils.uTCToLocal(
                            "yyyy-MM-dd",
                            "dd/MM/yyyy",
                            approverWeekOffModel.appliedDate
                        ) + " (" + DateUtils.getFormattedDate(
                            approverWeekOffModel.appliedDate,
                            "yyyy-MM-dd",
                            "EEE"
                        ) + ")"
                } else {
                    binding.tvAppliedDateValue.text = "-"
                }

                if (!StringUtils.checkEmptyOrNull(approverWeekOffModel.approvedDate)
                        .equals("")
                ) {
                    binding.tvApproveDateValue.text =
                        DateUtils.uTCToLocal(
                            "yyyy-MM-dd",
                            "dd/MM/yyyy",
                            approverWeekOffModel.approvedDate
                        ) + " (" + DateUtils.getFormattedDate(
                            approverWeekOffModel.approvedDate,
                            "yyyy-MM-dd",
                            "EEE"
                        ) + ")"
                } else {
                    binding.tvApproveDateValue.text = "-"
                }

                // Name and code are joined with no space, giving text of the form Name(Code).
                binding.tvApplierName.text =
                    approverWeekOffModel.employeeName + "(" + approverWeekOffModel.code + ")"
                binding.tvDepartment.text = approverWeekOffModel.department
                binding.tvDesignation.text = approverWeekOffModel.designation
                binding.tvStatus.text =
                    StringUtils.checkEmptyOrNull(approverWeekOffModel.status)

                // The listener captures the model from this bind, so a tap reports the item this
                // card was bound to.
                binding.root.setOnClickListener {
                    onClick.onCardClick(approverWeekOffModel)
                }

                if (!StringUtils.checkEmptyOrNull(approverWeekOffModel.color)
                        .equals("")
                ) {
                    // Color.parseColor throws IllegalArgumentException on an unrecognised string.
                    // The catch then skips the rest of bind; the click listener is already
                    // attached above.
                    binding.tvStatus.setTextColor(Color.parseColor(approverWeekOffModel.color))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Callback passed to the adapter's constructor; onCardClick receives the model of the tapped
     * card.
     */
    interface OnClick {
        fun onCardClick(approverWeekOffModel: ApproverWeekOffModel)
    }
}
