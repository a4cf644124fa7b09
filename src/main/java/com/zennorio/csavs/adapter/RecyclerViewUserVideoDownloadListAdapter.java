/*
 * Lists the current user's video downloads from the OkGo download database, filtered by status
 * (all, downloading or finished) and by a tag prefix that marks the user. loadDownloadData queries
 * the matching Progress records, keeps those whose tag starts with userTag, restores them into
 * DownloadTask objects and redraws. Each bound row registers a listener on its task; the listener
 * updates the row on progress and reloads the list when a download finishes. Tapping a finished
 * row reports to the click listener, while tapping any other row starts or pauses its task.
 * unRegister detaches listeners from every task known to OkDownload.
 */
package com.zennorio.csavs.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zennorio.csavs.R;
import com.zennorio.csavs.enmuration.UserVideoDownloadTaskStatusEnumeration;
import com.zennorio.csavs.model.UserVideoDownloadModel;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RecyclerViewUserVideoDownloadListAdapter extends RecyclerView.Adapter<RecyclerViewUserVideoDownloadListAdapter.RecyclerViewUserVideoDownloadItemViewHolder> {

    private Context context;

    private String userTag;

    private NumberFormat numberFormat;

    private List<DownloadTask> modelList;

    private UserVideoDownloadTaskStatusEnumeration userVideoDownloadTaskStatusEnumeration;

    public RecyclerViewUserVideoDownloadListAdapter(Context context, String userTag, UserVideoDownloadTaskStatusEnumeration userVideoDownloadTaskStatusEnumeration) {
        this.context = context;
        this.modelList = new ArrayList<>();
        // Percent formatter with at least two fraction digits, so 0.1234 renders as 12.34% in an
        // English locale.
        this.numberFormat = NumberFormat.getPercentInstance();
        this.numberFormat.setMinimumFractionDigits(2);
        this.userTag = userTag;
        // Runs in the constructor, so the list is filled before the adapter is attached. It also
        // records the status that refresh, remove and onFinish reuse.
        loadDownloadData(userVideoDownloadTaskStatusEnumeration);
    }

    protected void loadDownloadData(UserVideoDownloadTaskStatusEnumeration userVideoDownloadTaskStatusEnumeration) {
        this.userVideoDownloadTaskStatusEnumeration = userVideoDownloadTaskStatusEnumeration;
        // Any status other than these three cases leaves modelList unchanged but still redraws.
        switch (userVideoDownloadTaskStatusEnumeration) {
            case _全部:
                List<Progress> downloadList = DownloadManager.getInstance().getAll();
                // restore builds task objects for the filtered records and replaces modelList
                // outright, so records gone from the database disappear on the next load.
                modelList = OkDownload.restore(filterData(downloadList));
                break;
            case _下载中:
                List<Progress> downloadingList = DownloadManager.getInstance().getDownloading();
                modelList = OkDownload.restore(filterData(downloadingList));
                break;
            case _已完成:
                List<Progress> finishedList = DownloadManager.getInstance().getFinished();
                modelList = OkDownload.restore(filterData(finishedList));
                break;
        }
        notifyDataSetChanged();
    }

    /**
     * 根据当前用户，过滤数据
     */
    private List<Progress> filterData(List<Progress> progressList) {

        List<Progress> list = new ArrayList<>();
        for (Progress progress :
                progressList) {
           // StringUtils.startsWith returns false for a null tag. With userTag "u42", a tag
           // "u42_video" is kept and "u7_video" is dropped.
           if (StringUtils.startsWith(progress.tag, userTag)) {
               list.add(progress);
           }
        }
        return list;
    }

    @Override
    public RecyclerViewUserVideoDownloadItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_user_video_download_item, parent, false);
        RecyclerViewUserVideoDownloadItemViewHolder viewHolder = new RecyclerViewUserVideoDownloadItemViewHolder(v);

        // Attached once per holder at creation, the listener reads the holder's current task at
        // click time, so it follows whatever row the holder is rebound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only finished downloads go to the click listener, with the layout position;
                // every other status goes through start.
                if (viewHolder.getDownloadTask().progress.status == Progress.FINISH) {
                   if (onItemClickListener != null) {
                       onItemClickListener.onItemClick(viewHolder.itemView, viewHolder.getLayoutPosition());
                   }
                } else {
                    viewHolder.start();
                }
            }
        });

        // A long click is consumed only when a listener exists and its onItemLongClick returns
        // true; otherwise the event passes on.
        viewHolder.itemView.setOnLongClickListener(view -> onItemClickListener != null && onItemClickListener.onItemLongClick(viewHolder.itemView, viewHolder.getLayoutPosition()));

        return viewHolder;
    }

    @Override
    public int getItemCount() {

        return modelList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewUserVideoDownloadItemViewHolder holder, int position) {
        if (modelList.size() > 0) {
            DownloadTask downloadTask = modelList.get(position);

            // A listener built with this task's tag is registered on every bind and refreshes this
            // holder while it still shows that task.
            TaskDownloadListener taskDownloadListener = new TaskDownloadListener(holder, downloadTask.progress.tag);
            downloadTask.register(taskDownloadListener);

            // The listener compares against holder.tag in onProgress, so once the holder is
            // rebound to another task, the old task's progress is ignored.
            holder.tag = downloadTask.progress.tag;
            holder.setDownloadTask(downloadTask);

            // init sets cover and title from the stored model, then refresh fills size, status and
            // progress from the current Progress.
            holder.init();
            holder.refresh(downloadTask.progress);

        }
    }

    /**
     * While this is null, taps on finished rows do nothing and long clicks are not consumed.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 定义回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        boolean onItemLongClick(View v, int position);
    }

    /**
     * 设置条目点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public class RecyclerViewUserVideoDownloadItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recyclerViewUserVideoDownloadItemCoverImageView)
        protected ImageView recyclerViewUserVideoDownloadItemCoverImageView;

        @BindView(R.id.recyclerViewUserVideoDownloadItemNameTextView)
        protected TextView recyclerViewUserVideoDownloadItemNameTextView;

        @BindView(R.id.recyclerViewUserVideoDownloadItemProgressProgressBar)
        protected ProgressBar recyclerViewUserVideoDownloadItemProgressProgressBar;

        @BindView(R.id.recyclerViewUserVideoDownloadItemStatusTextView)
        protected TextView recyclerViewUserVideoDownloadItemStatusTextView;

        @BindView(R.id.recyclerViewUserVideoDownloadItemSizeTextView)
        protected TextView recyclerViewUserVideoDownloadItemSizeTextView;

        private String tag;
        private DownloadTask downloadTask;

        public void setDownloadTask(DownloadTask downloadTask) {
            this.downloadTask = downloadTask;
        }

        public DownloadTask getDownloadTask() {
            return downloadTask;
        }

        public RecyclerViewUserVideoDownloadItemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        public void init() {
            // extra1 holds the model saved with the download. When it is null, cover and title are
            // left untouched by this bind.
            UserVideoDownloadModel userVideoDownloadModel = (UserVideoDownloadModel) downloadTask.progress.extra1;

            if (userVideoDownloadModel != null) {

                Glide.with(context)
                        .load(userVideoDownloadModel.getThumbnailUrl())
                        .into(recyclerViewUserVideoDownloadItemCoverImageView);
                recyclerViewUserVideoDownloadItemNameTextView.setText(userVideoDownloadModel.getTitle());
            }
        }

        public void refresh(Progress progress) {

            // formatFileSize turns byte counts into short readable sizes, so 1536000 bytes reads
            // roughly 1.5 MB, and the label becomes current/total.
            String currentSize = Formatter.formatFileSize(context, progress.currentSize);
            String totalSize = Formatter.formatFileSize(context, progress.totalSize);

            recyclerViewUserVideoDownloadItemSizeTextView.setText(currentSize + "/" + totalSize);

            // Maps each OkGo status constant to a Chinese label; a status not listed keeps the
            // previous text.
            switch (progress.status) {
                case Progress.NONE:
                    recyclerViewUserVideoDownloadItemStatusTextView.setText("准备下载");
                    break;
                case Progress.PAUSE:
                    recyclerViewUserVideoDownloadItemStatusTextView.setText("暂停");
                    break;
                case Progress.ERROR:
                    recyclerViewUserVideoDownloadItemStatusTextView.setText("出错");
                    break;
                case Progress.WAITING:
                    recyclerViewUserVideoDownloadItemStatusTextView.setText("等待");
                    break;
                case Progress.FINISH:
                    recyclerViewUserVideoDownloadItemStatusTextView.setText("完成");
                    break;
                case Progress.LOADING:
                    recyclerViewUserVideoDownloadItemStatusTextView.setText("正在下载");
                    break;
            }

            // A max of 10000 gives hundredths of a percent, so fraction 0.4567 becomes progress
            // 4567, shown as 45.67% of the bar.
            recyclerViewUserVideoDownloadItemProgressProgressBar.setMax(10000);
            recyclerViewUserVideoDownloadItemProgressProgressBar.setProgress((int) (progress.fraction * 10000));
        }

        public void start() {
            Progress progress = downloadTask.progress;
            // Paused, new and failed tasks are started and a running task is paused. Finished and
            // waiting tasks are left alone, and the row is then redrawn from the same Progress
            // object.
            switch (progress.status) {
                case Progress.PAUSE:
                case Progress.NONE:
                    downloadTask.start();
                    break;
                case Progress.LOADING:
                    downloadTask.pause();
                    break;
                case Progress.ERROR:
                    downloadTask.start();
                    break;
                case Progress.FINISH:
                    break;
            }

            refresh(progress);
        }

        /**
         * Removes the task together with its downloaded file, then reloads so the row disappears.
         */
        public void remove() {
            downloadTask.remove(true);
            loadDownloadData(userVideoDownloadTaskStatusEnumeration);
        }

    }

    public DownloadTask getItem(int position) {
        return modelList.get(position);
    }

    public int getCount() {
        return modelList.size();
    }

    /**
     * Re-runs the query for the last status used, picking up tasks added or removed elsewhere.
     */
    public void refresh() {
        loadDownloadData(userVideoDownloadTaskStatusEnumeration);
    }

    public void unRegister() {

        // Walks every task held by OkDownload, not only those in this list, and removes the
        // listener registered under each task's own tag.
        Collection<DownloadTask> downloadTaskCollection = OkDownload.getInstance().getTaskMap().values();
        for (DownloadTask downloadTask :
                downloadTaskCollection) {
            downloadTask.unRegister(downloadTask.progress.tag);
        }

    }


    /**
     * An inner class, so it can reach loadDownloadData and the adapter's current status.
     */
    private class TaskDownloadListener extends DownloadListener {
        private RecyclerViewUserVideoDownloadItemViewHolder viewHolder;

        TaskDownloadListener(RecyclerViewUserVideoDownloadItemViewHolder viewHolder, String tag) {
            super(tag);
            this.viewHolder = viewHolder;
        }

        @Override
        public void onStart(Progress progress) {
        }

        @Override
        public void onProgress(Progress progress) {
            // Progress is drawn only while the holder still shows the task this listener was made
            // for; String.valueOf turns the listener's tag into text for the comparison.
            if (viewHolder.tag.equals(String.valueOf(tag))) {
                viewHolder.refresh(progress);
            }
        }

        @Override
        public void onError(Progress progress) {

            // Errors are only logged, and the row's status text is not changed here.
            Throwable throwable = progress.exception;

            if (throwable != null) {
                throwable.printStackTrace();
            }
        }

        @Override
        public void onFinish(File file, Progress progress) {

            // Reloading re-queries the database, so a finished task moves out of the downloading
            // view and into the finished one.
            loadDownloadData(userVideoDownloadTaskStatusEnumeration);

        }

        @Override
        public void onRemove(Progress progress) {

        }
    }
}
