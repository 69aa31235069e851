/*
 * Lists a task's required documents. Each row shows the document name, who it is visible to, a
 * button that reports the document to OnDocumentClick, and a delete button. The visible-to line
 * shows the first person alone, or the first person plus a blue "+N more" count. Deleting removes
 * the entry from documentList in place and redraws all rows.
 */
package com.gardavik.adapters.taskmanagement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.gardavik.R
import com.gardavik.models.taskmanagement.DocumentModel

class TaskDocumentRecyclerAdapter(
    val documentList: ArrayList<DocumentModel>,
    val onDocumentClick: OnDocumentClick
) :
    RecyclerView.Adapter<TaskDocumentRecyclerAdapter.DocumentViewHolder>() {

    interface OnDocumentClick {
        fun onDocClick(documentModel: DocumentModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.row_task_document, parent, false)
        return DocumentViewHolder(v)
    }

    override fun getItemCount(): Int {
        return documentList.size
    }

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        val model = documentList[position]
        holder.tvName.text = model.name
        val list = model.visibleToList
        // For example, names A, B and C give "A +2 more" with the suffix coloured through HTML,
        // and a single name shows as plain text.
        if (list.size > 0) {
            if (list.size == 1) {
                holder.tvVisibleTo.text = list[0].name
            } else {
                val text =
                    list[0].name + "<font color='#0A8BFA'> +" + (list.size - 1) + " more</font>"
                holder.tvVisibleTo.text =
                    HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }
        }else{
            // Clearing the text for an empty list stops a recycled row from showing an earlier
            // document's names.
            holder.tvVisibleTo.text = ""
        }
        // The button shows the same name as tvName.
        holder.btnRequiredFile.text = model.name
        holder.btnRequiredFile.setOnClickListener { onDocumentClick.onDocClick(model) }
        holder.btnDelete.setOnClickListener {
            // Uses the position from this bind; notifyDataSetChanged rebinds every row so later
            // clicks capture the shifted positions.
            documentList.removeAt(position)
            notifyDataSetChanged()
        }
    }


    class DocumentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.tv_document_name)
        val tvVisibleTo: TextView = itemView.findViewById(R.id.tv_auto_complete_visible_to)
        val btnRequiredFile: MaterialButton = itemView.findViewById(R.id.btn_required_file)
        val btnDelete: MaterialButton = itemView.findViewById(R.id.btn_delete)
    }
}
