// Stand-in for Google Play services location (com.google.android.gms.location.FusedLocationProviderClient). There are no Play services here, so a
// request for updates fails with API_UNAVAILABLE (17), as on a device without them; the app then takes its
// platform location path.
package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FusedLocationProviderClient {
    public static final int API_UNAVAILABLE = 17;

    private final Context context;

    public FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(API_UNAVAILABLE, "API_UNAVAILABLE")));
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
