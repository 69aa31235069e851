/*
 * Shows a claim's approval trail as rounded rows giving the date-time, state and remark of each
 * step. Each bind rebuilds the row background, formats the timestamp, and colours the state text
 * from the entry's colour code. The holder keeps the layout's original state colours so a recycled
 * row can be restored when an entry has no colour.
 */
package com.gardavik.adapters.reimbursement

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.taskmanagement.TaskTrailModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils
import com.gardavik.utils.Utils

class TrailRecyclerAdapter(private val trailList: ArrayList<TaskTrailModel>) : RecyclerView.Adapter<TrailRecyclerAdapter.TrailViewHolder>() {

    class TrailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val llMain = itemView.findViewById<LinearLayout>(R.id.ll_main)!!
        val tvDateTime = itemView.findViewById<TextView>(R.id.tv_date_time)!!
        val tvStatus = itemView.findViewById<TextView>(com.gardavik.nkcnyggshrm.R.id.tv_status)!!
        /**
         * Captured once, before any bind changes the colour. This lets a null colour code undo a
         * custom colour left by the row's previous item.
         */
        val tvStatusDefaultColors = tvStatus.textColors
        val tvRemark = itemView.findViewById<TextView>(R.id.tv_remark)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrailViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_reimbursement_trail, parent, false)
        return TrailViewHolder(v)
    }

    override fun getItemCount() = trailList.size

    override fun onBindViewHolder(holder: TrailViewHolder, position: Int) {
        // A new drawable is created on every bind; type 1 is the only style applied here.
        holder.llMain.setShapeDrawable(1)
        // The input is ISO-style text with milliseconds and a zone offset. The output is the day,
        // short month and year, then a literal pipe and 24-hour hours and minutes.
        holder.tvDateTime.text = DateUtils.getFormattedDate(
                trailList[position].dateTime,
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
                "dd MMM, yyyy '|' HH:mm")
        holder.tvStatus.text = trailList[position].state
        holder.tvRemark.text = StringUtils.checkEmpty(trailList[position].remark)
        val colorCode = trailList[position].colorCode
        // A null colour restores the layout's text colour. The text "null" uses dark gray.
        if (colorCode != null) {
            if (colorCode != "null") {
                holder.tvStatus.setTextColor(Color.parseColor(colorCode))
            } else {
                holder.tvStatus.setTextColor(holder.tvStatus.context.resources.getColor(R.color.colorDarkGray))
            }
        } else {
            holder.tvStatus.setTextColor(holder.tvStatusDefaultColors)
        }
    }

    /**
     * Builds a rectangle with 5dp rounded corners. Type 1 adds a fill and a 1dp stroke; any other
     * type leaves a bare shape with no fill or stroke. The shape replaces the view's existing
     * background.
     */
    private fun View.setShapeDrawable(type: Int) {
        val gd = GradientDrawable()
        gd.setShape(GradientDrawable.RECTANGLE)
        gd.cornerRadius = Utils.dpToPx(5).toFloat()

        if (type == 1) {
            gd.setColor(Color.parseColor("#30ECFFED"))
            gd.setStroke(Utils.dpToPx(1), Color.parseColor("#ECFFED"))
        }

        this.background = gd
    }
}
