package app.mydevices;

/**
 * The screen that hosts the device list adapter (MyDevicesFragment).
 */
public interface DevicesHost {
}
