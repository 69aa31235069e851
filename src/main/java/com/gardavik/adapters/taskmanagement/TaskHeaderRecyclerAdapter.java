package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.taskmanagement.TaskHeaderModel;
import com.gardavik.models.taskmanagement.TaskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The task tree: one row per site header, which expands into its task lists; a task list expands
 * into its tasks once they are loaded. Tapping a task list asks the host (OnTaskHeaderClick) to
 * load its tasks, which come back through setTaskList. When context also implements
 * TaskRecyclerAdapter.OnItemClickListener, the task rows report to it and, if tasks may be added,
 * each task list offers an add-task action.
 */
public class TaskHeaderRecyclerAdapter extends RecyclerView.Adapter<TaskHeaderRecyclerAdapter.HeaderViewHolder> {
    private final String callerType;
    private final boolean expandable;
    private final int firstExpandedHeaderPosition;
    private int expandedHeaderPosition;
    private final Context context;
    private final OnTaskHeaderClick onTaskHeaderClick;
    private final List<TaskHeaderModel> taskHeaderList = new ArrayList<>();
    private boolean canAddTask;
    /**
     * Position of the open task list inside the open header, -1 when none is open.
     */
    private int expandedSubPosition = -1;

    /**
     * expandable false keeps every header open; otherwise only one header is open at a time,
     * starting with expandedHeaderPosition (-1 for none).
     */
    public TaskHeaderRecyclerAdapter(String callerType, boolean expandable, int expandedHeaderPosition,
                                     Context context, OnTaskHeaderClick onTaskHeaderClick) {
        this.callerType = callerType;
        this.expandable = expandable;
        this.firstExpandedHeaderPosition = expandedHeaderPosition;
        this.expandedHeaderPosition = expandedHeaderPosition;
        this.context = context;
        this.onTaskHeaderClick = onTaskHeaderClick;
    }

    public interface OnTaskHeaderClick {
        void onTaskHeaderClick(String headerId, String subHeaderId, String headerName, String subHeaderName,
                               int headerPosition, int currentPosition);
    }

    /**
     * Replaces the tree; the open header goes back to the one a first load opens, and any open task
     * list is closed.
     */
    public void setTaskHeaderList(List<TaskHeaderModel> headerList, boolean canAddTask) {
        this.taskHeaderList.clear();
        if (headerList != null) {
            this.taskHeaderList.addAll(headerList);
        }
        this.canAddTask = canAddTask;
        this.expandedHeaderPosition = firstExpandedHeaderPosition;
        this.expandedSubPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Puts the tasks loaded for a task list under it and opens it.
     */
    public void setTaskList(List<TaskModel> taskList, int headerPosition, int subPosition) {
        if (headerPosition < 0 || headerPosition >= taskHeaderList.size()) return;
        ArrayList<TaskHeaderModel> subHeaders = taskHeaderList.get(headerPosition).getSubHeaderList();
        if (subHeaders == null || subHeaders.isEmpty()) {
            taskHeaderList.get(headerPosition).setTaskList(taskList);
        } else if (subPosition >= 0 && subPosition < subHeaders.size()) {
            subHeaders.get(subPosition).setTaskList(taskList);
        }
        expandedHeaderPosition = headerPosition;
        expandedSubPosition = subPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_task_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
        TaskHeaderModel header = taskHeaderList.get(position);
        holder.tvHeaderName.setText(header.getHeaderName());
        boolean open = !expandable || position == expandedHeaderPosition;
        holder.ivArrow.setRotation(open ? 180 : 0);
        holder.llSubHeaders.removeAllViews();
        holder.llSubHeaders.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open && header.getSubHeaderList() != null) {
            for (int i = 0; i < header.getSubHeaderList().size(); i++) {
                holder.llSubHeaders.addView(createSubHeaderView(holder.llSubHeaders, header, position, i));
            }
        }
        holder.itemView.setOnClickListener(v -> {
            if (!expandable) return;
            int adapterPosition = holder.getAdapterPosition();
            expandedHeaderPosition = expandedHeaderPosition == adapterPosition ? -1 : adapterPosition;
            expandedSubPosition = -1;
            notifyDataSetChanged();
        });
    }

    private View createSubHeaderView(ViewGroup parent, TaskHeaderModel header, int headerPosition, int subPosition) {
        TaskHeaderModel subHeader = header.getSubHeaderList().get(subPosition);
        View view = LayoutInflater.from(context).inflate(R.layout.row_task_sub_header, parent, false);
        TextView tvSubHeaderName = view.findViewById(R.id.tv_sub_header_name);
        TextView tvAddTask = view.findViewById(R.id.tv_add_task);
        RecyclerView rvTasks = view.findViewById(R.id.rv_tasks);
        tvSubHeaderName.setText(subHeader.getSubHeaderName());
        boolean open = headerPosition == expandedHeaderPosition && subPosition == expandedSubPosition;
        TaskRecyclerAdapter.OnItemClickListener itemClickListener =
                context instanceof TaskRecyclerAdapter.OnItemClickListener ? (TaskRecyclerAdapter.OnItemClickListener) context : null;
        tvAddTask.setVisibility(open && canAddTask && itemClickListener != null ? View.VISIBLE : View.GONE);
        tvAddTask.setOnClickListener(v -> itemClickListener.onAddTaskClick(subHeader.getHeaderId(), subHeader.getSubHeaderId()));
        if (open && subHeader.getTaskList() != null) {
            TaskRecyclerAdapter taskRecyclerAdapter = new TaskRecyclerAdapter(context, callerType, itemClickListener);
            rvTasks.setLayoutManager(new LinearLayoutManager(context));
            rvTasks.setAdapter(taskRecyclerAdapter);
            taskRecyclerAdapter.setDataList(subHeader.getTaskList());
            rvTasks.setVisibility(View.VISIBLE);
        } else {
            rvTasks.setVisibility(View.GONE);
        }
        view.setOnClickListener(v -> {
            if (open) {
                expandedSubPosition = -1;
                notifyDataSetChanged();
            } else {
                onTaskHeaderClick.onTaskHeaderClick(subHeader.getHeaderId(), subHeader.getSubHeaderId(),
                        subHeader.getHeaderName(), subHeader.getSubHeaderName(), headerPosition, subPosition);
            }
        });
        return view;
    }

    @Override
    public int getItemCount() {
        return taskHeaderList.size();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeaderName;
        ImageView ivArrow;
        LinearLayout llSubHeaders;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeaderName = itemView.findViewById(R.id.tv_header_name);
            ivArrow = itemView.findViewById(R.id.iv_header_arrow);
            llSubHeaders = itemView.findViewById(R.id.ll_sub_headers);
        }
    }
}
