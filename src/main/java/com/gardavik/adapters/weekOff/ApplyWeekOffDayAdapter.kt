package com.gardavik.adapters.weekOff

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.databinding.RowApplyWeekoffCardBinding
import com.gardavik.models.weekOff.ApplyWeekOffDayModel
import com.gardavik.utils.StringUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * One card per week of the month with the days a week off may be taken on; one day can be picked
 * per week. The day already applied for (or approved) starts checked. month is 1-based.
 * With lockApproved, a week that already has an approved day cannot be changed.
 */
class ApplyWeekOffDayAdapter(
    private val context: Context,
    private val arrayList: ArrayList<ApplyWeekOffDayModel>,
    private val month: Int,
    private val year: Int,
    private val lockApproved: Boolean
) : RecyclerView.Adapter<ApplyWeekOffDayAdapter.ViewHolder>() {

    /** week to the day of month checked in it, the days already applied for included */
    val checkedDays = LinkedHashMap<String, String>()

    /** weeks whose day was picked on this screen */
    val changedWeeks = LinkedHashSet<String>()

    init {
        for (model in arrayList) {
            val day = dayOf(model.approvedDate) ?: dayOf(model.appliedDate)
            if (model.week != null && day != null) {
                checkedDays[model.week!!] = day
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<RowApplyWeekoffCardBinding>(
            LayoutInflater.from(parent.context),
            R.layout.row_apply_weekoff_card, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setIsRecyclable(false)
        holder.bind(arrayList[holder.adapterPosition])
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class ViewHolder(private val binding: RowApplyWeekoffCardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: ApplyWeekOffDayModel) {
            val week = StringUtils.checkEmptyOrNull(model.week)
            binding.tvWeekLabel.text = "Week - $week"

            val locked = lockApproved && dayOf(model.approvedDate) != null
            when {
                dayOf(model.approvedDate) != null -> {
                    binding.tvWeekStatus.visibility = View.VISIBLE
                    binding.tvWeekStatus.text = "Approved: " + label(dayOf(model.approvedDate)!!)
                }
                dayOf(model.appliedDate) != null -> {
                    binding.tvWeekStatus.visibility = View.VISIBLE
                    binding.tvWeekStatus.text = "Applied: " + label(dayOf(model.appliedDate)!!)
                }
                else -> binding.tvWeekStatus.visibility = View.GONE
            }

            binding.rgWeekDays.setOnCheckedChangeListener(null)
            binding.rgWeekDays.removeAllViews()
            for (day in model.days) {
                val radioButton = RadioButton(context)
                radioButton.id = View.generateViewId()
                radioButton.text = label(day)
                radioButton.tag = day
                radioButton.isEnabled = !locked
                binding.rgWeekDays.addView(radioButton)
                if (day.toIntOrNull() != null && day.toIntOrNull() == checkedDays[week]?.toIntOrNull()) {
                    radioButton.isChecked = true
                }
            }
            binding.rgWeekDays.setOnCheckedChangeListener { group, checkedId ->
                val checked = group.findViewById<RadioButton>(checkedId)
                if (checked != null && checked.isChecked) {
                    checkedDays[week] = checked.tag as String
                    changedWeeks.add(week)
                }
            }
        }
    }

    /** "05" gives "05 (Tue)" for the adapter's month and year */
    private fun label(day: String): String {
        val dayOfMonth = day.toIntOrNull() ?: return day
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(year, month - 1, dayOfMonth)
        return day + " (" + SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.time) + ")"
    }

    /** The day of month of a date that starts yyyy-MM-dd, or null when there is none */
    private fun dayOf(date: String?): String? {
        if (StringUtils.checkEmptyOrNull(date).length < 10) return null
        return date!!.substring(8, 10)
    }
}
