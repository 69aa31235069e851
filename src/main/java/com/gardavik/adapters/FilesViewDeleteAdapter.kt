/*
 * Shows a list of files, one row each, with a name and a delete icon. A tap on either is forwarded
 * to the supplied listener together with that row's FileModel. The adapter never changes fileList
 * itself, so removing a file and notifying the adapter are left to the listener's owner.
 */
package com.gardavik.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.FileModel

class FilesViewDeleteAdapter(
    val context: Context,
    val fileList: ArrayList<com.gardavik.models.FileModel>,
    private val onFilesClickListener: OnFilesClickListener
) :
    RecyclerView.Adapter<FilesViewDeleteAdapter.ViewHolder>() {
    interface OnFilesClickListener {
        fun onFilesNameClick(fileModel: com.gardavik.models.FileModel)
        fun onFileDeleteClick(fileModel: com.gardavik.models.FileModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_files, parent, false)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Marks this holder as not to be put back into RecyclerView's pool for reuse.
        viewHolder.setIsRecyclable(false)

        // Any exception while binding is printed and swallowed, leaving the row partly bound
        // instead of crashing the list.
        try {
            val fileModel: com.gardavik.models.FileModel = fileList[position]
            viewHolder.fileName.text = fileModel.fileName
            // Each lambda captures the fileModel bound at this moment, so a tap reports the item
            // that was shown when the row was bound.
            viewHolder.fileName.setOnClickListener {
                onFilesClickListener.onFilesNameClick(
                    fileModel
                )
            }
            viewHolder.fileDelete.setOnClickListener {
                onFilesClickListener.onFileDeleteClick(
                    fileModel
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount() = fileList.size


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val fileName: TextView = itemView.findViewById(R.id.tv_file_name)
        val fileDelete: ImageView = itemView.findViewById(R.id.iv_file_delete)

    }
}
