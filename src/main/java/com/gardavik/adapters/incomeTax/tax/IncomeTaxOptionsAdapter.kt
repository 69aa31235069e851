/*
 * Shows each CompanyConfigFunctionalities in optionList as a RecyclerView row, with its name and,
 * when present, an SVG icon loaded by SvgUtils. RecyclerView asks for rows through
 * onCreateViewHolder, then fills them through onBindViewHolder, which also attaches a tap handler
 * that passes the item's id and name to the listener.
 */
package com.gardavik.adapters.incomeTax.tax

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.databinding.RowCategoryBinding
import com.gardavik.listeners.ITOptiomsListner
import com.gardavik.models.companyConfig.CompanyConfigFunctionalities
import com.gardavik.utils.SvgUtils
import com.squareup.picasso.Picasso

import java.util.ArrayList

class IncomeTaxOptionsAdapter(
    val context: Context,
    var optionList: ArrayList<CompanyConfigFunctionalities>,
    val clickListenr: ITOptiomsListner
)
    : RecyclerView.Adapter<IncomeTaxOptionsAdapter.IncomeTaxViewHolder>() {
    /**
     * Keeps no binding reference, so onBindViewHolder finds each child view by id on itemView.
     */
    class IncomeTaxViewHolder(binding: RowCategoryBinding) :
        RecyclerView.ViewHolder(binding.root){


        }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeTaxViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val binding = RowCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IncomeTaxViewHolder(binding)

    }

    override fun onBindViewHolder(holder: IncomeTaxViewHolder, position: Int) {
        val id= optionList[position].id
        val title = optionList[position].name
        // Only a non-empty icon gets the grey background and an SVG fetch; an empty one clears the
        // image view.
        if (optionList[position].icon!= "") {
            val svgUrl = optionList[position].icon
            Log.d("heyicon", svgUrl)
            holder.itemView.findViewById<ImageView>(R.id.iv_nav_icon).setBackgroundColor(Color.parseColor("#D3D3D3"));


            SvgUtils().fetchSVG(context, svgUrl, holder.itemView.findViewById<ImageView>(R.id.iv_nav_icon))
        } else {
            // Clearing is needed because a recycled row may still show an earlier item's icon and
            // grey background.
            holder.itemView.findViewById<ImageView>(R.id.iv_nav_icon).setImageDrawable(null)
            holder.itemView.findViewById<ImageView>(R.id.iv_nav_icon).background = null
        }
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = title

        // Picasso.get() returns the shared instance, so this setting affects every Picasso load in
        // the app.
        val picasso = Picasso.get()

        picasso.setIndicatorsEnabled(false)

        // id and title are captured at bind time, so a recycled row reports the item it currently
        // shows.
        holder.itemView.setOnClickListener{
            clickListenr.onItOptionClick(id, title)

        }
    }

    override fun getItemCount(): Int {
        return optionList.size
    }
    fun ImageView.paintColor(colorString: String) {
        val paint = Paint()
        // SRC_ATOP tints the view's drawn pixels with the given color, and parseColor throws for
        // an unparseable string.
        val filter = PorterDuffColorFilter(Color.parseColor(colorString), PorterDuff.Mode.SRC_ATOP)
        paint.colorFilter = filter
        setLayerPaint(paint)
    }
}
