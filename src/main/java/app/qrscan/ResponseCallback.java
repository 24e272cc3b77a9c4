package app.qrscan;

public interface ResponseCallback {
    void onResult(Response result);
}
