package app.mydevices;

/**
 * The device list screen as its presenter updates it (MyDevicesFragment).
 */
public interface DevicesView {
}
