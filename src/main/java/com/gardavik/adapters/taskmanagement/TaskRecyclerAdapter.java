/*
 * Shows task rows in a RecyclerView and passes row taps to a caller-supplied OnItemClickListener.
 * The adapter keeps its own list: setDataList copies the given tasks in and refreshes every row,
 * so later changes to the caller's list are not seen. Each row shows the first assignee with a "+N
 * more" suffix, a status name coloured from the task's colour string, the code, the duration and
 * the priority. Taps on the whole row, its trail area and its chat area report the task's ids
 * through the listener.
 */
package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.constants.Constants;
import com.gardavik.models.taskmanagement.TaskModel;

import java.util.ArrayList;
import java.util.List;

public class TaskRecyclerAdapter extends RecyclerView.Adapter<TaskRecyclerAdapter.TaskViewHolder> {
    private Context context;
    /**
     * Used by all three click handlers; only the whole-row handler skips the call when it is null.
     */
    private OnItemClickListener onItemClickListener;
    private String callerType;
    /**
     * The adapter's own copy, filled only by setDataList; it starts empty, so getItemCount returns
     * 0 until data is set.
     */
    private List<TaskModel> taskList;


    public TaskRecyclerAdapter(Context context, String callerType, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.callerType = callerType;
        this.onItemClickListener = onItemClickListener;
        this.taskList = new ArrayList<>();
    }

    public void setDataList(List<TaskModel> mTaskList) {
        // A null argument is ignored and the current rows stay, while an empty list clears all
        // rows; after copying, every row is rebound.
        if (mTaskList != null) {
            this.taskList.clear();
            this.taskList.addAll(mTaskList);
            notifyDataSetChanged();
        }
    }


    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_task_user, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {

        TaskModel model = taskList.get(position);
        // Assignee text rule: none gives "_", one gives that name, and more gives the first name
        // followed by a blue "+N more" span.
        if (model.getAssignToUserList().size() > 0) {
            if (model.getAssignToUserList().size() == 1)
                holder.tvAssignedBy.setText(model.getAssignToUserList().get(0).getName());
            else {

                // N is the assignee count minus one, so three assignees give the first name plus
                // "+2 more"; the HTML font tag is turned into a coloured span by Html.fromHtml
                // below.
                String nameText = model.getAssignToUserList().get(0).getName() + "<font color='#0A8BFA'> +" + (model.getAssignToUserList().size()
                        - 1) + " more" + "</font>";
                holder.tvAssignedBy.setText(Html.fromHtml(nameText));
            }
        } else
            holder.tvAssignedBy.setText("_");
        // The displayed status text is whatever Constants.TaskState.getStateName maps the model's
        // status name to.
        holder.tvStatus.setText(Constants.TaskState.getStateName(model.getStatusName()));
        // A missing, empty or unparsable colour string falls back to colorDarkGray. Every branch
        // sets a colour, so a recycled row never keeps the previous task's colour.
        if (model.getColor() != null && !model.getColor().isEmpty()) {
            try {
                holder.tvStatus.setTextColor(Color.parseColor(model.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorDarkGray));
            }
        } else
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.colorDarkGray));
        holder.tvTaskName.setText(model.getTaskName());
        holder.tvCode.setText(model.getCode());
        holder.tvAssignedOn.setText(model.getAssignedBy());
        // Hours and minutes come as separate fields, so a task with 2 and 30 shows "2 Hrs 30
        // mins".
        holder.tvDuration.setText(model.getHour() + " Hrs " + model.getMinutes() + " mins");
        holder.tvPriority.setText(model.getPriorityName());
    }


    @Override
    public int getItemCount() {
        return taskList.size();
    }


    /**
     * Holds the row views, and also wires the click handlers once for each holder, not on every
     * bind.
     */
    class TaskViewHolder extends RecyclerView.ViewHolder {
        TextView tvAssignedBy;
        TextView tvStatus;
        TextView tvTaskName;
        TextView tvCode;
        TextView tvAssignedOn;
        TextView tvDuration;
        TextView tvPriority;
        RelativeLayout llTrail;
        View viewDivider;
        RelativeLayout llChat;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAssignedBy = itemView.findViewById(R.id.tv_assigned_by_name);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvTaskName = itemView.findViewById(R.id.tv_task_name);
            tvCode = itemView.findViewById(R.id.tv_code);
            tvAssignedOn = itemView.findViewById(R.id.tv_assigned_on);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            tvPriority = itemView.findViewById(R.id.tv_priority);
            llTrail = itemView.findViewById(R.id.ll_trail);
            viewDivider = itemView.findViewById(R.id.view_divider);
            // The trail area is made visible for every row when its holder is created and is never
            // hidden again here.
            llTrail.setVisibility(View.VISIBLE);
            llChat = itemView.findViewById(R.id.ll_chat);

            // getAdapterPosition is read at click time, so the listener gets the task now bound to
            // this holder, not the task it showed when the holder was created.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row tap sends the task id, header id, sub-header id and the numeric
                    // status id.
                    if (onItemClickListener != null)
                        onItemClickListener.onDetailsClick(taskList.get(getAdapterPosition()).getId(),
                                taskList.get(getAdapterPosition()).getHeaderId(),
                                taskList.get(getAdapterPosition()).getSubHeaderId(),
                                taskList.get(getAdapterPosition()).getStatusId());
                }
            });
            // The trail tap sends the same three string ids as a row tap, without the status id.
            llTrail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onTrailClick(taskList.get(getAdapterPosition()).getId(),
                            taskList.get(getAdapterPosition()).getHeaderId(), taskList.get(getAdapterPosition()).getSubHeaderId());
                }
            });
            // The chat tap sends only the task's id.
            llChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onChatClick(taskList.get(getAdapterPosition()).getId());
                }
            });
        }
    }

    /**
     * The hosting screen implements these callbacks. Ids arrive as strings, except the status id,
     * which is an int.
     */
    public interface OnItemClickListener {
        void onAddTaskClick(String headerId, String subHeaderId);

        void onTrailClick(String taskId, String headerId, String subHeaderId);

        void onChatClick(String headerId);

        void onDetailsClick(String taskId, String headerId, String subHeaderId, int statusId);
    }
}
