/*
 * Keeps BleScanDeviceService running through a periodic job that targets this service itself. Each
 * time the service is created, it schedules job id 1 again, which replaces any earlier job with
 * that id. When the job fires, the scan service is started only if MainApplication reports it is
 * not running.
 */
package com.melbenex.gmkm;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brarivia.owner.MainApplication;

/**
 * 目前作用：在一段时间后唤醒应用，再次启动BleScanDeviceService
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {
    @Override
    public void onCreate() {
        super.onCreate();
        startJobSheduler();
    }

    private void startJobSheduler() {
        int id = 1;
        JobInfo.Builder builder = new JobInfo.Builder(id, new ComponentName(MainApplication.getInstance(),MyJobService.class));

        // 配置Background task是否要在设备重启后继续执行
        builder.setPersisted(true);
        // 设置task执行间隔
        builder.setPeriodic(10000);
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // 判断BleScanDeviceService是否正在运行
        if (!MainApplication.getInstance().isServiceWork(this,BleScanDeviceService.class.getName())) {
            Intent intent = new Intent(this, BleScanDeviceService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(intent);
        }
        // Returning false tells the scheduler the work finished synchronously and this run is
        // complete.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false asks the scheduler not to retry a run that was stopped early.
        return false;
    }

}
