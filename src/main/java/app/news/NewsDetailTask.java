/*
 * Posted to toggle the detail screen's dialog. Action 0 dismisses the message dialog and any other
 * code shows the default dialog. Both cases do nothing once the presenter's view has been cleared.
 */
package app.news;

import app.dialogs.DialogHelper;

import com.valritix.mbcphone.screen.news.NewsDetailActivity;

public final class NewsDetailTask implements Runnable {
    public final NewsDetailPresenter presenter;
    public final int action;

    public NewsDetailTask(NewsDetailPresenter aPresenter, int action) {
        this.action = action;
        presenter = aPresenter;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0 -> {
                NewsDetailView view = presenter.view;
                if (view != null) {
                    // The cast requires the registered view to be the NewsDetailActivity itself.
                    DialogHelper.dismissMessageDialog((NewsDetailActivity) view);
                }
            }
            default -> {
                NewsDetailView view = presenter.view;
                if (view != null) {
                    DialogHelper.showDefaultDialog((NewsDetailActivity) view);
                }
            }
        }
    }
}
