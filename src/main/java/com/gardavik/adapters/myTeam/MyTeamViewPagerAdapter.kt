/*
 * Shows one ViewPager2 page per team member, with the member's photo and details, arrows that move
 * the pager, and a seven-column month calendar of that member's attendance. onBindViewHolder
 * passes the model, its position, the shared Picasso and the pager to the holder's bind. bind
 * fills the card, pads a copy of the attendance list with blank leading days through
 * addEmptyWeekDays, and hands the padded list to a new MyTeamCalendarAdapter. Which arrows show
 * depends on the position compared with the size of arrayList.
 */
package com.gardavik.adapters.myTeam

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.gardavik.R
import com.gardavik.databinding.RowTeamMemberCardBinding
import com.gardavik.models.myTeam.MyTeamAttendanceData
import com.gardavik.models.myTeam.MyTeamModel
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MyTeamViewPagerAdapter(
    private val context: Context,
    private val arrayList: ArrayList<MyTeamModel>,
    private val viewPager2: ViewPager2,
    private val itemClick: OnCardClick,
) : RecyclerView.Adapter<MyTeamViewPagerAdapter.ViewHolder>() {

    /**
     * The app's shared Picasso instance is used by every card.
     */
    val picasso = Picasso.get()

    inner class ViewHolder(
        val binding: RowTeamMemberCardBinding,
        private val onCardClick: OnCardClick
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            context: Context,
            myTeamModel: MyTeamModel,
            position: Int,
            picasso: Picasso,
            viewPager2: ViewPager2
        ) {

            // The !! throws if employee is null. After it, the compiler smart-casts employee, so
            // the later lines read it without !!. The user icon is shown if the image fails to
            // load.
            picasso.load(myTeamModel.employee!!.employeeImage)
                .error(R.drawable.user_icon_new)
                .into(binding.ivMemberImage)

            // The first page hides the previous arrow with GONE, so it takes no space. The next
            // arrow further down uses INVISIBLE, which keeps its space.
            if (position > 0)
                binding.ivPrevious.visibility = View.VISIBLE
            else
                binding.ivPrevious.visibility = View.GONE


            binding.tvName.text = StringUtils.getHyphenString(myTeamModel.employee.employeeName)
            binding.tvEmpCode.text = StringUtils.getHyphenString(myTeamModel.employee.employeeCode)
            binding.tvDesignation.text =
                StringUtils.getHyphenString(myTeamModel.employee.designation)
            binding.tvDepartment.text =
                StringUtils.getHyphenString(myTeamModel.employee.departmentName)

            // Listeners are set again on every bind because holders are recycled across pages.
            // Each one moves the pager one page relative to the page currently showing.
            binding.ivNext.setOnClickListener {
                viewPager2.currentItem += 1
            }

            binding.ivPrevious.setOnClickListener {
                viewPager2.currentItem -= 1
            }

            val attendanceList = ArrayList(myTeamModel.attendanceDataList)
            val tempList = ArrayList<MyTeamAttendanceData?>()
            tempList.addAll(attendanceList)
            println("tempListSize ${tempList.size}")
            // A copy of the model's list is emptied and refilled with the padded days, so it holds
            // the leading blank cells as well as the attendance entries.
            attendanceList.clear()
            // tempList is cleared and refilled inside addEmptyWeekDays, and the same list is
            // returned.
            val tempArrayList: ArrayList<MyTeamAttendanceData?> =
                addEmptyWeekDays(tempList, myTeamModel.date)
            attendanceList.addAll(tempArrayList)

            // The date must be a two-digit month, a slash and a four-digit year, or parse throws.
            // For month 03, getMonthName receives 3.
            val sdf = SimpleDateFormat("MM/yyyy")
            val date: Date = sdf.parse(myTeamModel.date)
            val cal_mon = DateFormat.format("MM", date) as String
            val cal_year = DateFormat.format("yyyy", date) as String
            binding.monthYearTV.text = Utils.getMonthName(cal_mon.toInt()) + " " + cal_year

            val calendarAdapter = MyTeamCalendarAdapter(
                context,
                attendanceList,
                object : MyTeamCalendarAdapter.OnItemListener {
                    override fun onItemClick(position: Int, dayText: String?) {
                    }
                }
            )
            // There are seven columns, one per weekday, so the blank leading cells push day one
            // under its weekday.
            binding.rvTeamCalendar.layoutManager = GridLayoutManager(context, 7)
            binding.rvTeamCalendar.adapter = calendarAdapter

            calendarAdapter.notifyDataSetChanged()

            // Only the last page hides the next arrow.
            if (position == arrayList.size - 1) {
                binding.ivNext.visibility = View.INVISIBLE
            } else {
                binding.ivNext.visibility = View.VISIBLE
            }
        }


        // Mutates the given list in place and returns it. An empty list comes back unchanged.
        // Otherwise it adds one blank entry, with day set to "", for each weekday before the first
        // of the month. DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month starting
        // on Wednesday (4) gets three blanks.
        private fun addEmptyWeekDays(
            attendanceList: ArrayList<MyTeamAttendanceData?>, date: String
        ): ArrayList<MyTeamAttendanceData?> {
            var tempList: ArrayList<MyTeamAttendanceData?>
            if (attendanceList.size > 0) {
                tempList = ArrayList<MyTeamAttendanceData?>()
                tempList.addAll(attendanceList)
                attendanceList.clear()

                // Pad the grid with empty days up to the weekday the month starts on
                val cal = Calendar.getInstance()
                val simpleDateFormat = SimpleDateFormat("MM/yyyy")
                val myDate: Date = simpleDateFormat.parse(date)

                // Parsing a month-and-year pattern gives the first day of that month, so
                // DAY_OF_WEEK is the weekday of the 1st.
                cal.time = myDate
                val dayOfWeek: Int = cal.get(Calendar.DAY_OF_WEEK)
                println("dayOfWeek $dayOfWeek")
                var i = 1
                while (i < dayOfWeek) {
                    val myTeamAttendanceData = MyTeamAttendanceData()
                    myTeamAttendanceData.day = ""
                    attendanceList.add(myTeamAttendanceData)
                    i++
                }
                for (i in tempList.indices) {
                    attendanceList.add(tempList[i])
                }
            }
            return attendanceList
        }
    }


    interface OnCardClick {
        fun viewHistoryClicked(model: MyTeamModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            RowTeamMemberCardBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            itemClick
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This turns off Picasso's debug colour indicators on loaded images before each card loads
        // its photo.
        picasso.setIndicatorsEnabled(false)
        holder.bind(context, arrayList[position], position, picasso, viewPager2)
    }


    /**
     * There is one page per team member in arrayList.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }
}
