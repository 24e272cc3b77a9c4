package api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.news.AttachmentResponse;

import java.io.File;

import app.dalrelix.Localization;
import app.detail.DetailRequestHandler;
import app.dispatch.MultiTaskRunnable;
import app.inject.DocumentCallback;
import app.news.NewsDetailPresenter;
import app.news.NewsDetailTask;
import app.resources2.StringIds;
import files.FileUtils;

/**
 * Receives a news attachment: the file is saved under its name and opened; without content, or
 * on an error, the message (the server's, or the attachment load error) is shown. Either way the
 * progress dialog is dismissed first. Nothing is posted while the article's screen is paused.
 */
public final class AttachmentCallback implements DocumentCallback {
    public final DetailRequestHandler api;
    public final String fileName;
    public final Context context;

    public AttachmentCallback(DetailRequestHandler api, String fileName, Context context) {
        this.api = api;
        this.fileName = fileName;
        this.context = context;
    }

    @Override
    public BaseDocument parse(String content) {
        try {
            return (AttachmentResponse) DocumentUtils.stringToXml(content, AttachmentResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onDocument(BaseDocument document) {
        byte[] data = FileUtils.decodeContent(((AttachmentResponse) document).content);
        File file = data != null ? FileUtils.saveAttachment(context, data, fileName) : null;
        if (file == null) {
            post(new MultiTaskRunnable(12, api.listener, Localization.getLocalizedString(context, StringIds.errorAttachmentLoad)));
        } else {
            post(new MultiTaskRunnable(13, api.listener, file));
        }
    }

    @Override
    public void onError(DocumentError error) {
        String message = error.message != null && !TextUtils.isEmpty(error.message.text)
                ? error.message.text
                : Localization.getLocalizedString(context, StringIds.errorAttachmentLoad);
        post(new MultiTaskRunnable(12, api.listener, message));
    }

    private void post(Runnable task) {
        NewsDetailPresenter presenter = (NewsDetailPresenter) api.listener;
        Handler handler = presenter.handler;
        if (handler != null) {
            handler.post(new NewsDetailTask(presenter, 0));
            handler.post(task);
        }
    }
}
