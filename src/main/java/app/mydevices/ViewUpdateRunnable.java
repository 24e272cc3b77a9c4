/*
 * Main-thread Runnable the presenter posts to make one visibility or refresh change on the
 * fragment, setting it to flag. Kind 0 sets the bind button, kind 1 the refresh spinner, and any
 * other kind the no-devices message. Each branch returns early if onPause has cleared the
 * presenter's view.
 */
package app.mydevices;

public final class ViewUpdateRunnable implements Runnable {
    public final int kind;
    public final MyDevicesPresenter presenter;
    public final boolean flag;


    public ViewUpdateRunnable(MyDevicesPresenter presenter, boolean flag, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.flag = flag;
    }

    @Override
    public void run() {
        int kind = this.kind;
        boolean flag = this.flag;
        MyDevicesPresenter p = this.presenter;
        switch (kind) {
            case 0: {
                DevicesView view = p.view;
                if (view == null) return;
                ((MyDevicesFragment) view).setBindButtonVisible(flag);
                return;
            }
            case 1: {
                DevicesView view = p.view;
                if (view == null) return;
                ((MyDevicesFragment) view).setRefreshing(flag);
                return;
            }
            default: {
                DevicesView view = p.view;
                if (view == null) return;
                ((MyDevicesFragment) view).setNoDevicesVisible(flag);
                return;
            }
        }
    }
}
