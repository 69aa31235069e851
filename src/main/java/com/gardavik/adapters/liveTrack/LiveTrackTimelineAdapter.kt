/*
 * Lists live-tracking points as a timeline, one row per point with its local time span, the stop
 * length in minutes and an address looked up from its coordinates. onBindViewHolder hands each
 * model to ViewHolder.bind, which converts the UTC timestamps through DateUtils and gets the stop
 * length from calculateMinutes. The last row hides its lower connecting line so the timeline ends
 * at that point.
 */
package com.gardavik.adapters.liveTrack

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.databinding.RowLivetrackTimelineBinding
import com.gardavik.models.LiveTrackingModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.LocationUtils
import com.gardavik.utils.StringUtils

class LiveTrackTimelineAdapter(
    private val context: Context,
    private val arrayList:
    ArrayList<LiveTrackingModel>
) : RecyclerView.Adapter<LiveTrackTimelineAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val binding: RowLivetrackTimelineBinding = DataBindingUtil.inflate(
            LayoutInflater.from(
                parent.context
            ), R.layout.row_livetrack_timeline, parent, false);

        return ViewHolder(binding)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // While this holder is marked non-recyclable it is not handed to another position, so the
        // line hidden on the last row does not show up hidden on a row bound later.
        holder.setIsRecyclable(false)

        holder.bind(context, arrayList.get(holder.adapterPosition), holder.adapterPosition)

        for (item in arrayList) {

        }
        // Only the final item loses the line below it; in a one-item list that single row is also
        // the last.
        if (holder.adapterPosition == arrayList.size - 1) {
            holder.binding.verticalLineBelow.visibility = View.GONE
        }
    }


    override fun getItemCount(): Int {

        return arrayList.size

    }

    inner class ViewHolder(val binding: RowLivetrackTimelineBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {


        fun bind(context: Context, liveTrackingModel: LiveTrackingModel, position: Int) {
            // A point with an end time shows the start as date and time, a dash and the end as
            // time only, plus its stop length; a point without one shows just its start and a zero
            // stop.
            if (!StringUtils.checkEmptyOrNull(liveTrackingModel.endTime).equals("", true)) {
                binding.tvTime.text =
                    DateUtils.uTCToLocal(
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                        "dd/MM/yyyy HH:mm:ss",
                        liveTrackingModel.createdOn
                    ) + " - " +
                            DateUtils.uTCToLocal(
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                                "HH:mm:ss",
                                liveTrackingModel.endTime
                            )
                var calculateMinutes = calculateMinutes(
                    liveTrackingModel.createdOn,
                    liveTrackingModel.endTime
                )
                // Zero and negative spans both print (0 Min); for example 10:00:00 to 10:25:30 is
                // 1,530,000 ms, which gives 25 Mins because the leftover seconds are dropped.
                if (calculateMinutes > 0) {
                    binding.tvStoppageTime.text = "($calculateMinutes Mins)"
                } else {
                    binding.tvStoppageTime.text = "(0 Min)"
                }
            } else {
                binding.tvTime.text = DateUtils.uTCToLocal(
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                    "dd/MM/yyyy HH:mm:ss",
                    liveTrackingModel.createdOn
                ).toString()
                binding.tvStoppageTime.text = "(0 Min)"
            }
            // Address and heading are both fetched from LocationUtils for the same latitude and
            // longitude on every bind, on the thread doing the binding.
            binding.tvAddress.text = LocationUtils.getAddressFromLatLng(
                context,
                liveTrackingModel.latitude,
                liveTrackingModel.longitude
            )
            binding.tvAddressHeading.text = LocationUtils.getAddressHeading(
                context,
                liveTrackingModel.latitude,
                liveTrackingModel.longitude
            )
        }

        // Whole minutes between the two timestamps
        fun calculateMinutes(startTime: String, endTime: String): Int {
            // Both strings are parsed with the same pattern, which expects milliseconds and a
            // numeric zone offset, so the difference below is elapsed milliseconds.
            val timeFromDateStart =
                DateUtils.getMilliFromDate(startTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            val timeFromDateEnd =
                DateUtils.getMilliFromDate(endTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")

            val diff=timeFromDateEnd-timeFromDateStart
            // The full duration is returned in minutes. For example, 5,100,000 ms is 85 minutes,
            // so a 1 h 25 min stop shows 85. An exact hour shows 60.
            val min=(diff/(1000*60))
            return min.toInt()
        }

    }
}
