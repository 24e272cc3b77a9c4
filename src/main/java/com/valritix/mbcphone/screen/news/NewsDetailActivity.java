/*
 * Shows one news item whose id, date, title, HTML text, link, priority and attachments arrive as
 * intent extras. onCreate binds every view of the layout by hand and throws if one is absent. It
 * then fills the app bar title, the body text with working links, the optional link line, the
 * urgent marker and, when attachments exist, a read-only attachment list. A tap on an attachment
 * reaches onActionButtonClick, which either opens a file already downloaded or asks the server for
 * it through the presenter. The presenter gets this view and a main-thread handler in onResume and
 * loses both in onPause, and work that would be posted while the handler is null is skipped.
 */
package com.valritix.mbcphone.screen.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;

import appbar.AppBarBinding;
import app.auth.listeners.ThemedBaseActivity;
import app.binding.CreditContractBinding;
import app.dispatch.MultiTaskRunnable;
import app.valdalor.AttachmentsFieldView;
import app.valdalor.BaseFormField;
import app.inject.AppContextHolder;
import listeners.AttachmentActionListener;
import app.news.NewsDetailPresenter;
import app.news.NewsDetailTask;
import app.news.NewsDetailView;
import app.news.NewsPresenter;
import app.resources2.ColorIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.screen.model.docs.news.AttachmentRequest;
import com.valritix.mbcphone.screen.model.docs.news.NewsResponse;
import com.valritix.mbcphone.structures.BaseStructure;
import com.valritix.mbcphone.structures.DocumentAttachment;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;
import com.valritix.mbcphone.view.styled.StyledToolbar;
import com.valritix.mbcphone.widget.fields.model.AttachmentsField;
import com.valritix.mbcphone.widget.fields.model.FieldType;

import app.dalrelix.Localization;

import java.io.File;
import java.util.ArrayList;

import crypto.CryptoUtils;

import api.AttachmentCallback;
import app.detail.DetailRequestHandler;

import files.FileUtils;

/**
 * presenter is cast to NewsDetailPresenter in onResume, onPause and onActionButtonClick, so it
 * must hold one before the activity resumes.
 */
public class NewsDetailActivity extends ThemedBaseActivity implements NewsDetailView, AttachmentActionListener {
    public CreditContractBinding binding;
    public NewsPresenter presenter;
    /**
     * Copied from intent extras in onCreate; a missing extra leaves its field null.
     */
    public String newsId;
    public String newsTitle;
    public String newsDate;
    public String newsText;
    public String newsUrl;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before any view setup when the base class reports it is already initialized.
        if (initialized) return;
        CryptoUtils.applySecureFlag(this);
        View root = getLayoutInflater().inflate(LayoutIds.news_details_activity, null, false);
        // Binds the layout's views by hand; a missing view ends in the exception below
        int id = ViewIds.appbar;
        // Each step stores its view ID in id before the lookup, so when a lookup returns null the
        // exception at the end names that view.
        View appBarView = ViewUtils.findChildViewById(root, id);
        if (appBarView != null) {
            AppBarBinding appBar = AppBarBinding.bind(appBarView);
            id = ViewIds.attachments_layout;
            LinearLayout attachmentsLayout = (LinearLayout) ViewUtils.findChildViewById(root, id);
            if (attachmentsLayout != null) {
                id = ViewIds.attachments_list;
                FrameLayout attachmentsList = (FrameLayout) ViewUtils.findChildViewById(root, id);
                if (attachmentsList != null) {
                    id = ViewIds.barrier2;
                    Barrier barrier = (Barrier) ViewUtils.findChildViewById(root, id);
                    if (barrier != null) {
                        id = ViewIds.must_read_icon;
                        StyledImageView mustReadIcon = (StyledImageView) ViewUtils.findChildViewById(root, id);
                        if (mustReadIcon != null) {
                            id = ViewIds.news_date;
                            StyledAppCompatTextView dateView = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                            if (dateView != null) {
                                id = ViewIds.news_text;
                                StyledAppCompatTextView textView = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                if (textView != null) {
                                    id = ViewIds.news_title;
                                    StyledAppCompatTextView titleView = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                    if (titleView != null) {
                                        id = ViewIds.news_url;
                                        StyledAppCompatTextView urlView = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, id);
                                        if (urlView != null) {
                                            // The inflated root is cast directly, so the layout's
                                            // top element must be a StyledRelativeLayout.
                                            StyledRelativeLayout rootLayout = (StyledRelativeLayout) root;
                                            binding = new CreditContractBinding(rootLayout, appBar, attachmentsLayout,
                                                    attachmentsList, barrier, mustReadIcon, dateView, textView,
                                                    titleView, urlView);
                                            setContentView(rootLayout);
                                            newsId = getIntent().getStringExtra("id");
                                            newsDate = getIntent().getStringExtra("created");
                                            newsText = getIntent().getStringExtra("text");
                                            newsTitle = getIntent().getStringExtra("title");
                                            newsUrl = getIntent().getStringExtra("url");
                                            // The toolbar comes from the bound app bar, and its
                                            // default title is turned off because the single-line,
                                            // end-ellipsized title view shows the news title
                                            // instead.
                                            setSupportActionBar((StyledToolbar) ((AppBarBinding) binding.appBar).toolbar);
                                            getSupportActionBar().setDisplayShowTitleEnabled(false);
                                            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                            ThemeUtils.applyDefaultNavigationIcon(this);
                                            ((StyledAppCompatTextView) ((AppBarBinding) binding.appBar).title).setSingleLine(true);
                                            ((StyledAppCompatTextView) ((AppBarBinding) binding.appBar).title)
                                                    .setEllipsize(TextUtils.TruncateAt.END);
                                            ((StyledAppCompatTextView) ((AppBarBinding) binding.appBar).title).setText(newsTitle);
                                            // hasAttachments is false for a missing extra and for
                                            // an empty list, and in both cases the attachments
                                            // section is hidden.
                                            ArrayList<DocumentAttachment> attachments = getIntent().getParcelableArrayListExtra("attachments");
                                            boolean hasAttachments = attachments != null && attachments.size() > 0;
                                            if (hasAttachments) {
                                                // Builds a read-only field from the attachment list,
                                                // with editable set to false. Passing this as the
                                                // listener routes taps on the list to
                                                // onActionButtonClick and onDeleteButtonClick.
                                                AttachmentsField field = new AttachmentsField();
                                                field.name = "Attachments";
                                                field.fieldType = FieldType.ATTACHMENTS_LIST;
                                                field.enabled = true;
                                                field.editable = false;
                                                field.attachments = attachments;
                                                Context t = ((StyledRelativeLayout) binding.root).getContext();
                                                AttachmentsFieldView view =
                                                        new AttachmentsFieldView(t, field, null, this);
                                                ((FrameLayout) binding.attachmentsList).removeAllViews();
                                                ((FrameLayout) binding.attachmentsList).addView(view);
                                            }
                                            ((LinearLayout) binding.attachmentsLayout).setVisibility(hasAttachments ? View.VISIBLE : View.GONE);
                                            // Only URGENT shows the must-read icon; a missing
                                            // priority extra yields null and hides it.
                                            NewsResponse.News.Priority priority = (NewsResponse.News.Priority) getIntent().getSerializableExtra("priority");
                                            boolean mustRead = priority == NewsResponse.News.Priority.URGENT;
                                            ((StyledImageView) binding.mustReadIcon).setVisibility(mustRead ? View.VISIBLE : View.GONE);
                                            ((StyledAppCompatTextView) binding.newsDate).setText(newsDate);
                                            ((StyledAppCompatTextView) binding.newsTitle).setText(newsTitle);
                                            // The auto-link mask is set before setText so that
                                            // plain web addresses in the text become links when
                                            // the text is set.
                                            Spanned newsHtml = Html.fromHtml(newsText);
                                            ((StyledAppCompatTextView) binding.newsText).setAutoLinkMask(Linkify.WEB_URLS);
                                            ((StyledAppCompatTextView) binding.newsText).setText(newsHtml);
                                            // Must run after setText, because auto-linking during
                                            // setText drops the HTML's own anchor spans. Offsets
                                            // taken from html are reused because the shown text
                                            // holds the same characters.
                                            restoreMarkupLinks(newsHtml, ((StyledAppCompatTextView) binding.newsText).getText());
                                            ((StyledAppCompatTextView) binding.newsText).setMovementMethod(LinkMovementMethod.getInstance());
                                            ((StyledAppCompatTextView) binding.newsText).applyLinkColors(StringIds.key_linkColor, ColorIds.text_link, 0, 0);
                                            // The link line is hidden when the url extra is null
                                            // or empty.
                                            if (TextUtils.isEmpty(newsUrl)) {
                                                ((StyledAppCompatTextView) binding.newsUrl).setVisibility(View.GONE);
                                            } else {
                                                ((StyledAppCompatTextView) binding.newsUrl).setVisibility(View.VISIBLE);
                                                ((StyledAppCompatTextView) binding.newsUrl).setText(newsUrl);
                                            }
                                            // Reached only when every view was found; falling out
                                            // of the nested checks leads to the exception below.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the ID of the first view that was not found; for example, if news_title is
        // absent, the message carries that resource's name.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onPause() {
        // Detaches the view and handler while paused, so posts guarded by a handler null check are
        // dropped instead of reaching a paused screen.
        NewsDetailPresenter detailPresenter = (NewsDetailPresenter) presenter;
        detailPresenter.view = null;
        detailPresenter.handler = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reattaches this view and gives the presenter a new handler bound to the main thread.
        NewsDetailPresenter detailPresenter = (NewsDetailPresenter) presenter;
        detailPresenter.view = this;
        detailPresenter.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void onActionButtonClick(View sender, int position) {
        // sender must be a BaseFormField holding an AttachmentsField, and position indexes its
        // attachments list.
        BaseFormField fieldView = (BaseFormField) sender;
        AttachmentsField field = (AttachmentsField) fieldView.getFormField();
        BaseStructure attachment = (DocumentAttachment) field.attachments.get(position);
        NewsDetailPresenter detailPresenter = (NewsDetailPresenter) presenter;
        String docId = newsId;
        AppContextHolder appContext = detailPresenter.dataSource;
        Context applicationContext = appContext.context.getApplicationContext();
        // An empty FilePath, which is also the default when the field is absent, marks an
        // attachment that has not been downloaded yet.
        String filePath = attachment.getMetaField("FilePath").asString("");
        if (TextUtils.isEmpty(filePath)) {
            // Not downloaded yet: request the attachment from the server
            Handler handler = detailPresenter.handler;
            if (handler != null) {
                // Posts a presenter task to the main thread before the request is sent; this is
                // skipped while paused.
                handler.post(new NewsDetailTask(detailPresenter, 1));
            }
            String sessionId = appContext.sessionId;
            String attachmentId = attachment.getMetaField("AttachmentID").asString("");
            String fileName = attachment.getMetaField("FileName").asString("");
            DetailRequestHandler api = detailPresenter.callbacks;
            // The request carries the session id, the news id as docId and the attachment's id.
            // AttachmentCallback receives the file name and the application context to handle the
            // response.
            AttachmentRequest request = new AttachmentRequest();
            request.userSessionId = sessionId;
            AttachmentRequest.Attachment requestAttachment = new AttachmentRequest.Attachment();
            request.attachment = requestAttachment;
            requestAttachment.docId = docId;
            requestAttachment.attachmentId = attachmentId;
            api.client.send(request, new AttachmentCallback(api, fileName, applicationContext));
        } else {
            // A stored path whose file no longer exists leads to a localized load error, which is
            // posted through the presenter only while it has a handler.
            File file = new File(filePath);
            if (file.exists()) {
                FileUtils.openFile(applicationContext, file);
            } else {
                String message = Localization.getLocalizedString(applicationContext, StringIds.errorAttachmentLoad);
                Handler handler = detailPresenter.handler;
                if (handler != null) {
                    handler.post(new MultiTaskRunnable(12, detailPresenter, message));
                }
            }
        }
    }

    /**
     * Puts the HTML anchor links back after auto-linking, which drops existing URL spans.
     */
    private static void restoreMarkupLinks(Spanned html, CharSequence shown) {
        // Only Spannable text can take new spans; other text is left as it is.
        if (!(shown instanceof Spannable)) return;
        for (URLSpan span : html.getSpans(0, html.length(), URLSpan.class)) {
            ((Spannable) shown).setSpan(span, html.getSpanStart(span), html.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Does nothing; the attachments field on this screen is built as non-editable.
     */
    @Override
    public final void onDeleteButtonClick(View sender, int position) {

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
