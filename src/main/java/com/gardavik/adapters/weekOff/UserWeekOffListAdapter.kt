/*
 * Lists week-off requests as status cards in a RecyclerView, one card per UserWeekOffModel, with
 * no click handling. onBindViewHolder keeps each holder out of recycling and binds the item at the
 * holder's adapter position. bind fills the week label, the applied and approved dates, and the
 * status text and colour.
 */
package com.gardavik.adapters.weekOff

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.databinding.RowUserWeekOffCardBinding
import com.gardavik.models.weekOff.UserWeekOffModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils

class UserWeekOffListAdapter(
    private val context: Context,
    private val arrayList: ArrayList<UserWeekOffModel>,
) : RecyclerView.Adapter<UserWeekOffListAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<RowUserWeekOffCardBinding>(
            LayoutInflater.from(parent.context),
            R.layout.row_user_week_off_card, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        holder.bind(context, arrayList[holder.adapterPosition], holder.adapterPosition)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    class ViewHolder(private val binding: RowUserWeekOffCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Steps run in one try block, so an exception from a date conversion is printed and the
         * later steps are skipped. Because the colour is set last, a bad statusRgbCode still
         * leaves all the text filled in and keeps the layout's own text colour.
         */
        fun bind(context: Context, userWeekOffModel: UserWeekOffModel, position: Int) {
            try {

                // The week is concatenated without an empty check, so a week of 2 reads "Week -
                // 2".
                binding.tvWeekLabel.text = "Week - " + userWeekOffModel.week

                if (!StringUtils.checkEmptyOrNull(userWeekOffModel.appliedDate)
                        .equals("")
                ) {
                    // Dates here are passed with a full timestamp pattern that includes
                    // milliseconds and a zone offset. They are shown as dd/MM/yyyy only, without a
                    // weekday suffix.
                    binding.tvAppliedDateValue.text =
                        DateUtils.uTCToLocal(
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            "dd/MM/yyyy",
                            userWeekOffModel.appliedDate
                        )
                } else {
                    binding.tvAppliedDateValue.text = "-"
                }

                if (!StringUtils.checkEmptyOrNull(userWeekOffModel.approvedDate)
                        .equals("")
                ) {
                    binding.tvApproveDateValue.text =
                        DateUtils.uTCToLocal(
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            "dd/MM/yyyy",
                            userWeekOffModel.approvedDate
                        )
                } else {
                    binding.tvApproveDateValue.text = "-"
                }

                binding.tvStatus.text =
                    StringUtils.checkEmptyOrNull(userWeekOffModel.statusName)

                if (!StringUtils.checkEmptyOrNull(userWeekOffModel.statusRgbCode)
                        .equals("")
                ) {
                    binding.tvStatus.setTextColor(Color.parseColor(userWeekOffModel.statusRgbCode))
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

}
