/*
 * Shows attached photo files as thumbnails, each loaded from its FileModel filePath as a file URI.
 * Each thumbnail has a cross icon that removes that photo from photoFileList and redraws the whole
 * list. The list is changed in place, so the caller's own list loses the entry too.
 */
package com.gardavik.adapters.reimbursement

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.gardavik.R
import com.gardavik.models.FileModel

import java.io.File
import java.util.ArrayList

class PhotoRecyclerAdapter(
    val photoFileList: ArrayList<FileModel>
) : RecyclerView.Adapter<PhotoRecyclerAdapter.PhotoViewHolder>() {
    class PhotoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val ivPhoto = itemView.findViewById(R.id.iv_photo) as ImageView
        val ivCross = itemView.findViewById(R.id.iv_cross) as ImageView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val itemView =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_photo, parent, false);
        return PhotoViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return photoFileList.size
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        try {
            // A failed load is only printed, and the thumbnail is left empty.
            val uri = Uri.fromFile(File(photoFileList[position].filePath))
            holder.ivPhoto.setImageURI(uri)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        holder.ivCross.setOnClickListener {
            try {
                // Uses the position captured when this row was bound. notifyDataSetChanged then
                // rebinds every row, so the rows after it get listeners with their new positions.
                photoFileList?.removeAt(position)
                notifyDataSetChanged()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }
}
