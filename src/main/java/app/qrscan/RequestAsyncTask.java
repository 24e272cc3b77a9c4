package app.qrscan;

import android.os.AsyncTask;

public final class RequestAsyncTask extends AsyncTask<Void, Void, Response> {
    public final ResponseCallback callback;
    public final RequestTask request;

    public RequestAsyncTask(final RequestTask request, final ResponseCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final Response doInBackground(final Void... unused) {
        final RequestTask task = this.request;
        task.run();
        return task.result;
    }

    @Override
    public final void onPostExecute(final Response result) {
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
