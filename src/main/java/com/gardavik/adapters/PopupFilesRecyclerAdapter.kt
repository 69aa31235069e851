/*
 * Lists FileModel entries as buttons labelled with each file name and passes the tapped entry to
 * the OnPopupFilesClick listener. Each bind also prints the entry's file path to standard output.
 */
package com.gardavik.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.models.FileModel

import java.util.ArrayList

class PopupFilesRecyclerAdapter(
    val context: Context, private val filesList: ArrayList<FileModel>, private val itemClickListener: OnPopupFilesClick
) : RecyclerView.Adapter<PopupFilesRecyclerAdapter.PopupFilesViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupFilesViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_popup_files, parent, false)
        return PopupFilesViewHolder(v)
    }

    override fun getItemCount(): Int = filesList.size

    override fun onBindViewHolder(holder: PopupFilesViewHolder, position: Int) {

        println(
            "printFilePath : ${filesList[position].filePath}"
        )

        holder.fileName.text = filesList[position].fileName


        // The lambda keeps the bind-time position and reads filesList at that index when tapped,
        // so it depends on the row being rebound after the list changes.
        holder.fileName.setOnClickListener {
            itemClickListener.openImageDialog(filesList[position])
        }


    }

    /**
     * The button is looked up once per holder rather than on each bind.
     */
    class PopupFilesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fileName: MaterialButton = itemView.findViewById(R.id.btn_file)
    }

    interface OnPopupFilesClick {
        fun openImageDialog(fileModel: FileModel)
    }
}
