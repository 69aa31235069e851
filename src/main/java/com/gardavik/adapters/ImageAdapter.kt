/*
 * Supplies a ViewPager2 with drawable resource IDs, one image per page, and lengthens the list as
 * paging nears its end. Binding the second-to-last row posts a runnable to the pager that doubles
 * the list and refreshes every page, so forward paging cycles through the same images again.
 */
package com.gardavik.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.gardavik.R
import com.gardavik.databinding.RowLoginImageBinding

import java.util.ArrayList

class ImageAdapter(
    val context: Context, private val arrayList: ArrayList<Int>, val viewPager2: ViewPager2,
) :
    RecyclerView.Adapter<ImageAdapter.ViewHolder>() {

    // Appends the images again so the pager can keep scrolling.
    private val runnable: Runnable = Runnable {
        // Adding the list to itself doubles it: 3 images become 6, then 12.
        arrayList.addAll(arrayList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<RowLoginImageBinding>(
            LayoutInflater.from(parent.context), R.layout.row_login_image, parent, false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.bind(context, arrayList[position])

        // With 6 items this fires when position 4 is bound; posting defers the data change until
        // after the current bind instead of changing the list mid-bind.
        if (position == arrayList.size - 2) {
            viewPager2.post(runnable)
        }

    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class ViewHolder(private val binding: RowLoginImageBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(context: Context, image: Int) {
            binding.ivLoginBanner.setImageResource(image)
        }

    }

}
