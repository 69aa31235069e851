/*
 * Shows one list of images drawn from two sources: uploaded files come first, then plain URL
 * strings, whose positions are counted after the uploads. Each row loads its image with Picasso.
 * Upload rows show a remove icon and report card and cancel taps with the upload. URL rows hide
 * the icon and report taps with the URL. All taps go through the onClickImage callback with the
 * holder's current adapter position.
 */
package com.gardavik.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.user.FileUploadResponse
import com.squareup.picasso.Picasso

import java.util.ArrayList

class LeaveImageAdapter(
    val context: Context,
    private val fileUploadResponses: ArrayList<FileUploadResponse>?,
    private val stringUrls: ArrayList<String>?,
    private val onclickListener: onClickImage,
) : RecyclerView.Adapter<LeaveImageAdapter.ViewHolder>() {


    interface onClickImage {
        fun onCardClick(position: Int, imageResponse: FileUploadResponse?)
        fun onCancelClick(position: Int, imageResponse: FileUploadResponse?)
        fun onStringCardClick(position: Int, imageUrl: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(context).inflate(R.layout.raw_image_layout, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null list counts as 0. Example: 2 uploads and 3 URLs make 5 rows; position 3 is past
        // the uploads and maps to URL index 1.
        if (position < (fileUploadResponses?.size ?: 0))
            holder.onBind(fileUploadResponses?.get(position))
        else {
            val position = position - (fileUploadResponses?.size ?: 0)
            holder.onBind(stringUrls?.get(position))

        }
    }

    override fun getItemCount(): Int {
        return (fileUploadResponses?.size ?: 0) + (stringUrls?.size ?: 0)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView
        val ivCancel: ImageView
        val rlMain: RelativeLayout

        init {
            imageView = itemView.findViewById(R.id.ivCard)
            ivCancel = itemView.findViewById(R.id.ivRemoveImage)
            rlMain = itemView.findViewById(R.id.rlMain)

        }

        fun onBind(imageResponse: FileUploadResponse?) {
            if (imageResponse != null) {
                Picasso.get().load(imageResponse.fileUrl.trim().toString())
                    .into(imageView)

                imageView.setOnClickListener {
                    // adapterPosition is read at tap time, so it reflects moves since binding, and
                    // it counts across both sources.
                    onclickListener.onCardClick(adapterPosition, imageResponse)
                }
                // This is set on every bind because recycled holders move between upload rows and
                // URL rows, and URL rows hide this icon.
                ivCancel.visibility = View.VISIBLE
                ivCancel.setOnClickListener {
                    onclickListener.onCancelClick(adapterPosition, imageResponse)

                }
            }
        }

        fun onBind(stringUrl: String?) {
            if (stringUrl != null) {
                ivCancel.visibility = View.GONE
                // A non-null URL came from stringUrls, so that list is non-empty here and rlMain
                // is made visible, replacing any earlier value left on a reused holder.
                if (stringUrls.isNullOrEmpty()) rlMain.visibility = View.GONE else rlMain.visibility =
                    View.VISIBLE

                Picasso.get().load(stringUrl.trim())
                    .into(imageView)

                imageView.setOnClickListener {
                    onclickListener.onStringCardClick(adapterPosition, stringUrl)
                }
            }

        }
    }
}
