/*
 * Feeds login banner images into a ViewPager2 and grows the list so paging can go on. Each holder
 * loads its model's path through one Glide request manager shared by the adapter. When the device
 * is connected, a splash image is shown while loading and on error. When it is offline, the load
 * asks Glide to keep the source data in its disk cache. When the page two from the end is bound, a
 * runnable posted to the pager doubles the list and refreshes the adapter.
 */
package com.gardavik.adapters.login

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gardavik.R
import com.gardavik.databinding.RowLoginImageBinding
import com.gardavik.models.loginImage.IdNamePathModel
import com.gardavik.utils.NetworkUtils
import com.squareup.picasso.Picasso

class ImageOnlineAdapter(
    val context: Context,
    private val arrayList: ArrayList<IdNamePathModel>,
    private val viewPager2: ViewPager2
) :
    RecyclerView.Adapter<ImageOnlineAdapter.ViewHolder>() {

    /**
     * Created once per adapter and tied to the lifecycle of the given context.
     */
    private var glide: RequestManager = Glide.with(context)
    private var picasso = Picasso.get()

    inner class ViewHolder(private val binding: RowLoginImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(
            context: Context,
            idNamePathModel: IdNamePathModel,
            glide: RequestManager,
            picasso: Picasso
        ) {
            if (NetworkUtils.isConnected(context)) {
                glide.load(idNamePathModel.path)
                    .placeholder(R.drawable.splash_bg)
                    .error(R.drawable.splash_bg)
                    .into(binding.ivLoginBanner)

            } else {
                glide.load(idNamePathModel.path)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(binding.ivLoginBanner)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: RowLoginImageBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.row_login_image,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = arrayList[position]
        holder.bind(context, model, glide, picasso)
        // For example, with 4 items, binding index 2 posts the runnable; the list grows to 8, and
        // the next trigger is index 6.
        if (position == arrayList.size - 2) {
            // Posting defers the change until after the current layout pass, because RecyclerView
            // throws when notified of data changes while it is computing layout.
            viewPager2.post(runnable)
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    // Appends the list to itself so the pager keeps scrolling
    private val runnable = Runnable {
        // ArrayList.addAll copies its argument to an array first, so adding the list to itself
        // doubles it exactly once.
        arrayList.addAll(arrayList)
        notifyDataSetChanged()
    }

}
