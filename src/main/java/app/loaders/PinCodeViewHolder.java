package app.loaders;

/**
 * What a ServiceFactory is handed when it creates its loader.
 */
public interface PinCodeViewHolder {
}
