package android.support.v4.media.session;

import android.os.Bundle;

import app.auth.SignatureMethodsCallback;
import app.auth2.LoginController;
import app.banking.ListenerRegistry;
import app.dradavik.ElbeTorKeysFragment;
import app.dradavik.KeyState;
import app.fenberen.KeyCallback;
import app.fenberen.KeyListItem;
import app.fenberen.LoadState;
import app.inject.DocumentCallback;
import app.inject.RequestSender;
import app.keys.ErrorHandler;
import app.keys.ErrorMessages;
import app.keys.KeyInfo;
import app.keys.SessionListener;
import app.qrscan.RawMessage;
import app.dradavik.ResolutionType;
import app.elbetor.ElbeTorTransactionPresenter;
import app.mbc.screens.MultiHolder;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.elbetor.keys.FenbeRenProvider;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.auth.GetSignatireMethodsResponse;
import com.valritix.mbcphone.structures.AdditionalAccountsType;
import com.valritix.mbcphone.structures.BaseDictionaryData;
import com.valritix.mbcphone.structures.FilterStatement$Statement;
import lazy.LazyProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A holder of two values, told apart by kind (the app's code under a name the shrinker gave it):
 * <ul>
 * <li>(kind): a requester, 25, 28, 29: b the request sender of the DI component and c the callback the owner
 * sets; 26: b the callback and c the request sender;</li>
 * <li>(kind, b, c): the views of a small layout, b its root: 14 a bar chart row (c the chart), 15 the offices
 * search card (c the search view), 16 the rates actual-date row (c its label), 17 the offices empty state
 * (c the empty view);</li>
 * <li>(owner, kind): 12 and 13, the session registries of the application: b the application, c the map of
 * pending requests by key;</li>
 * <li>(c, b, kind): a callback of c about b (19, 22, 24, 27); (c): a callback of c.</li>
 * </ul>
 */
public final class l_2 implements DocumentCallback, ErrorHandler, SessionListener {
    public final int kind;
    public Object b;
    public Object c;

    public l_2(int kind) {
        this.kind = kind;
        Object sender = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
        if (kind == 26) {
            this.c = sender;
        } else {
            this.b = sender;
        }
    }

    public l_2(int kind, Object b, Object c) {
        this.kind = kind;
        this.b = b;
        this.c = c;
    }

    public l_2(Object owner, int kind) {
        this.kind = kind;
        this.b = owner;
        this.c = new ConcurrentHashMap();
    }

    public l_2(Object c, Object b, int kind) {
        this.kind = kind;
        this.c = c;
        this.b = b;
    }

    public l_2(Object c) {
        this.kind = -1;
        this.c = c;
    }

    /**
     * Kind 13 (MBSClient.sessionLock): the queue of finished tasks waiting for the screens that
     * listen under key, made on first ask.
     */
    public final ListenerRegistry getListenerRegistry(String key) {
        ConcurrentHashMap registries = (ConcurrentHashMap) c;
        ListenerRegistry registry = (ListenerRegistry) registries.get(key);
        if (registry == null) {
            registries.putIfAbsent(key, new ListenerRegistry());
            registry = (ListenerRegistry) registries.get(key);
        }
        return registry;
    }

    /**
     * Kind 12 (MBSClient.sessionHolder): the dictionary loaded under name in this session, null
     * when it is not held; the caller's args get back whether the server has more of it.
     */
    public final List getCachedItems(Bundle args, String name) {
        Object[] entry = (Object[]) ((ConcurrentHashMap) c).get(cacheKey(name, args));
        if (entry == null) {
            return null;
        }
        args.putBoolean("HasMoreData", (Boolean) entry[1]);
        // A card limit's form hands on the limit kinds still free (their BankRecordIDs): its picker lists only those.
        List<String> kinds = args.getStringArrayList("CORP_CARD_LIMIT_TYPES");
        if (kinds != null && "CCCardLimitType".equals(name)) {
            List<BaseDictionaryData> items = new ArrayList<>((List<BaseDictionaryData>) entry[0]);
            items.removeIf(item -> !kinds.contains(item.getBankRecordId()));
            return items;
        }
        // The additional account petition hands on its currency (Filter CurrencyISOCode): its picker lists that currency's types.
        List<FilterStatement$Statement> filter = args.getParcelableArrayList("Filter");
        if (filter != null && "AddAccountsTypes".equals(name)) {
            List<AdditionalAccountsType> types = new ArrayList<>((List<AdditionalAccountsType>) entry[0]);
            types.removeIf(type -> !filter.get(0).values.contains(type.currencyIsoCode));
            return types;
        }
        return (List) entry[0];
    }

    /** Kind 12: keeps the loaded items of a dictionary with the "HasMoreData" of its load. */
    public final void cacheItems(String name, Bundle args, List items) {
        ((ConcurrentHashMap) c).put(cacheKey(name, args), new Object[]{items, args.getBoolean("HasMoreData", false)});
    }

    /**
     * Kind 12: a dictionary searched or paged on the server is held per search text and page (the
     * args' "Search" and "PageNumber"); its first page without a search, and any other load, under its name.
     */
    private static String cacheKey(String name, Bundle args) {
        String search = args.getString("Search", "");
        int page = args.getInt("PageNumber", 0);
        return search.isEmpty() && page == 0 ? name : name + "\n" + search + "\n" + page;
    }

    /** Kind 12: drops a dictionary, so its next load asks the server. */
    public final void clearCache(String name) {
        ((ConcurrentHashMap) c).remove(name);
        ((ConcurrentHashMap) c).keySet().removeIf(key -> ((String) key).startsWith(name + "\n"));
    }

    /** Kind 12: a new sign-in drops every dictionary held. */
    public final void touch() {
        ((ConcurrentHashMap) c).clear();
    }

    // The callers' other names of the dictionary cache (kind 12).
    public final List queryList(Bundle args, String name) {
        return getCachedItems(args, name);
    }

    public final List loadList(Bundle args, String name) {
        return getCachedItems(args, name);
    }

    public final List loadItems(Bundle args, String name) {
        return getCachedItems(args, name);
    }

    public final void invalidate(String name) {
        clearCache(name);
    }

    /** A dictionary whose item was deleted is loaded again. */
    public final void setCurrentDictionary(String name) {
        clearCache(name);
    }

    /**
     * Kind 22 (FenbeRenProvider c, password b): the check of the key with the password the user
     * typed failed; the provider fails with the message.
     */
    @Override
    public final void handleError(ErrorMessages error) {
        if (kind == 22) {
            ((FenbeRenProvider) c).onMessage(error.getMessage());
        }
    }

    /**
     * Kind 22: the key opened with the password (PayKey.validateKey ends with onCancel): the
     * provider keeps the password and its key is ready.
     */
    @Override
    public final void onCancel() {
        if (kind == 22) {
            FenbeRenProvider provider = (FenbeRenProvider) c;
            provider.password = (String) b;
            provider.state = LoadState.READY;
            KeyCallback callback = provider.callback;
            if (callback != null) {
                callback.onDone();
            }
        }
    }

    /** Kind 27 (LoginController c, login stage b): the reply of the signature methods request. */
    @Override
    public final BaseDocument parse(String content) {
        try {
            return DocumentUtils.stringToXml(content, GetSignatireMethodsResponse.class);
        } catch (Exception e) {
        }
        return null;
    }

    /** Kind 27: the signature methods go to the login, once it listens. */
    @Override
    public final void onDocument(BaseDocument document) {
        SignatureMethodsCallback auth = ((LoginController) c).loginState;
        if (auth != null) {
            auth.onSignatureMethodsLoaded(((GetSignatireMethodsResponse) document).signatures);
        }
    }

    /** Kind 27: an error of the signature methods request fails the login step. */
    @Override
    public final void onError(DocumentError error) {
        SignatureMethodsCallback auth = ((LoginController) c).loginState;
        if (auth != null) {
            auth.handleError(error);
        }
    }

    /**
     * Kind 24 (ElbeTorKeysFragment c, its key item b): the key's auth code request failed: the key
     * is listed as FAILED and no longer awaited.
     */
    public final void a(KeyInfo error) {
        ElbeTorKeysFragment fragment = (ElbeTorKeysFragment) c;
        fragment.putPendingResult((KeyListItem) b, KeyState.FAILED);
        fragment.removeKey((KeyListItem) b);
        fragment.returnKeysIfDone();
    }

    /**
     * Kind 19 (ElbeTorTransactionPresenter c, transaction id b): the transaction could not be had;
     * the presenter fails with the error's text.
     */
    @Override
    public final void onResult(KeyInfo info) {
        if (kind == 19) {
            ((ElbeTorTransactionPresenter) c).onOnlineFailed(null, MultiHolder.buildMessage(info), 0L);
        }
    }

    /** Kind 19: the transaction arrived and is confirmed at once. */
    @Override
    public final void onEvent(RawMessage msg) {
        if (kind == 19) {
            ((ElbeTorTransactionPresenter) c).fixer.fixTransaction(msg, ResolutionType.CONFIRM);
        }
    }
}
