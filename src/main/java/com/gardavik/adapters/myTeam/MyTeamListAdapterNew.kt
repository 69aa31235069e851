/*
 * Lists team members, one row each, with photo, name, code, designation, department, shift and
 * today's attendance status, and opens a member's detail screen on tap. onBindViewHolder loads the
 * photo through Picasso and fills each text view by looking it up with findViewById. It then scans
 * the member's attendance records for one whose day of month equals today's and copies that
 * record's status name into the row.
 */
package com.gardavik.adapters.myTeam

import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.activities.myTeam.MyTeamMainActivity
import com.gardavik.databinding.RowDailyActivityBinding
import com.gardavik.models.myTeam.MyTeamAttendanceData
import com.gardavik.models.myTeam.MyTeamModel
import com.gardavik.utils.DateUtils
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.ArrayList

class MyTeamListAdapterNew(
    private val context: Context,
    private val arrayList: ArrayList<MyTeamModel>
) : RecyclerView.Adapter<MyTeamListAdapterNew.ViewHolder>() {
    /**
     * The holder keeps only the root view, so every bind looks up each child view again by id.
     */
    class ViewHolder(binding: RowDailyActivityBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            RowDailyActivityBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The app's shared Picasso instance is used. If the image fails to load, the default user
        // icon is shown.
        val builder = Picasso.get()
        builder.load(arrayList[position].employee.employeeImage)
            .error(R.drawable.user_icon_new)
            .into(holder.itemView.findViewById<CircleImageView>(R.id.ivMemberImage))
        val attendanceDataList = arrayList[position].attendanceDataList
        holder.itemView.findViewById<TextView>(R.id.tvName).text =
            arrayList[position].employee.employeeName
        holder.itemView.findViewById<TextView>(R.id.tvEmpCode).text =
            arrayList[position].employee.employeeCode
        holder.itemView.findViewById<TextView>(R.id.tvDesignation).text =
            arrayList[position].employee.designation
        holder.itemView.findViewById<TextView>(R.id.tvDepartment).text =
            arrayList[position].employee.departmentName
        holder.itemView.findViewById<TextView>(R.id.shiftName).text =
            arrayList[position].employee.shiftName
        // Cleared first so that a reused row does not keep the previous member's status when no
        // record matches today.
        holder.itemView.findViewById<TextView>(R.id.tvName3).text = ""
        if (attendanceDataList.size >= 0) {
            val size = attendanceDataList.size
            for (i in 0 until size) {
                // Records with a null or empty date are skipped, so they never set the status
                // text.
                if (attendanceDataList[i].attendanceDate!=null && attendanceDataList[i].attendanceDate?.isNotEmpty() as Boolean){
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                    val date = simpleDateFormat.parse(attendanceDataList[i].attendanceDate)
                    // Today's time is formatted and parsed again with the same pattern, so both
                    // values are compared after identical time zone handling.
                    val entryDate = simpleDateFormat.parse(DateUtils.getDateFromMilli(System.currentTimeMillis(),"yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
                    val day: String = DateFormat.format("dd", date) as String
                    val today: String = DateFormat.format("dd", entryDate) as String
                    Log.d("heydev",today.toString())
                    Log.d("heydev",day.toString())
                    // Only the day of month is compared, not the month or year: a record for the
                    // 5th of any month matches when today is the 5th. When several records match,
                    // the last one in the list sets the text.
                    if (today.toInt() == day.toInt())
                        (holder.itemView.findViewById<TextView>(R.id.tvName3)).text =
                            attendanceDataList[i].statusName
                }

            }

        }

        // The click uses the position captured at bind time and starts MyTeamMainActivity with
        // that employee's id converted to a string.
        holder.itemView.setOnClickListener { context.startActivity(
            MyTeamMainActivity.getInstance(context,arrayList[position].employee.id.toString()))
        }

        holder.itemView.findViewById<ImageView>(R.id.map).setOnClickListener{
        }

    }

    /**
     * The row count follows the member list.
     */
    override fun getItemCount(): Int {
        return arrayList.size
    }
}
