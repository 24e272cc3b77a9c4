/*
 * Holds the news list state shared by the fragment, the click handler and the posted tasks. That
 * state is the cached news, the current view and main-thread handler (both null while the fragment
 * is paused), the loading flag and the obligatory-only mode. It owns a BindDialogHolder whose
 * three dialog slots point back at this presenter.
 */
package app.news;

import android.os.Handler;

import app.bank.response.TaggedHolder;
import app.dialog.BindDialogHolder;
import app.inject.AppContextHolder;
import comparators.ByIndexComparator;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;
import com.valritix.mbcphone.screen.model.docs.news.MustReadNewsRequest;

import java.util.ArrayList;
import java.util.List;

public final class NewsListPresenter implements NewsPresenter {

    public static final ByIndexComparator DEFAULT_POLICY = new ByIndexComparator(3);

    public final AppContextHolder session;

    public List news;

    public NewsView view;

    public Handler handler;

    public boolean loading;

    public boolean obligatoryOnly;

    public final BindDialogHolder documentService;


    public NewsListPresenter(AppContextHolder session) {
        super();
        this.session = session;
        this.loading = false;
        this.documentService = new BindDialogHolder();
        documentService.thirdDialog = this;
        documentService.secondDialog = this;
        documentService.firstDialog = this;
        this.news = new ArrayList();
    }

    public final void loadMustReadNews() {
        loading = true;
        if (this.handler != null) {
            // The spinner is shown only while a handler exists. loading stays true, though, so a
            // later onResume restores the spinner through its first branch.
            this.handler.post(new NewsListTask(this, 3));
        }
        String sessionId = this.session.sessionId;
        BindDialogHolder service = this.documentService;
        BaseAuthDocument document = new MustReadNewsRequest();
        document.userSessionId = sessionId;
        // The MustReadNewsRequest carries the session id, and its result is handled by a
        // TaggedHolder on the same service.
        service.settings.execute(document, new TaggedHolder(2, service));
    }

}
