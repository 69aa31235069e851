package com.gardavik.adapters.calendar

import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.databinding.RowCalendarCellBinding
import com.gardavik.models.hr.AttendanceModel

import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * The user's month as a calendar grid: one cell per entry in arrayList, in list order, the day of
 * month coloured by attendance status. Entries without a date are the blank cells before the
 * first day. Tapping a day reports its position.
 */
class CalendarAdapter(
    private val activity: Activity,
    private val arrayList: ArrayList<AttendanceModel>,
    private val onItemListener: OnItemListener
) : RecyclerView.Adapter<CalendarAdapter.ViewHolder>() {

    fun interface OnItemListener {
        fun onItemClick(position: Int)
    }

    class ViewHolder(
        private val binding: RowCalendarCellBinding,
        private val onItemListener: OnItemListener
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(activity: Activity, attendanceModel: AttendanceModel, position: Int) {
            if (attendanceModel.date.isNullOrEmpty()) {
                binding.cellDayText.visibility = View.INVISIBLE
                binding.clRoot.setOnClickListener(null)
                return
            }
            binding.cellDayText.visibility = View.VISIBLE
            try {
                val date = SimpleDateFormat("dd/MM/yyyy").parse(attendanceModel.date)
                binding.cellDayText.text = DateFormat.format("dd", date) as String
            } catch (e: Exception) {
                e.printStackTrace()
            }
            setShapeDrawable(activity, binding.cellDayText, attendanceModel.statusId)
            binding.clRoot.setOnClickListener { onItemListener.onItemClick(position) }
        }

        // 1 present, 2 leave, 3 holiday, 4 half day, 5 absent, 6 none, 7 outdoor, 8 LWP
        private fun setShapeDrawable(activity: Activity, view: TextView, statusId: Int) {
            val colour = when (statusId) {
                1 -> R.color.present
                2 -> R.color.leave
                3 -> R.color.holiday
                4 -> R.color.halfday
                5 -> R.color.absent
                7 -> R.color.outdoor
                8 -> R.color.lwp
                else -> R.color.none
            }
            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.OVAL
            drawable.setColor(activity.resources.getColor(colour))
            view.background = drawable
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowCalendarCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onItemListener)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(activity, arrayList[position], position)
    }
}
