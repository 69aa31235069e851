/*
 * Renders holiday rows as a table with a serial number, a date, a capitalised name and alternating
 * background colours. The adapter only hands each row's holiday and position to the view holder,
 * which looks up its views and fills them on every bind. Both the serial number and the colour
 * come from the adapter position at bind time.
 */
package com.gardavik.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.holiday.HolidaysOfEmployee
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import java.util.Locale

class HolidayListAdapterNew(
    private val context: Context,
    private val holidayArrayList: ArrayList<HolidaysOfEmployee>
) :
    RecyclerView.Adapter<HolidayListAdapterNew.HolidayListViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolidayListViewHolder {
        return HolidayListViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_holiday_list_new, parent, false)
        )
    }

    override fun onBindViewHolder(holidayListViewHolder: HolidayListViewHolder, position: Int) {
        // The position is passed along because the serial number and the stripe colour depend on
        // it, not on the holiday itself.
        holidayListViewHolder.bind(context, holidayArrayList[position], position)
    }

    override fun getItemCount() = holidayArrayList.size


    class HolidayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Example: position 0 shows serial "1" with the first colour, and position 1 shows "2"
         * with the second. Any exception, such as a missing view, is printed and the row is left
         * as bound so far.
         */
        fun bind(context: Context, holidayModel: HolidaysOfEmployee, position: Int) {
            try {
                // Alternate row background colours
                if (position % 2 == 0) {
                    itemView.findViewById<LinearLayout>(R.id.llMain)
                        .setBackgroundColor(Color.parseColor("#f7fcff"))
                } else {
                    itemView.findViewById<LinearLayout>(R.id.llMain)
                        .setBackgroundColor(Color.parseColor("#ffffff"))
                }
                itemView.findViewById<TextView>(R.id.tvSerialNo).text =
                    (position + 1).toString()
                // The date is read in ISO form with milliseconds and a zone offset and shown as
                // dd/MM/yyyy; the result passes through checkEmptyOrNullReturnHyphen before it is
                // displayed.
                itemView.findViewById<TextView>(R.id.tvDate).text =
                    StringUtils.checkEmptyOrNullReturnHyphen(
                        DateUtils.getFormattedDate(
                            holidayModel.date,
                            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                            "dd/MM/yyyy"
                        )
                    )

                // Only the first character is title-cased, in the default locale: "new year"
                // becomes "New year", and a name that already starts with a capital is unchanged.
                itemView.findViewById<TextView>(R.id.tvHolidayName).text =
                    StringUtils.checkEmptyOrNullReturnHyphen(holidayModel.name).replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                    }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


}
