/*
 * Shows a month of attendance for one team member as a grid of day cells, each with its two-digit
 * day of the month and a background colour chosen from the record's numeric status id.
 * onBindViewHolder passes the context and the record at each position to ViewHolder.bind. bind
 * parses attendanceDate, writes the day text and sends the status id through setShapeDrawable to
 * textViewBackgroundChanger, which recolours the cell's GradientDrawable background. A cell with
 * no date is hidden, and any exception during binding is caught and printed, so the cell keeps
 * whatever was set before the failure.
 */
package com.gardavik.adapters.myTeam

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.databinding.RowCalendarCellBinding
import com.gardavik.models.myTeam.MyTeamAttendanceData
import com.gardavik.utils.StringUtils

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.TimeZone

/**
 * Reads the attendance list only by position and never changes it, so the item count is always the
 * list size.
 */
class MyTeamCalendarAdapter(
    private val context: Context,
    private val arrayList: ArrayList<MyTeamAttendanceData>,
    private val onItemListener: OnItemListener
) : RecyclerView.Adapter<MyTeamCalendarAdapter.ViewHolder>() {

    class ViewHolder(
        private val binding: RowCalendarCellBinding,
        private val onItemListener: OnItemListener
    ) :
        RecyclerView.ViewHolder(binding.root) {


        /**
         * bind works on one record at a time; every parse and conversion inside it can throw, and
         * all of them fall through to the single catch at the end.
         */
        @SuppressLint("SetTextI18n")
        fun bind(context: Context, myTeamAttendanceData: MyTeamAttendanceData, position: Int) {
                   try {

                       // This pattern needs milliseconds and a numeric offset such as +0000 at the
                       // end; a string without them makes parse throw, and the catch block ends
                       // the bind.
                       val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")

                       // When checkEmptyOrNull yields an empty string, the day text is hidden and
                       // the method returns before any colour is set.
                       if(StringUtils.checkEmptyOrNull(myTeamAttendanceData.attendanceDate).equals("",true)) {
                           binding.cellDayText.visibility= View.GONE
                           return
                       }

                       val date = simpleDateFormat.parse(myTeamAttendanceData.attendanceDate)
                       // The day is always two digits, so the 5th of a month shows as "05".
                       binding.cellDayText.text = DateFormat.format("dd", date) as String
                       // Check-in and check-out times use a literal 'Z' instead of a parsed
                       // offset. On the first branch they are read in the device time zone, and
                       // the else branch sets UTC first.
                       val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")


                    // An empty status id passes 99 to setShapeDrawable, which falls to its else
                    // case and uses R.color.none.
                    if (StringUtils.checkEmptyOrNull(myTeamAttendanceData.statusId)
                            .equals("", true))
                            setShapeDrawable(context, binding.cellDayText, 99) else {

                        // Status ids 1, 4, 6 and 7 skip this branch and go to the else branch. Any
                        // other numeric id is coloured here first. A non-numeric id makes toInt
                        // throw NumberFormatException, which leaves the day text set and the
                        // background unchanged.
                        if(myTeamAttendanceData.statusId!!.trim().toInt() != 1 && myTeamAttendanceData.statusId!!.trim().toInt()!=7
                            &&myTeamAttendanceData.statusId!!.trim().toInt()!=4&&myTeamAttendanceData.statusId!!.trim().toInt()!=6 &&
                            ((myTeamAttendanceData.checkInTime).isNullOrEmpty()||
                                    !(myTeamAttendanceData.checkInTime).equals("null",true)||
                                    (myTeamAttendanceData.checkOutTime).isNullOrEmpty()||
                                    !(myTeamAttendanceData.checkOutTime).equals("null",true))) {

                            setShapeDrawable(
                                context,
                                binding.cellDayText,
                                myTeamAttendanceData.statusId!!.trim().toInt()
                            )

                            // Status 3 skips the time parsing. Otherwise, a check-in value that
                            // does not match dateFormat throws ParseException, but the colour is
                            // already applied by then.
                            if (myTeamAttendanceData.statusId!!.trim().toInt() !=3 &&
                                !StringUtils.checkEmptyOrNull(myTeamAttendanceData.checkInTime)
                                        .equals("", true)) {
                                val checkin = myTeamAttendanceData.checkInTime
                                val inDate = dateFormat.parse(checkin)
                                val inTime = DateFormat.format("HH:mm", inDate) as String

                                if (!(myTeamAttendanceData.checkOutTime).isNullOrEmpty() &&
                                    !(myTeamAttendanceData.checkOutTime).equals("null",true)
                                ) {
                                    val checkout = myTeamAttendanceData.checkOutTime
                                    val inOutDate = dateFormat.parse(checkout)
                                    val outTime = DateFormat.format("HH:mm", inOutDate) as String
                                }
                            }

                        }
                        else
                        {
                            // The formatter is created on each bind call, so this UTC setting
                            // affects only this record's parsing.
                            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                            if (!(myTeamAttendanceData.checkInTime).isNullOrEmpty() && (myTeamAttendanceData.checkInTime).equals("null",true)) {
                                // the check-in time is not shown in the cell
                            }

                            if (myTeamAttendanceData.checkOutTime?.isEmpty() == true &&
                                        myTeamAttendanceData.checkOutTime.equals("null",true)) {

                                val checkout = myTeamAttendanceData.checkOutTime
                                val inOutDate = dateFormat.parse(checkout)
                                val outTime = DateFormat.format("HH:mm", inOutDate) as String

                            }
                            // On this branch the colour is set after the time handling, so a parse
                            // failure above leaves the background unchanged.
                            setShapeDrawable(context, binding.cellDayText, myTeamAttendanceData.statusId!!.trim().toInt() )
            }


                    }
            }catch (e:Exception)
        {
            // Swallows the exception so that one bad record cannot crash the list.
            e.printStackTrace()
        }

        }

        /**
         * Maps the status id to a colour: 1 present, 2 leave, 3 holiday, 4 half day, 5 absent, 7
         * outdoor, 8 lwp. The value 6 and any unlisted id, such as 99, get R.color.none.
         */
        private fun setShapeDrawable(context: Context, view: TextView, type: Int) {
            when (type) {
                1 -> {
                    textViewBackgroundChanger(
                        context,
                        R.color.present,
                        view)

                }
                2 -> {
                    textViewBackgroundChanger(
                        context,
                        R.color.leave,
                        view
                    )


                }
                3 -> {
                    textViewBackgroundChanger(
                        context,
                        R.color.holiday,
                        view
                    )


                }
                4 -> {
                    textViewBackgroundChanger(
                        context,
                        R.color.halfday,
                        view
                    )


                }
                5 -> {
                    textViewBackgroundChanger(
                        context,
                        R.color.absent,
                        view
                    )

                }
                6 -> {
                    textViewBackgroundChanger(
                        context,
                        R.color.none,
                        view
                    )

                }
                7 -> {
                    textViewBackgroundChanger(
                        context,
                        R.color.outdoor,
                        view
                    )


                }
                8 -> {
                    textViewBackgroundChanger(
                        context,
                        R.color.lwp,
                        view
                    )

                }

                else -> {
                    textViewBackgroundChanger(
                        context,
                        R.color.none,
                        view
                    )
                }
            }

        }
        /**
         * mutate() gives this view its own drawable state, so recolouring one cell does not change
         * other views that share the background resource. The cast needs the layout background to
         * be a GradientDrawable, and otherwise the ClassCastException is caught in bind.
         */
        private fun textViewBackgroundChanger(
            context: Context,
            statusColor: Int,
            textView: TextView
        ) {

            val drawable =
                textView.background.mutate() as GradientDrawable
            val mode = PorterDuff.Mode.SRC_ATOP
            drawable.setColor(context.resources.getColor(statusColor))
            textView.background = drawable

        }
    }


    /**
     * attachToRoot is false because the RecyclerView attaches the cell itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RowCalendarCellBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onItemListener)
    }

    override fun getItemCount(): Int {
        return arrayList.size

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // While recycling is off, this holder is not returned to the pool for reuse, so bind does
        // not start from another record's hidden text or colour.
        holder.setIsRecyclable(false)
        holder.bind(context, arrayList[position], position)
    }

    /**
     * Contract for reacting to a tapped cell, which receives the cell's position and its day text.
     */
    interface OnItemListener
    {
        fun onItemClick(position: Int, dayText: String?)
    }
}
