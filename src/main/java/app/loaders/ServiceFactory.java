package app.loaders;

/**
 * Creates a loader; onFinished is called when the factory is no longer used.
 */
public interface ServiceFactory {
    LoginState createService(PinCodeViewHolder handler);

    void onFinished();
}
