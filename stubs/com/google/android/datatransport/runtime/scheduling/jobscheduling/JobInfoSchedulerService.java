// Stand-in for Firebase's transport runtime (com.google.android.datatransport.runtime.scheduling.jobscheduling
// .JobInfoSchedulerService): the job service that uploads logged events. The stand-ins upload nothing, so a job
// ends at once. a is the shrinker's name of a constant the merged runnable reads.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    public static int a;

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
