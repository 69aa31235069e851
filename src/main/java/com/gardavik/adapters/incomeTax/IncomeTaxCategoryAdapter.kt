/*
 * Lists income-tax categories, showing each row's name and an SVG icon fetched from its URL. A row
 * tap passes the listener that row's id, name and icon URL, the name of its type, its threshold
 * amount and the whole category list.
 */
package com.gardavik.adapters.incomeTax

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.databinding.RowCategoryBinding
import com.gardavik.listeners.ItCategoryClickListenr
import com.gardavik.models.incomeTax.category.Data
import com.gardavik.utils.SvgUtils

class IncomeTaxCategoryAdapter(
    val context: Context,
    val incomTaxCaategryList: java.util.ArrayList<Data>,
    val clickListenr: ItCategoryClickListenr
) :
    RecyclerView.Adapter<IncomeTaxCategoryAdapter.IncomeTaxViewHolder>() {


    /**
     * The holder keeps no reference to its binding, so onBindViewHolder finds views with
     * findViewById on itemView.
     */
    class IncomeTaxViewHolder(binding: RowCategoryBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncomeTaxViewHolder {
        val binding : RowCategoryBinding = RowCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IncomeTaxViewHolder(
            binding
        )
    }

    override fun getItemCount(): Int {
        return incomTaxCaategryList.size
    }

    override fun onBindViewHolder(holder: IncomeTaxViewHolder, position: Int) {
        val id = incomTaxCaategryList[position].id
        val name = incomTaxCaategryList[position].name
        var icon = ""
        // An empty iconUrl clears the image, so a recycled row does not keep the previous
        // category's icon.
        if (incomTaxCaategryList[position].iconUrl != "") {
            icon = incomTaxCaategryList[position].iconUrl
            Log.d("heyicon", icon)
            incomTaxCaategryList[position].let { icon = it.iconUrl }
            SvgUtils().fetchSVG(context, icon, holder.itemView.findViewById<ImageView>(R.id.iv_nav_icon))
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_nav_icon).setImageDrawable(null)
        }
        val type = incomTaxCaategryList[position].type.name
        var thresholdCapAmount: String? = null
        // A null threshold becomes "0.0", so the listener always gets a non-null amount string.
        if (incomTaxCaategryList[position].thresholdCapAmount != null) {
            thresholdCapAmount = incomTaxCaategryList[position].thresholdCapAmount
        } else {
            thresholdCapAmount = "0.0"
        }
        holder.itemView.findViewById<TextView>(R.id.tv_title).text = name

        // The lambda captures the values read at bind time; icon stays "" when the category has no
        // URL.
        holder.itemView.setOnClickListener {

            clickListenr.onItCategoryClick(id, name, icon, type,incomTaxCaategryList,thresholdCapAmount)
        }
    }
}
