/*
 * Shows the list of languages and lets the user pick one and save it. The fragment attaches itself
 * and a main-thread Handler to the LocalizationPresenter in onResume and detaches both in onPause,
 * so updates posted by the presenter reach only a resumed screen. Pull-to-refresh reloads with the
 * selected language's fields. The save button passes those fields under the prefs_key_localization
 * keys and opens a dialog whose callback gets the chosen language.
 */
package app.localization.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.e_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.auth.listeners.ThemedBaseActivity;
import app.banking.DocumentFields;
import widget.ButtonHolder;
import app.host.HostActivity;
import crypto.CryptoUtils;
import app.dialogs.DialogHelper;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.mbc.screens.MultiHolder;
import app.resources2.ColorIds;
import app.resources2.DimenIds;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.ui.list.MultiTypeAdapter;

import com.valritix.mbcphone.view.DividerDecoration;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledSwipeRefreshLayout;

import content.MultiListener;
import app.dalrelix.Localization;
import app.dalrelix.RecyclerTouchListener;
import mediarouter.CallbackDispatcher;

public class LanguagesFragment extends Fragment implements LanguagesView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG;
    public MultiTypeAdapter adapter;
    public MultiHolder binding;
    public LanguagesPresenter presenter;
    /**
     * Read and cleared by LanguageUpdateTask, which finishes the activity with RESULT_OK on the
     * next list refill while this is true.
     */
    public boolean resultPending;

    static {
        TAG = e_2.e(LanguagesFragment.class, new StringBuilder(), "_TAG");
    }

    public LanguagesFragment() {
        this.resultPending = false;
    }

    @Override
    public final void onAttach(Context context) {
        CryptoUtils.inject(this);
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the host activity's initialized flag is set, the fragment returns no view and none
        // of the bindings below are made.
        if (((ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
            return null;
        }

        View root = inflater.inflate(LayoutIds.fragment_languages, container, false);

        // Each required view is checked, and a missing one throws with its resource name, so a
        // layout that lacks it fails at once.
        RecyclerView languagesList = (RecyclerView) ViewUtils.findChildViewById(root, ViewIds.languagesList);
        if (languagesList == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ViewIds.languagesList));
        }

        View saveButton = ViewUtils.findChildViewById(root, ViewIds.saveLanguageBtn);
        if (saveButton == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ViewIds.saveLanguageBtn));
        }
        ButtonHolder saveButtonHolder = ButtonHolder.bind(saveButton);

        StyledSwipeRefreshLayout swipeContainer = (StyledSwipeRefreshLayout) ViewUtils.findChildViewById(root, ViewIds.swipeContainer);
        if (swipeContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ViewIds.swipeContainer));
        }

        // binding.second holds the list, third the save button holder and fourth the swipe layout;
        // the methods below reach the views through these fields.
        binding = new MultiHolder((RelativeLayout) root, languagesList, saveButtonHolder, swipeContainer, 14);

        ((StyledSwipeRefreshLayout) binding.fourth).setOnRefreshListener(this);

        // The adapter is kept in a field because LanguageUpdateTask refills its items and reads
        // the selected language from its listener.
        adapter = new MultiTypeAdapter(4);
        ((RecyclerView) this.binding.second).setAdapter(this.adapter);
        ((RecyclerView) binding.second).addOnItemTouchListener(new RecyclerTouchListener(getContext(), new MultiListener(22, this)));

        // The divider color comes from the theme key, with lightGreyBlue as the fallback. Dividers
        // are inset on both sides by the page margin, and one is drawn after the last row as well.
        int dividerColor = ThemeUtils.getColor(((RecyclerView) binding.second).getContext(), StringIds.key_dividerColor, ColorIds.lightGreyBlue);
        DividerDecoration.Builder builder = new DividerDecoration.Builder(((RecyclerView) binding.second).getContext());
        builder.dividerHeightRes = DimenIds.medium_horizontal_margin;
        builder.dividerRes = DrawableIds.divider;
        builder.tintColor = dividerColor;
        builder.insetEndRes = builder.insetStartRes = DimenIds.page_side_margin;
        builder.drawLastDivider = true;
        DividerDecoration decoration = builder.build();
        ((RecyclerView) binding.second).addItemDecoration(decoration);

        ((StyledGradientButton) ((ButtonHolder) binding.third).button)
                .setText(Localization.getLocalizedString(getContext(), StringIds.save));
        ((StyledGradientButton) ((ButtonHolder) binding.third).button)
                .setOnClickListener(this);

        return binding.getRelativeRoot();
    }

    @Override
    public final void onPause() {
        LocalizationPresenter localizationPresenter = (LocalizationPresenter) this.presenter;
        // With view and handler cleared, the presenter posts nothing, and any task already posted
        // finds a null view and does nothing.
        localizationPresenter.view = null;
        localizationPresenter.handler = null;
        super.onPause();
    }

    @Override
    public final void onResume() {
        LocalizationPresenter localizationPresenter = (LocalizationPresenter) this.presenter;
        localizationPresenter.view = this;
        localizationPresenter.handler = new Handler(Looper.getMainLooper());
        // Loads only if no request is running and no languages are held yet. It uses the stored
        // hash and id, which default to an empty string when not saved, plus the current short and
        // system names.
        if (!localizationPresenter.loading) {
            if (localizationPresenter.languages.size() == 0) {
                Context context = localizationPresenter.storage.context;
                String languageHash = context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE)
                        .getString("prefs_key_language_hash", "");
                String languageId = context.getSharedPreferences("prefs_key_localization", Context.MODE_PRIVATE)
                        .getString("prefs_key_language_id", "");
                String shortName = Localization.getShortName(context);
                String systemName = Localization.getSystemName(context);
                localizationPresenter.loadLocalization(languageHash, languageId, shortName, systemName, true);
            }
        }

        super.onResume();
    }

    @Override
    public final void onRefresh() {
        // Reloads with the fields of the language held in adapter.listener, which
        // LanguageUpdateTask sets to the checked entry. The fields number, date, name and inn are
        // passed as hash, id, short name and system name.
        LanguagesPresenter languagesPresenter = this.presenter;
        String languageHash = ((DocumentFields) this.adapter.listener).number;
        String languageId = ((DocumentFields) this.adapter.listener).date;
        String shortName = ((DocumentFields) this.adapter.listener).name;
        String systemName = ((DocumentFields) this.adapter.listener).inn;
        ((LocalizationPresenter) languagesPresenter).loadLocalization(languageHash, languageId, shortName, systemName, true);
    }

    @Override
    public final void onClick(View view) {
        // The four fields of the selected language go to e_2.s under the same file and keys that
        // onResume reads. Its account field fills the dialog template, and the dialog callback is
        // a CallbackDispatcher holding this fragment and the language.
        Object[] formatArgs = new Object[1];
        DocumentFields toChange = (DocumentFields) this.adapter.listener;
        Context context = getContext();
        String languageHash = toChange.number;
        String languageId = toChange.date;
        String shortName = toChange.name;
        String systemName = toChange.inn;
        e_2.s(context, "prefs_key_localization", 0, "prefs_key_language_hash", languageHash);
        e_2.s(context, "prefs_key_localization", 0, "prefs_key_language_id", languageId);
        e_2.s(context, "prefs_key_localization", 0, "prefs_key_short_name", shortName);
        e_2.s(context, "prefs_key_localization", 0, "prefs_key_system_name", systemName);

        formatArgs[0] = toChange.account;
        String message = Localization.getLocalizedFormat(getContext(), StringIds.dialogChangeLanguageTmpl, formatArgs);

        DialogHelper.showInfoDialog((AppCompatActivity) getActivity(), message, null, new CallbackDispatcher(8, this, toChange));
    }

    /**
     * Changes the spinner only when the requested state differs from the current one.
     */
    public final void setRefreshing2(boolean refreshing) {
        if (refreshing && !((StyledSwipeRefreshLayout) this.binding.fourth).isRefreshing()) {
            ((StyledSwipeRefreshLayout) this.binding.fourth).setRefreshing(true);
        } else if (!refreshing && ((StyledSwipeRefreshLayout) this.binding.fourth).isRefreshing()) {
            ((StyledSwipeRefreshLayout) this.binding.fourth).setRefreshing(false);
        }
    }
}
