/*
 * Renders a task's comment thread, one row per CommentModel, showing the author, timestamp, text
 * and an optional attachment button. The author line reads "You" when the comment's userId matches
 * the current employee id, which is read once when the adapter is built. The attachment button
 * shows only the first file's name, but a tap hands the comment's whole file list to
 * OnFileClickListener.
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
import com.gardavik.models.taskmanagement.CommentModel
import com.gardavik.utils.AppUtils
import com.gardavik.utils.DateUtils

class TaskCommentRecyclerAdapter(val commentList: ArrayList<CommentModel>, val onFileClickLister: OnFileClickListener) :
    RecyclerView.Adapter<TaskCommentRecyclerAdapter.CommentViewHolder>() {
    /**
     * Evaluated once at construction; every bind compares against this stored value.
     */
    val myUserId = AppUtils.myEmpId()

    interface OnFileClickListener {
        fun onFileClick(fileList: ArrayList<FileModel>)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.row_task_comment, parent, false)
        return CommentViewHolder(v)
    }

    override fun getItemCount(): Int {
        return commentList.size
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val model = commentList[position]
        // The name comes from the model only for other people's comments.
        if (myUserId == model.userId) {
            holder.tvUserName.text = "You"
        } else {
            holder.tvUserName.text = model.userName
        }
        // Reformats createdOn from a pattern with milliseconds and zone offset into day/month/year
        // with 24-hour time and seconds.
        holder.tvDateTime.text = DateUtils.getFormattedDate(
            model.createdOn,
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "dd/MM/yyyy, HH:mm:ss"
        )
        holder.tvComment.text = model.comment
        // Both branches set visibility because a recycled holder keeps whatever state its previous
        // comment left.
        if (model.fileArrayList.size > 0) {
            holder.btnFileDownload.visibility = View.VISIBLE
            holder.btnFileDownload.text = model.fileArrayList[0].fileName
        }else{
            holder.btnFileDownload.visibility = View.GONE
        }
        // The click handler is set on every bind, even while the button is hidden; a tap sends all
        // attachments of this comment, not just the named one.
        holder.btnFileDownload.setOnClickListener {
            if (null != onFileClickLister) {
                onFileClickLister.onFileClick(model.fileArrayList)
            }
        }
    }

    class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivUser: ImageView = itemView.findViewById(R.id.iv_user)
        val tvUserName: TextView = itemView.findViewById(R.id.tv_user_name)
        val tvDateTime: TextView = itemView.findViewById(R.id.tv_date_time)
        val tvComment: TextView = itemView.findViewById(R.id.tv_comment)
        val btnFileDownload: MaterialButton = itemView.findViewById(R.id.btn_download_file)
    }
}
