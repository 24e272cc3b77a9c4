/*
 * Fragment showing the news list with a toolbar, swipe-to-refresh and an empty-state text.
 * onCreateView builds the views and wires a NewsListAdapter, row tap handling and an
 * activity-result launcher for the detail screen. The presenter holds this fragment and a
 * main-thread Handler only between onResume and onPause, and tasks posted through that handler act
 * on the fragment. onResume chooses between restoring a running load, replaying cached news,
 * sending a NewsRequest or loading the must-read list. onRefresh clears the cache and the list,
 * then reloads.
 */
package app.news;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.g_2;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth.listeners.ThemedBaseActivity;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import androidx.activity.result.contract.ActivityResultContracts;
import app.dialog.BindDialogHolder;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.dispatch.MultiTaskRunnable;
import app.suffix.DocumentActionHandler;
import app.host.HostActivity;
import app.mbc.screens.MultiHolder;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import crypto.CryptoUtils;

import com.valritix.mbcphone.screen.model.docs.BaseAuthDocument;
import com.valritix.mbcphone.screen.model.docs.news.NewsRequest;
import com.valritix.mbcphone.view.DividerDecoration;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledSwipeRefreshLayout;
import com.valritix.mbcphone.view.styled.StyledToolbar;

import java.util.List;

public class NewsListFragment extends Fragment implements NewsView, SwipeRefreshLayout.OnRefreshListener {

    public static final int REQUEST_CODE = 0;

    /**
     * Usage below shows b as the root view, c as the toolbar holder, d as the list, e as the
     * empty-state text and f as the swipe layout.
     */
    public g_2 binding;

    /**
     * Must be set before onCreate, which casts it to NewsListPresenter and copies obligatoryOnly
     * into it. Each lifecycle method below relies on the same cast.
     */
    public NewsPresenter presenter;

    /**
     * Registered in onCreateView. OpenNewsDetailTask launches NewsDetailActivity through it, and
     * the result goes to a NewsListClickHandler, which calls onRefresh.
     */
    public androidx.activity.result.ActivityResultLauncher detailLauncher;

    public NewsListAdapter adapter;

    /**
     * Read from the SHOW_BACK_ICON argument and used for the toolbar's home-as-up button.
     */
    public boolean showBackIcon;

    /**
     * Read from the ObligatoryOnly argument. When true, onResume with an empty cache sends a
     * NewsRequest instead of loading the must-read list, and taps force a full adapter redraw.
     */
    public boolean obligatoryOnly;

    @Override
    public final void onAttach(final Context context) {
        CryptoUtils.inject(this);
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the host is a HostActivity whose initialized flag is set, onCreate returns early.
        // Both flags then keep their defaults and the presenter's obligatoryOnly is left
        // untouched. The cast requires such a HostActivity to be a ThemedBaseActivity.
        if (this.getActivity() instanceof HostActivity) {
            ThemedBaseActivity activity = (ThemedBaseActivity) this.getActivity();
            if (activity.initialized) {
                return;
            }
        }

        if (this.getArguments() != null) {
            // Bundle.getBoolean returns false for a missing key, so absent arguments mean no back
            // icon and the full list.
            this.obligatoryOnly = this.getArguments().getBoolean("ObligatoryOnly", false);
            this.showBackIcon = this.getArguments().getBoolean("SHOW_BACK_ICON");
        }
        ((NewsListPresenter) presenter).obligatoryOnly = this.obligatoryOnly;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_news, container, false);
        // id always holds the view currently being looked up, so the exception at the end names
        // the first missing one.
        int id = ViewIds.appbar;
        View appbar = ViewUtils.findChildViewById(view, id);
        if (appbar != null) {
            MultiHolder appbarHolder = MultiHolder.bindToolbarView(appbar);
            id = ViewIds.news_list;
            RecyclerView newsList = (RecyclerView) ViewUtils.findChildViewById(view, id);
            if (newsList != null) {
                id = ViewIds.newsempty;
                StyledAppCompatTextView emptyText = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                if (emptyText != null) {
                    id = ViewIds.swipeContainer;
                    StyledSwipeRefreshLayout swipeContainer = (StyledSwipeRefreshLayout) ViewUtils.findChildViewById(view, id);
                    if (swipeContainer != null) {
                        CoordinatorLayout root = (CoordinatorLayout) view;
                        binding = new g_2(root, appbarHolder, newsList, emptyText, swipeContainer, 10, 0);

                        ((AppCompatActivity) this.getActivity()).setSupportActionBar((StyledToolbar) ((MultiHolder) binding.c).fourth);
                        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(this.showBackIcon);
                        ThemeUtils.applyDefaultNavigationIcon((AppCompatActivity) this.getActivity());

                        ((StyledAppCompatTextView) ((MultiHolder) binding.c).third)
                                .setText(Localization.getLocalizedString(this.getContext(), StringIds.bankOffersAndNewsTitle));

                        ((StyledSwipeRefreshLayout) binding.f).setOnRefreshListener(this);
                        // A new, empty adapter is created each time the view is built, so rows
                        // from an earlier view are not carried over.
                        adapter = new NewsListAdapter();
                        this.getContext();
                        // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the
                        // layout is not reversed.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), 1, false);
                        ((RecyclerView) binding.d).setLayoutManager(layoutManager);
                        ((RecyclerView) binding.d).setPadding(0, this.getActivity().getResources().getDimensionPixelSize(DimenIds.card_top_bottom_padding), 0, 0);
                        int color = ThemeUtils.getColor(((RecyclerView) binding.d).getContext(), StringIds.key_dividerColor, ColorIds.separator);
                        DividerDecoration.Builder builder = new DividerDecoration.Builder(((RecyclerView) binding.d).getContext());
                        builder.dividerHeightRes = DimenIds.large_plus_horizontal_margin;
                        builder.dividerRes = DrawableIds.divider;
                        builder.tintColor = color;
                        builder.viewTypes = new Class[]{NewsItemViewHolder.class};
                        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
                        builder.drawLastDivider = true;
                        DividerDecoration divider = builder.build();
                        ((RecyclerView) binding.d).addItemDecoration(divider);
                        ((RecyclerView) binding.d).setAdapter(adapter);
                        ((RecyclerView) binding.d).addOnItemTouchListener(new RecyclerTouchListener(this.getContext(), new NewsListClickHandler(this)));
                        // The Activity Result API requires registration before the fragment
                        // reaches STARTED, which is why it happens during view creation. A
                        // separate NewsListClickHandler instance receives the result.
                        detailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new NewsListClickHandler(this));
                        // binding.b is the CoordinatorLayout root passed in above.
                        return (View) binding.b;
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    @Override
    public final void onPause() {
        // With view and handler cleared, tasks still queued find no view and do nothing, and code
        // that posts only when a handler exists skips posting. This keeps the fragment untouched
        // while paused.
        NewsListPresenter newsPresenter = (NewsListPresenter) this.presenter;
        newsPresenter.view = null;
        newsPresenter.handler = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        NewsListPresenter newsPresenter = (NewsListPresenter) this.presenter;
        newsPresenter.view = this;
        // A fresh main-looper Handler is made on every resume and stored on the presenter before
        // any branch below posts to it.
        Handler handler = newsPresenter.handler = new Handler(Looper.getMainLooper());
        // The first matching branch wins. A load in flight only restores the spinner (task 3).
        // Cached news is re-shown and the must-read list reloaded. Obligatory-only mode sends a
        // NewsRequest. Otherwise the must-read list is loaded. For example, a first resume with an
        // empty cache and obligatoryOnly false ends in the last branch.
        if (newsPresenter.loading) {
            handler.post(new NewsListTask(newsPresenter, 3));
        } else if (newsPresenter.news.size() > 0) {
            // Show the cached news and refresh the must-read list
            List cachedNews = newsPresenter.news;
            Handler presenterHandler = newsPresenter.handler;
            if (presenterHandler != null) {
                presenterHandler.post(new MultiTaskRunnable(14, newsPresenter, cachedNews));
            }
            newsPresenter.loadMustReadNews();
        } else if (newsPresenter.obligatoryOnly) {
            // loading is set before the request, so a pause and resume before the result takes the
            // first branch and sends no second request.
            newsPresenter.loading = true;
            Handler presenterHandler = newsPresenter.handler;
            if (presenterHandler != null) {
                presenterHandler.post(new NewsListTask(newsPresenter, 3));
            }
            String sessionId = newsPresenter.session.sessionId;
            BindDialogHolder service = newsPresenter.documentService;
            BaseAuthDocument document = new NewsRequest();
            document.userSessionId = sessionId;
            // Unlike loadMustReadNews, this sends a NewsRequest, with a DocumentActionHandler on
            // the same service as the callback.
            service.settings.execute(document, new DocumentActionHandler(4, service));
        } else {
            newsPresenter.loadMustReadNews();
        }
        super.onResume();
    }

    @Override
    public final void onRefresh() {
        NewsListPresenter newsPresenter = (NewsListPresenter) this.presenter;
        // The cache is cleared first so that a resume during the reload cannot replay old items
        // through the cached-news branch. Task 1 then empties the adapter on the main thread.
        newsPresenter.news.clear();
        Handler handler = newsPresenter.handler;
        if (handler != null) {
            handler.post(new NewsListTask(newsPresenter, 1));
        }
        // This also sets loading and shows the spinner.
        newsPresenter.loadMustReadNews();
    }

}
