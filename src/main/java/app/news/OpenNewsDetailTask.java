/*
 * Carries one tapped item's fields from the click handler to the main thread and opens
 * NewsDetailActivity through the fragment's detailLauncher, so the detail screen's result returns
 * to the list. The fields go into a Bundle under the keys id, created, title, text, url,
 * attachments and priority, and any reader must use the same keys.
 */
package app.news;

import android.content.Intent;
import android.os.Bundle;

import com.valritix.mbcphone.screen.model.docs.news.NewsResponse;
import com.valritix.mbcphone.screen.news.NewsDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;

public final class OpenNewsDetailTask implements Runnable {
    public final NewsListPresenter presenter;
    /**
     * Holds DocumentAttachment structures, and putParcelableArrayList requires each element to be
     * Parcelable.
     */
    public final ArrayList attachments;
    public final String id;
    public final String created;
    public final String title;
    public final String text;
    public final String url;
    /**
     * Taken in as a Priority and stored as Serializable so it can be passed to putSerializable.
     */
    public final Serializable priority;

    public OpenNewsDetailTask(NewsListPresenter presenter, String id, String created, String title, String text, String url, ArrayList attachments, NewsResponse.News.Priority priority) {
        this.presenter = presenter;
        this.id = id;
        this.created = created;
        this.title = title;
        this.text = text;
        this.url = url;
        this.attachments = attachments;
        this.priority = priority;
    }

    @Override
    public final void run() {
        NewsView view = this.presenter.view;
        // Skipped while the fragment is paused, so the tap is lost and no detail screen opens.
        if (view != null) {
            NewsListFragment fragment = (NewsListFragment) view;
            Intent intent = new Intent();

            intent.setClass(fragment.getContext(), NewsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", id);
            bundle.putString("created", created);
            bundle.putString("title", title);
            bundle.putString("text", text);
            bundle.putString("url", url);
            bundle.putParcelableArrayList("attachments", attachments);
            bundle.putSerializable("priority", priority);

            intent.putExtras(bundle);
            fragment.detailLauncher.launch(intent);
        }
    }
}
