/*
 * Binds a list of announcements into rows showing a title, a description with clickable links, and
 * a time label. Each bind converts createdOn from UTC to local time through DateUtils, then
 * formats it twice: as a readable date-time that serves as the default label, and as a dd/MM/yyyy
 * key. That key is compared with today's and yesterday's keys, built with the same pattern.
 * Today's items are relabelled as hours or minutes ago, and yesterday's as "yesterday at" a clock
 * time. Older items keep the absolute date.
 */
package com.gardavik.adapters

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.announcement.Announcement
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONObject

class AnnouncementNotificationAdapter(
    private val context: Context,
    private val hrmNotificationModelArrayList: List<Announcement>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnNotificationClickListener {
        fun onNotificationSelect(id: Int, jsonObject: JSONObject?, isUnread: Boolean?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_announcement_notification, parent, false)
        return GeneralViewHolder(view)
    }

    /**
     * All work, including the clock reads, is redone on every bind, so relative labels only
     * refresh when a row is rebound.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewHolder.setIsRecyclable(false)
        // This pattern must match the output pattern of formattedDay below, because the two are
        // compared as plain strings.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        val localTimeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

        //Today date
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, 0)
        val date = cal.time

        val completeTodayDate = dateFormat.format(date)

        Log.d("Today Date ", completeTodayDate)
        //Yesterday date
        val yesterdayCal = Calendar.getInstance()
        yesterdayCal.add(Calendar.DATE, -1)
        val yesterday = yesterdayCal.time
        val completeYesterdayDate = dateFormat.format(yesterday)
        Log.d("Yesterday Date ", completeYesterdayDate)

        // Throws if the list is null or the position is outside it; getItemCount also assumes a
        // non-null list.
        val hrmNotificationModel = hrmNotificationModelArrayList?.get(position)!!
        val generalViewHolder = viewHolder as GeneralViewHolder
        //Format of notificationCreationDate is "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
        val createdOnLocal: String? = DateUtils.uTCToLocal(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ss",
            hrmNotificationModel.createdOn
        )

        // The default label; it is replaced below only for today's and yesterday's items.
        val formattedDate = DateUtils.getFormattedDate(
            createdOnLocal,
            "yyyy-MM-dd'T'HH:mm:ss",
            "dd MMM, yyyy hh:mm a"
        )
        val formattedDay = DateUtils.getFormattedDate(
            createdOnLocal,
            "yyyy-MM-dd'T'HH:mm:ss",
            "dd/MM/yyyy"
        )
        generalViewHolder.tvNotificationTime.text =
            formattedDate
        // If the UTC-to-local conversion gives null, no relative label is attempted.
        createdOnLocal?.let {
            if (completeTodayDate == formattedDay) {  //Date match for Today's
                try {
                    val serverTime =
                        localTimeFormat.parse(it.trim { char -> char <= ' ' })
                    // Formatting and then re-parsing the current time drops its milliseconds, so
                    // both sides are compared at whole-second precision.
                    val currentTime = localTimeFormat.format(cal.time)
                    val currentTimeInDate = localTimeFormat.parse(currentTime) // current time in date

                    //Date comparison

                    if (serverTime != null && currentTimeInDate != null && serverTime.time < currentTimeInDate.time) {   //checking if current time is later than the server time
                        val difference: Long =
                            currentTimeInDate.time - serverTime.time   // time difference in milliseconds
                        // Example: a difference of 9,000,000 ms gives hoursAgo "2" and minutesAgo
                        // "30". Hours are taken modulo 24.
                        val hoursAgo = (difference / (1000 * 60 * 60) % 24).toInt().toString()

                        //Conversion in hours

                        val minutesAgo =
                            (difference / (1000 * 60) % 60).toInt()
                                .toString() // Conversion in Minutes

                        Log.d("difference in hours", hoursAgo)
                        // Example: a difference of 2,700,000 ms gives hoursAgo "0", so the label
                        // becomes "45 Minutes ago". If the server time is not earlier than now,
                        // the absolute label stays.
                        if (Integer.valueOf(hoursAgo) > 0) {   //hours
                            generalViewHolder.tvNotificationTime.text = "$hoursAgo Hours ago"

                        } else {    //minutes

                            generalViewHolder.tvNotificationTime.text = "$minutesAgo Minutes ago"
                        }
                    }
                } catch (e: ParseException) {
                    // A parse failure is only printed, and the absolute date label stays.
                    e.printStackTrace()
                }
            } else if (completeYesterdayDate == formattedDay) {   //Date match for yesterday's
                // Yesterday's items show only the local clock time in 12-hour form with an AM/PM
                // marker.
                val formattedTime2: String? =
                    DateUtils.getFormattedDate(
                        it,
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "hh:mm a"
                    )

                generalViewHolder.tvNotificationTime.text =
                    "yesterday at $formattedTime2"
            }
        }

        val description = hrmNotificationModel.description
        val title = hrmNotificationModel.title
        // The title is only written when checkEmptyOrNull gives a non-empty value; otherwise the
        // view keeps the text it already has.
        if (!StringUtils.checkEmptyOrNull(title).equals("")) {
            generalViewHolder.tvNotificationName.text =
                StringUtils.checkEmptyOrNull(title)
        }
        if (!StringUtils.checkEmptyOrNull(description).equals("")
        ) {
            generalViewHolder.tvnotificationdescription.text =
                StringUtils.checkEmptyOrNull(description)
        }
        // Linkify runs after the text is set, so it scans the final description; the
        // LinkMovementMethod makes the found spans respond to taps.
        Linkify.addLinks(generalViewHolder.tvnotificationdescription, Linkify.ALL)
        generalViewHolder.tvnotificationdescription.movementMethod =
            LinkMovementMethod.getInstance()
        generalViewHolder.tvnotificationdescription.setLinkTextColor(Color.BLUE)
    }

    override fun getItemCount(): Int {
        Log.d("getItemCount",hrmNotificationModelArrayList!!.size.toString())
        return hrmNotificationModelArrayList!!.size
    }

    class GeneralViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val mainLayout: RelativeLayout = v.findViewById(R.id.ll_main)
        val tvNotificationName: TextView = v.findViewById(R.id.tv_notification_title)
        val tvnotificationdescription: TextView = v.findViewById(R.id.tv_notification_description)
        val tvNotificationTime: TextView = v.findViewById(R.id.tv_time)

    }

    class DateViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val notificationHeader: TextView = v.findViewById(R.id.tv_date)

    }

}
