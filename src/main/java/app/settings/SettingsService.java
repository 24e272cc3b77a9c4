package app.settings;

import android.os.Parcel;

/**
 * The remote settings service: a request parcel that already carries the interface token, and
 * the call that sends it with a transaction code.
 */
public interface SettingsService {
    Parcel obtainParcel();

    void transact(Parcel data, int code);
}
