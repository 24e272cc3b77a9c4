/*
 * RecyclerView adapter over an untyped list of NewsResponse.News items. Each row is inflated from
 * list_item_news into a NewsItemViewHolder. On bind, the attachment icon shows only for a
 * non-empty attachments list and the must-read icon only for URGENT priority. The title is printed
 * with the creation date as day.month.year, and it is bold while the item is unread.
 */
package app.news;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.g_2;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;

import com.valritix.mbcphone.screen.model.docs.news.NewsResponse;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class NewsListAdapter extends RecyclerView.Adapter {

    /**
     * One formatter is reused for every bind; SimpleDateFormat is not thread-safe, so it must only
     * be used from the binding thread.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

    /**
     * Other classes clear or read this list directly (NewsListTask clears it, the click handler
     * reads from it), and each element is cast to NewsResponse.News on bind.
     */
    public List newsItems = new ArrayList<>();

    @Override
    public final int getItemCount() {
        return newsItems.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.list_item_news, parent, false);
        return new NewsItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsResponse.News item = (NewsResponse.News) newsItems.get(position);
        g_2 binding = ((NewsItemViewHolder) holder).binding;

        ((StyledImageView) binding.c).setVisibility(item.attachments != null && !item.attachments.isEmpty() ? View.VISIBLE : View.GONE);
        ((StyledImageView) binding.d).setVisibility(item.getPriority() == NewsResponse.News.Priority.URGENT ? View.VISIBLE : View.GONE);
        ((StyledAppCompatTextView) binding.f).setText(item.title);
        ((TextViewMasked) binding.e).setText(dateFormat.format(item.created));

        // The typeface is set on every bind because rows are recycled; a reused row would
        // otherwise keep the previous item's weight.
        boolean isRead = item.isRead();
        Typeface typeface;
        if (!isRead) {
            typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        } else {
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }
        ((StyledAppCompatTextView) binding.f).setTypeface(typeface);
    }
}
