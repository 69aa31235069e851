/*
 * Adapter for a RecyclerView listing on-duty (OD) requests for an approver. Each row shows the
 * requester, dates, and check-in and check-out times. Once a row has a check-out time, it also
 * shows distance, duration and a colour-coded status. Row views are cached in the view holder and
 * filled in onBindViewHolder. The setShapeDrawable helper draws the row background. Every tap is
 * passed on to the caller's OnItemClickListener together with the bound model.
 */
package com.gardavik.adapters.odexpense

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.models.hr.ODRequestModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils

/**
 * A caller value of 1 turns on the live-tracking button and hides rows that already have a
 * check-out time; other values leave rows visible. The list must be non-null, because getItemCount
 * asserts it.
 */
class ApproveODExpenseRecyclerAdapter(
    private val odRequestList: ArrayList<ODRequestModel>?,
    val onItemClickListener: OnItemClickListener,
    val caller: Int
) :
    RecyclerView.Adapter<ApproveODExpenseRecyclerAdapter.ODRequestViewHolder>() {

    /**
     * Looks up every child view once per inflated row, so binding a recycled row only sets values.
     */
    class ODRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llMain: LinearLayout = itemView.findViewById(R.id.ll_main)
        val tvName: TextView = itemView.findViewById(R.id.tv_name)
        val tvAppliedDate: TextView = itemView.findViewById(R.id.tv_applied_date)
        val tvStatusTitle: TextView = itemView.findViewById(R.id.tv_status_title)
        val tvStatus: TextView = itemView.findViewById(com.gardavik.nkcnyggshrm.R.id.tv_status)
        val tvCheckIn: TextView = itemView.findViewById(R.id.tv_check_in)
        val tvCheckOut: TextView = itemView.findViewById(R.id.tv_checkout)
        val tvApprove: TextView = itemView.findViewById(R.id.tv_approve)
        val tvReject: TextView = itemView.findViewById(R.id.tv_reject)
        val llDistance: LinearLayout = itemView.findViewById(R.id.ll_layoutDistance)
        val tvDuration: TextView = itemView.findViewById(R.id.tv_duration)
        val tvDistance: TextView = itemView.findViewById(R.id.tv_distance)
        val ivCheckInMap: ImageView = itemView.findViewById(R.id.iv_checkin_map)
        val ivCheckOutMap: ImageView = itemView.findViewById(R.id.iv_checkout_map)
        val llAction: LinearLayout = itemView.findViewById(R.id.ll_action)
        val viewDivider: View = itemView.findViewById(R.id.view_divider)
        val tvOdIdValue: TextView = itemView.findViewById(R.id.tvOdId)
        val btnLiveTracking: MaterialButton = itemView.findViewById(R.id.btnLiveTracking)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ODRequestViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_approver_od_expense, parent, false)
        return ODRequestViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The !! assertion throws if the adapter was built with a null list.
        return odRequestList!!.size
    }

    override fun onBindViewHolder(holder: ODRequestViewHolder, position: Int) {

        val model = odRequestList?.get(position)
        // If name is null, toString() on the nullable value gives the text "null", not an empty
        // string.
        holder.tvName.text = model?.name.toString() + " (" + model?.empCode + ')'
        holder.tvOdIdValue.text = StringUtils.checkEmptyOrNull(model?.id)
        holder.tvAppliedDate.text = DateUtils.getFormattedDate(
            model?.appliedDate,
            "yyyy-MM-dd",
            "dd MMM, yyyy"
        )
        holder.tvCheckIn.text =
            DateUtils.getUTCTime(model?.checkInTime, "yyyy-MM-dd HH:mm:ss", "dd/MM/yy HH:mm")

        holder.tvCheckOut.text = DateUtils.getUTCTime(
            model?.checkOutTime,
            "yyyy-MM-dd HH:mm:ss",
            "dd/MMM/yy HH:mm"
        )
        if (caller == 1) {
            holder.btnLiveTracking.visibility = View.VISIBLE
            // Only rows that have not been checked out yet stay visible here
            val checkOutTime = StringUtils.checkEmptyOrNull(model?.checkOutTime)
            if (checkOutTime.equals("")) {
                holder.itemView.visibility = View.VISIBLE
            } else {
                holder.itemView.visibility = View.GONE
            }
        }

        holder.tvStatus.text = model?.status

        val checkOutTime = model?.checkOutTime

        // Approve/Reject stay hidden until the request is both Pending (any letter case) and
        // checked out. An empty check-out time, or the literal text "null", counts as not checked
        // out.
        if (model?.status.equals("Pending", ignoreCase = true) && checkOutTime != null
        ) {
            if (checkOutTime.isNotEmpty() && !checkOutTime.equals("null", ignoreCase = true)) {
                holder.llAction.visibility = View.VISIBLE
                holder.viewDivider.visibility = View.VISIBLE
            } else {
                holder.viewDivider.visibility = View.GONE
                holder.llAction.visibility = View.GONE
            }
        } else {
            holder.viewDivider.visibility = View.GONE
            holder.llAction.visibility = View.GONE
        }

        // Uses the same checked-out test as above: a non-null, non-empty time that is not the text
        // "null". Only checked-out rows get distance, duration and a status colour.
        if (model != null && checkOutTime != null && checkOutTime.isNotEmpty() && !checkOutTime.equals("null", ignoreCase = true)) {
            holder.ivCheckOutMap.visibility = View.VISIBLE
            holder.llDistance.visibility = View.VISIBLE
            holder.tvStatusTitle.visibility = View.VISIBLE
            holder.tvStatus.visibility = View.VISIBLE

            try {
                val doubleDistanceInKM = model.distance / 1000.0
                val doubleValue = String.format(java.util.Locale.US, "%.2f", doubleDistanceInKM).toDouble()
                holder.tvDistance.text = "$doubleValue KM"
            } catch (e: Exception) {
                e.printStackTrace()
                holder.tvDistance.text = "0 KM"
            }

            if (model.duration != null && model.duration!!.isNotEmpty() && !model.duration.equals(
                    "null",
                    ignoreCase = true
                )
            ) {
                // Starts at zero so a bad duration still shows a value instead of failing.
                var hh = 0
                var mm = 0

                try {
                    // Expects duration as "h:m". "02:45" shows "2 hrs 45 mins". "3" sets hh to 3,
                    // then indexing the missing minutes part throws, so it shows "3 hrs 0 mins". A
                    // non-numeric first part leaves both at 0.
                    val durationParts = model.duration?.split(":")?.toTypedArray()
                    hh = durationParts?.get(0)?.toInt()!!
                    mm = durationParts[1].toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                holder.tvDuration.text = "$hh hrs $mm mins"
            } else {
                holder.tvDuration.text = "-"
            }

            // Status text is matched ignoring case. PartiallyApproved is shortened to "Partially
            // App." to fit the row. Any status that is not Approved, PartiallyApproved or
            // Rejected, such as Pending, gets the yellow colour and the "Other" background.
            if (model.status.equals("Approved", ignoreCase = true)) {
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.colorGreen))
                setShapeDrawable(holder.llMain, "Approved")
            } else if ("PartiallyApproved".equals(
                    model.status,
                    ignoreCase = true
                )
            ) {
                holder.tvStatus.text = "Partially App."
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.orange_color))
                setShapeDrawable(holder.llMain, "PartiallyApproved")
            } else if (model.status.equals("Rejected", ignoreCase = true)) {
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.colorRed))
                setShapeDrawable(holder.llMain, "Rejected")
            } else {
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.yellow_color))
                setShapeDrawable(holder.llMain, "Other")
            }
        } else {
            // Rows without a check-out time always get the "Approved" background, whatever their
            // status, and hide status, distance and the check-out map icon.
            holder.llDistance.visibility = View.GONE
            setShapeDrawable(holder.llMain, "Approved")
            holder.tvStatusTitle.visibility = View.GONE
            holder.tvStatus.visibility = View.GONE
            holder.ivCheckOutMap.visibility = View.GONE
        }

        // Every bind sets these listeners again, so each one captures the model at this position
        // and replaces the listener left from the row's previous use.
        holder.tvApprove.setOnClickListener {
            onItemClickListener.onApproveClick(model)
        }

        holder.tvReject.setOnClickListener {
            onItemClickListener.onRejectClick(model)
        }

        holder.ivCheckInMap.setOnClickListener {
            // Passes 1 for the check-in map and 2 for the check-out map, so one callback can tell
            // the two icons apart.
            onItemClickListener.onMapClick(1, model)
        }

        holder.ivCheckOutMap.setOnClickListener {
            onItemClickListener.onMapClick(2, model)
        }

        holder.itemView.setOnClickListener {
            onItemClickListener.onODDetailsClick(model)
        }

        holder.btnLiveTracking.setOnClickListener {
            onItemClickListener.onLiveTrack(model)
        }
    }

    /**
     * Builds a new rounded rectangle with 10 dp corners and a 1 dp stroke each time it is called.
     * Only "Approved" (any case) gets the green stroke and light approved fill. Every other value,
     * including "PartiallyApproved" and "Rejected", gets a grey stroke with the holiday fill.
     */
    private fun setShapeDrawable(view: View, type: String) {
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.RECTANGLE
        shapeDrawable.cornerRadius = Utils.dpToPx(10).toFloat()
        if (type.equals("Approved", ignoreCase = true)) {
            shapeDrawable.setStroke(
                Utils.dpToPx(1),
                view.context.resources.getColor(R.color.green_color)
            )
            shapeDrawable.setColor(view.context.resources.getColor(R.color.light_approved_color))
        } else if ("PartiallyApproved".equals(type, true)) {
            shapeDrawable.setStroke(Utils.dpToPx(1), view.context.resources.getColor(R.color.colorGray))
            shapeDrawable.setColor(view.context.resources.getColor(R.color.holiday))
        } else if ("Rejected".equals(type, true)) {
            shapeDrawable.setStroke(Utils.dpToPx(1), view.context.resources.getColor(R.color.colorGray))
            shapeDrawable.setColor(view.context.resources.getColor(R.color.holiday))
        } else {
            shapeDrawable.setStroke(Utils.dpToPx(1), view.context.resources.getColor(R.color.colorGray))
            shapeDrawable.setColor(view.context.resources.getColor(R.color.holiday))
        }
        view.background = shapeDrawable
    }

    /**
     * Callbacks take a nullable model because the adapter reads items with safe calls.
     * Implementations receive whatever was bound at that position.
     */
    interface OnItemClickListener {
        fun onMapClick(type: Int, odRequestModel: ODRequestModel?)
        fun onApproveClick(odRequestModel: ODRequestModel?)
        fun onRejectClick(odRequestModel: ODRequestModel?)
        fun onODDetailsClick(odRequestModel: ODRequestModel?)
        fun onLiveTrack(odRequestModel: ODRequestModel?)
    }
}
