/*
 * Shows a list of files in one of three row layouts, and callerType picks that layout once for the
 * whole list: editable rows whose name opens the file and whose delete icon removes it,
 * download-button rows, or view-button rows. getItemViewType hands callerType to
 * onCreateViewHolder, which builds the matching layout and holder class. onBindViewHolder then
 * chooses its wiring by which holder class it receives. Each tap passes the FileModel to the
 * optional OnFileClickLister. Deleting changes fileList in place, so whoever owns that same
 * ArrayList loses the entry too.
 */
package com.gardavik.adapters.taskmanagement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.models.FileModel

class FileTaskRecyclerAdapter(
    val callerType: Int,
    val fileList: ArrayList<FileModel>?,
    val onFileClickLister: OnFileClickLister?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the tapped file; the argument is null when fileList itself is null.
     */
    interface OnFileClickLister {
        fun onFileClick(fileModel: FileModel?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 1: row with open/delete, 2: download row, anything else: plain file row
        when (viewType) {
            1 -> {
                val v1 = LayoutInflater.from(parent.context).inflate(R.layout.row_file_open_delete, parent, false)
                return FileTaskViewHolder(v1)
            }
            2 -> {
                val v2 = LayoutInflater.from(parent.context).inflate(R.layout.row_file_download, parent, false)
                return FileDownloadViewHolder(v2)
            }
            else -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.row_file_view, parent, false)
                return FileViewHolder(v)
            }
        }
    }

    override fun getItemCount(): Int {
        // The row count is the list size; an adapter built with a null fileList throws a
        // NullPointerException here.
        return fileList!!.size
    }

    /**
     * Defers to the default, so rows carry no stable ids.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    override fun getItemViewType(position: Int): Int {
        // Every row reports the same type, so one adapter only ever inflates one layout; for
        // example, callerType 2 makes every row a download button.
        return callerType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class, not the position, selects the wiring, matching the layout chosen in
        // onCreateViewHolder.
        if (holder is FileTaskViewHolder) {
            holder.btnFileName.text = fileList?.get(position)?.fileName
            // The delete icon is looked up on each bind rather than kept in the holder.
            holder.itemView.findViewById<ImageView>(R.id.iv_file_delete)
                .setOnClickListener {
                    // Removes the entry at the position this row was bound with, blanks the shown
                    // name, then redraws every row so the remaining rows rebind to their new
                    // positions.
                    fileList?.removeAt(position)
                    holder.btnFileName.text = ""
                    notifyDataSetChanged()
                }
            // Tapping the name sends the file at this row's bound position to the listener.
            holder.itemView.findViewById<TextView>(R.id.tv_file_name)
                .setOnClickListener { onFileClickLister?.onFileClick(fileList?.get(position)) }
        } else if (holder is FileDownloadViewHolder) {
            holder.btnFileDownload.text = fileList?.get(position)?.fileName
            // A tap on the download button reports the same FileModel that supplied its label.
            holder.btnFileDownload.setOnClickListener { onFileClickLister?.onFileClick(fileList?.get(position)) }
        } else if (holder is FileViewHolder) {
            holder.btnFileName.text = fileList?.get(position)?.fileName
            holder.btnFileName.setOnClickListener {
                onFileClickLister?.onFileClick(fileList?.get(position))
                println("InDialogClickAdptyer $fileList")
            }
        }
    }

    class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnFileName: MaterialButton = itemView.findViewById(R.id.btn_file)
    }

    class FileTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnFileName: TextView = itemView.findViewById(R.id.tv_file_name)
    }

    class FileDownloadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val btnFileDownload: MaterialButton = itemView.findViewById(R.id.btn_file)
    }
}
