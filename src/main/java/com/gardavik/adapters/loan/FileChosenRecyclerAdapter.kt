/*
 * Shows the files chosen for a loan as chips with document type and file name, and reports taps to
 * the host through OnFileChosenClicked. A tap on the close icon calls onCloseIconClick, and a tap
 * anywhere else on the chip calls onImageCardClick, each with the item and its bound position. The
 * adapter only reads fileList; any change to it is left to the host.
 */
package com.gardavik.adapters.loan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gardavik.R
import com.gardavik.models.loan.FileLoanModel

class FileChosenRecyclerAdapter(val context: Context, private val fileList:ArrayList<FileLoanModel>, private val itemClickListener: OnFileChosenClicked): RecyclerView.Adapter<FileChosenRecyclerAdapter.FileChosenViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileChosenViewHolder {
        // Inflating against parent with attachToRoot false lets the chip keep the layout params
        // set in its XML.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_loan_chip_layout,parent,false)
        return FileChosenViewHolder(view)
    }

    override fun onBindViewHolder(holder: FileChosenViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvDocType).text = fileList[position].fileDocType
        holder.itemView.findViewById<TextView>(R.id.tvFileName).text = fileList[position].fileName
        // Position is fixed at bind time, so a host that removes an item must notify the adapter,
        // letting the remaining rows rebind with their new indices.
        holder.itemView.findViewById<ImageView>(R.id.ivCloseIcon).setOnClickListener {
            itemClickListener.onCloseIconClick(fileList[position],position)
        }
        holder.itemView.setOnClickListener {
            itemClickListener.onImageCardClick(fileList[position],position)
        }


    }

    override fun getItemCount(): Int {
        return fileList.size
    }


    class FileChosenViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    interface OnFileChosenClicked{
        fun onCloseIconClick(fileModel: FileLoanModel, position: Int)
        fun onImageCardClick(fileModel: FileLoanModel, position: Int)
    }
}
