/*
 * Handles taps on news rows. For the tapped item it sends a read-check request if the item is
 * unread and marks it read locally. It then turns each attachment into a DocumentAttachment
 * structure and posts an OpenNewsDetailTask through the presenter's handler to open the detail
 * screen.
 */
package app.news;

import android.os.Handler;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.action.DateUtils;
import app.bank.response.PickerFactory;
import app.dalrelix.ViewPositionListener;
import app.dialog.BindDialogHolder;

import com.valritix.mbcphone.screen.model.docs.news.NewsReadCheckRequest;
import com.valritix.mbcphone.screen.model.docs.news.NewsResponse;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.DocumentAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both row taps and the result coming back from the detail screen. A result triggers the
 * fragment's onRefresh(), which clears and reloads the list.
 */
public final class NewsListClickHandler implements ViewPositionListener, ActivityResultCallback {

    public final NewsListFragment fragment;

    public NewsListClickHandler(final NewsListFragment aFragment) {
        this.fragment = aFragment;
    }

    @Override
    public final void onItemAction(View view, int position) {
        NewsListFragment fragment = this.fragment;
        NewsPresenter newsPresenter = fragment.presenter;
        List items = fragment.adapter.newsItems;
        // A null list gives no item, so nothing is opened, but a position outside the list still
        // throws from get.
        NewsResponse.News res = items == null ? null : ((NewsResponse
                .News) items.get(position));
        // Requires the fragment's presenter to be a NewsListPresenter.
        NewsListPresenter presenter = (NewsListPresenter) newsPresenter;
        if (res != null) {
            if (!res.isRead()) {
                // Tell the server the news item has been read
                String sessionId = presenter.session.sessionId;
                String newsId = res.id;
                BindDialogHolder service = presenter.documentService;
                NewsReadCheckRequest request = new NewsReadCheckRequest();
                request.newsDetails.id = newsId;
                request.userSessionId = sessionId;
                // The request runs through the service's settings with a PickerFactory carrying
                // the news id. The local read flag below is set right away, without waiting for
                // this request to finish.
                service.settings.execute(request, new PickerFactory(4, service, newsId));
            }
            res.read = "1";
            ArrayList attachmentList = new ArrayList<>();
            ArrayList<NewsResponse.News.Attachment> attachments = res.attachments;
            if (attachments != null) {
                for (NewsResponse.News.Attachment attachment : attachments) {
                    // Each attachment becomes a structure with AttachmentID and FileName fields.
                    // The resulting list is what OpenNewsDetailTask puts into the Bundle as a
                    // parcelable list.
                    BaseStructure structure = new DocumentAttachment();
                    structure.setFieldValue(attachment.id, "AttachmentID");
                    structure.setFieldValue(attachment.name, "FileName");
                    attachmentList.add(structure);
                }
            }
            String id = res.id;
            String created = DateUtils.formatDate(res.created);
            String title = res.title;
            String content = res.content;
            String url = res.url;
            NewsResponse.News.Priority priority = res.getPriority();
            Handler handler = presenter.handler;
            // The handler is null while the fragment is paused (onPause clears it), so a tap then
            // is dropped and the detail screen does not open.
            if (handler != null) {
                handler.post(new OpenNewsDetailTask(presenter, id, created, title, content, url, attachmentList, priority));
            }
        }
        // In obligatory-only mode the whole adapter is redrawn so the tapped row reflects its new
        // read state.
        if (fragment.obligatoryOnly) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onActivityResult(Object p0) {
        ActivityResult result = (ActivityResult) p0;
        this.fragment.onRefresh();
    }
}
