/*
 * Shows each offline attendance record as a row holding the day of the month, the check-in time
 * and the check-out time. Each record keeps its check-in and check-out as serialized strings,
 * which bind turns into sync models through DataConverter. The createdOn value is moved from UTC
 * to local time, then formatted as "dd" and "HH:mm". Check-in is handled first because it decides
 * whether check-out may write the date cell. The adapter only reads the list it was given, so row
 * count and contents follow that list as it stands.
 */
package com.gardavik.adapters.hr

import android.content.Context
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.converters.DataConverter
import com.gardavik.models.odOffline.ODOfflineMainModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils

import java.text.SimpleDateFormat

/**
 * The list is held by reference, so getItemCount and binding see any later change to it, but rows
 * refresh only after the owner calls a notify method.
 */
class OfflineAttendancesAdapter(private val context: Context, private val arrayList: ArrayList<ODOfflineMainModel>) :
    RecyclerView.Adapter<OfflineAttendancesAdapter.OfflineAttendanceViewHolder>() {

    class OfflineAttendanceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * One converter per holder, reused on every bind of that recycled row.
         */
        private val dataConverter = DataConverter()
        fun bind(odOfflineMainModel: ODOfflineMainModel, position: Int) {
            // Day shown from check-in; empty when there is no check-in, so check-out fills the date
            var items: String = "";
            // The check-in block runs only when checkEmptyOrNull returns a non-empty value for the
            // serialized check-in.
            if (StringUtils.checkEmptyOrNull(odOfflineMainModel.attendanceModelForCheckIn) != "") {
                val model = dataConverter.stringToAttendanceSyncModel(odOfflineMainModel.attendanceModelForCheckIn)
                // The 'Z' in the pattern is a quoted literal, so the local string from uTCToLocal
                // is read in the device's default zone without a second shift; for example, a
                // string ending "T09:05:00Z" shows as "09:05".
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                val d = sdf.parse(
                    DateUtils.uTCToLocal(
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        model.createdOn
                    )
                )

                itemView.findViewById<TextView>(R.id.tv_date).text = DateFormat.format("dd", d);
                items = DateFormat.format("dd", d).toString();
                itemView.findViewById<TextView>(R.id.tv_in_time).text = DateFormat.format("HH:mm", d).toString();
            } else {
                // A missing check-in shows "-", while a missing check-out leaves its cell empty.
                itemView.findViewById<TextView>(R.id.tv_in_time).text = "-"
            }

            if (StringUtils.checkEmptyOrNull(odOfflineMainModel.attendanceModelForCheckOut) != "") {
                val model = dataConverter.stringToAttendanceSyncModel(odOfflineMainModel.attendanceModelForCheckOut)
                Log.d("heytester", model.attendanceDate)
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
                val sdfStandard = SimpleDateFormat("yyyy-MM-dd")

                // If createdOn is empty, the day comes from attendanceDate in yyyy-MM-dd form,
                // which has no time part, so tv_out_time shows "00:00".
                val d = if(StringUtils.checkEmptyOrNull(model.createdOn) != ""){
                    sdf.parse(
                        DateUtils.uTCToLocal(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            "yyyy-MM-dd'T'HH:mm:ss'Z'",
                            model.createdOn
                        )
                    )
                }else{
                    sdfStandard.parse(model.attendanceDate)
                }

                itemView.findViewById<TextView>(R.id.tv_out_time).text = DateFormat.format("HH:mm", d).toString();
                // The day from check-in takes priority; check-out writes tv_date only when
                // check-in left items empty.
                if (items == "") {
                    itemView.findViewById<TextView>(R.id.tv_date).text = DateFormat.format("dd", d).toString();
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_out_time).text = ""
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfflineAttendanceViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_attendance_for_sync, parent, false)
        return OfflineAttendanceViewHolder(view)
    }

    override fun onBindViewHolder(holder: OfflineAttendanceViewHolder, position: Int) {
        holder.bind(arrayList[position], position)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }
}
