/*
 * Shows a read-only list of loan file chips, each with its document type and file name and with
 * the close icon hidden. Tapping a chip reports that file and its position to the host through
 * OnFileChosenClicked.onImageCardClick.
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

class DetailsFileAdapter(val context: Context, private val fileList:ArrayList<FileLoanModel>, private val itemClickListener: DetailsFileAdapter.OnFileChosenClicked):
    RecyclerView.Adapter<DetailsFileAdapter.FileChosenViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileChosenViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_loan_chip_layout,null,false)
        return FileChosenViewHolder(view)
    }

    override fun onBindViewHolder(holder: FileChosenViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvDocType).text = fileList[position].fileDocType
        holder.itemView.findViewById<TextView>(R.id.tvFileName).text = fileList[position].fileName
        // Hiding the close icon leaves the chip view-only, unlike FileChosenRecyclerAdapter, which
        // reports close-icon taps from the same layout.
        holder.itemView.findViewById<ImageView>(R.id.ivCloseIcon).visibility = View.GONE
        holder.itemView.setOnClickListener {
            // The position passed is the one captured when this row was bound.
            itemClickListener.onImageCardClick(fileList[position],position)
        }
    }

    override fun getItemCount(): Int {
        return fileList.size
    }


    class FileChosenViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * Callback the host implements; FileChosenRecyclerAdapter declares its own interface with the
     * same methods, and the two are separate types.
     */
    interface OnFileChosenClicked{
        fun onCloseIconClick(fileModel: FileLoanModel, position: Int)
        fun onImageCardClick(fileModel: FileLoanModel, position: Int)
    }
}
