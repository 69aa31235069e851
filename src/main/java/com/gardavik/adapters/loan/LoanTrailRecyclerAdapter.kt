package com.gardavik.adapters.loan

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.loan.LoanTrailModel
import com.gardavik.utils.DateUtils
import com.gardavik.utils.StringUtils

/**
 * One row per step of a loan or advance trail: when, the state reached (in its colour) and the
 * remark.
 */
class LoanTrailRecyclerAdapter(
    private val context: Context,
    private val loanTrailList: ArrayList<LoanTrailModel>
) : RecyclerView.Adapter<LoanTrailRecyclerAdapter.LoanTrailViewHolder>() {

    class LoanTrailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvDateTime: TextView = itemView.findViewById(R.id.tvTrailDateTime)
        val tvState: TextView = itemView.findViewById(R.id.tvTrailState)
        val tvStateDefaultColors = tvState.textColors
        val tvRemark: TextView = itemView.findViewById(R.id.tvTrailRemark)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoanTrailViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_loan_trail, parent, false)
        return LoanTrailViewHolder(view)
    }

    override fun getItemCount(): Int = loanTrailList.size

    override fun onBindViewHolder(holder: LoanTrailViewHolder, position: Int) {
        val trail = loanTrailList[position]
        holder.tvDateTime.text = DateUtils.getFormattedDate(
            trail.dateTime,
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "dd MMM, yyyy '|' HH:mm"
        )
        holder.tvState.text = StringUtils.getHyphenString(trail.state)
        holder.tvRemark.text = StringUtils.checkEmpty(trail.remark)
        // The colour may come with or without its leading '#'; a code that does not parse keeps
        // the row's default colour.
        val colorCode = StringUtils.checkEmptyOrNull(trail.colorCode).trim()
        if (colorCode != "") {
            try {
                holder.tvState.setTextColor(Color.parseColor(if (colorCode.startsWith("#")) colorCode else "#$colorCode"))
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        } else {
            holder.tvState.setTextColor(holder.tvStateDefaultColors)
        }
    }
}
