package app.mydevices;

/**
 * The presenter of the device list screen (MyDevicesPresenter).
 */
public interface DevicesPresenter {
}
