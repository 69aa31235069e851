/*
 * Lists time-log entries, each showing its creation date, author, start and end times, progress
 * percentage and the time between start and end, plus an optional audio row. Playback is left to
 * the caller: tapping the play/pause icon records the row position and reports the audio URL and
 * position through OnAudioClickListener. The caller then calls updatePlayingPosition, which stores
 * the playing position and state and rebinds every row so the icons match. The two fields
 * musicSelectedPosition and isPlaying are shared by the click handler, updatePlayingPosition and
 * binding.
 */
package com.gardavik.adapters.taskmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardavik.R;
import com.gardavik.models.taskmanagement.TimeLogModel;
import com.gardavik.utils.DateUtils;

import java.util.ArrayList;

public class TimeLogRecyclerAdapter extends RecyclerView.Adapter<TimeLogRecyclerAdapter.TimeLogViewHolder> {
    private Context context;
    private ArrayList<TimeLogModel> timeLogList;
    private OnAudioClickListener onAudioClickListener;
    /**
     * -1 matches no adapter position, so at the start no row is treated as the selected one.
     */
    private int musicSelectedPosition = -1;
    private boolean isPlaying = false;

    public TimeLogRecyclerAdapter(Context context, ArrayList<TimeLogModel> timeLogList, OnAudioClickListener onAudioClickListener) {
        this.context = context;
        this.timeLogList = timeLogList;
        this.onAudioClickListener = onAudioClickListener;
    }

    /**
     * A full refresh is used because both the previously selected row and the new one may need a
     * different icon.
     */
    public void updatePlayingPosition(int musicSelectedPosition, boolean isPlaying) {
        this.musicSelectedPosition = musicSelectedPosition;
        this.isPlaying = isPlaying;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TimeLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_time_logs, parent, false);
        return new TimeLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeLogViewHolder holder, int position) {
        // Every timestamp is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.SSSZ, with milliseconds
        // and a zone offset; the date and the HH:mm clock times are pulled from the same raw
        // strings.
        holder.tvDate.setText(DateUtils.getUTCTime(timeLogList.get(position).getCreatedOn(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "dd/MM/yyyy"));
        holder.tvWhoName.setText(timeLogList.get(position).getCreatedBy());
        holder.tvStartTime.setText(DateUtils.getUTCTime(timeLogList.get(position).getStart(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "HH:mm"));
        holder.tvEndTime.setText(DateUtils.getUTCTime(timeLogList.get(position).getEnd(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "HH:mm"));
        // Progress is shown as a number with a percent sign, for example 40 becomes "40%".
        holder.tvProgress.setText(timeLogList.get(position).getProgress() + "%");
        // The total time is worked out by DateUtils.getTimeBetween from the same raw start and end
        // strings, using the same pattern.
        holder.tvTotalTime.setText(DateUtils.getTimeBetween(timeLogList.get(position).getStart(), timeLogList.get(position).getEnd(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));

        String audioUrl = timeLogList.get(position).getAudioUrl();
        // A null or empty URL hides the audio area. It is set to GONE explicitly because a
        // recycled row may still have it visible.
        if (audioUrl != null && !audioUrl.isEmpty()) {
            holder.llAudioLayout.setVisibility(View.VISIBLE);
            // The name is the text after the last '/', so "a/b/c.mp3" gives "c.mp3", and a URL
            // with no slash is kept whole because lastIndexOf returns -1 and -1 + 1 is 0.
            String fileName = audioUrl.substring(audioUrl.lastIndexOf("/") + 1);
            holder.tvAudioName.setText("Audio File: " + fileName);
            // Only the row that matches the stored position while isPlaying is true gets iv_play;
            // every other audio row gets iv_pause.
            if (musicSelectedPosition == position && isPlaying)
                holder.ivPlayPause.setImageResource(R.drawable.iv_play);
            else
                holder.ivPlayPause.setImageResource(R.drawable.iv_pause);
        } else
            holder.llAudioLayout.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return timeLogList.size();
    }

    class TimeLogViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvWhoName;
        TextView tvStartTime;
        TextView tvEndTime;
        TextView tvTotalTime;
        TextView tvProgress;
        private TextView tvAudioName;
        private ImageView ivPlayPause;
        private RelativeLayout llAudioLayout;

        public TimeLogViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            tvWhoName = itemView.findViewById(R.id.tv_who_name);
            tvStartTime = itemView.findViewById(R.id.tv_start_time);
            tvEndTime = itemView.findViewById(R.id.tv_end_time);
            tvTotalTime = itemView.findViewById(R.id.tv_total_time);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            tvAudioName = itemView.findViewById(R.id.tv_audio_name);
            ivPlayPause = itemView.findViewById(R.id.iv_play_pause);
            llAudioLayout = itemView.findViewById(R.id.ll_audio_layout);

            ivPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This assignment alone triggers no rebind, so the icons change only when the
                    // caller later calls updatePlayingPosition.
                    musicSelectedPosition = getAdapterPosition();
                    onAudioClickListener.onAudioClick(timeLogList.get(musicSelectedPosition).getAudioUrl(), musicSelectedPosition);
                }
            });

        }
    }

    /**
     * The caller implements this to start or stop playback of the given URL for the row at the
     * given position.
     */
    public interface OnAudioClickListener {
        void onAudioClick(String audioUrl, int position);
    }
}
