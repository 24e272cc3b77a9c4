/*
 * Builds the about screen. It reads HTML from preferences under a localized key, inflates the
 * layout and finds the web view, app name, app bar and version views, failing if any is missing.
 * It passes them to a new g_2 and reads the views back from its fields to set the localized title,
 * app name and version label. The web view shows the stored HTML, or a bundled asset page when
 * none is stored. The app bar's toolbar becomes the activity's support action bar, with the up
 * button shown per the SHOW_BACK_ICON argument, and both lifecycle methods stop early when the
 * host's initialized flag is set.
 */
package app.about;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.g_2;
import androidx.fragment.app.Fragment;

import app.host.HostActivity;
import app.mbc.screens.MultiHolder;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dialogs.ThemeUtils;
import app.dialogs.ViewUtils;
import app.dalrelix.Localization;
import app.dalrelix.StyleCache;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledToolbar;

/* Фрагмент, показывающий сведения о приложении */
public class AboutAppFragment extends Fragment {

    /**
     * Set from the SHOW_BACK_ICON argument in onCreate and used in onCreateView for the up button;
     * Bundle.getBoolean yields false when the key is absent.
     */
    public boolean showBackIcon;

    public AboutAppFragment()     { super(); }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Проверка состояния активности
        if(getActivity() instanceof HostActivity) {
            // The cast chain requires the HostActivity to be a ThemedBaseActivity; when
            // initialized is set, arguments are not read and showBackIcon stays false.
            if (((app.auth.listeners.ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
                // не отображаем фрагмент
                return;
            }
        }

       // With no arguments, showBackIcon keeps its default false.
       if(getArguments() != null) {
           this.showBackIcon = getArguments().getBoolean("SHOW_BACK_ICON");
       }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Проверка состояния активности
        if(getActivity() instanceof HostActivity) {
            // Returning null gives the fragment no view, so none of the lookups or action bar
            // setup below run.
            if (((app.auth.listeners.ThemedBaseActivity) (HostActivity) getActivity()).initialized) {
                // не отображаем фрагмент
                return null;
            }
        }

        Context ctx = inflater.getContext();

        // The about text is stored under a key that is itself a resolved string resource, so
        // changing that resource changes where the text is read from.
        int key = StringIds.key_aboutText;

        ThemeUtils.getInstance();

        String strkey = ThemeUtils.getResourceString(ctx, key);

        // Null when nothing is stored, which later selects the bundled asset page instead of
        // inline HTML.
        String aboutApp = StyleCache.getPreferences().getString(strkey, null);

        // attachToRoot is false because the fragment manager attaches the returned view; the
        // container only supplies layout parameters.
        View view = inflater.inflate(LayoutIds.fragment_about_app, container, false);

        // viewId is reassigned before each lookup so that, if one fails, the exception below names
        // the view that was missing.
        int viewId = ViewIds.about_html;
        WebView aboutHtml = (WebView) ViewUtils.findChildViewById(view, viewId);
        if (aboutHtml != null) {
            viewId = ViewIds.app_name;
            StyledAppCompatTextView appName = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
            if (appName != null) {
                viewId = ViewIds.appbar;
                View appbar = ViewUtils.findChildViewById(view, viewId);
                if (appbar != null) {
                    MultiHolder appbarHolder = MultiHolder.bindToolbarView(appbar);
                    viewId = ViewIds.version_text;
                    StyledAppCompatTextView versionText =
                            (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
                    if (versionText != null) {
                        // The inflated root is cast to CoordinatorLayout, so the layout's root
                        // element must be one or this throws ClassCastException.
                        g_2 annotated = new g_2((CoordinatorLayout) view, aboutHtml,
                                appName, appbarHolder, versionText, 9, 0);

                        {
                            String string = Localization.getLocalizedString(ctx, StringIds.aboutApp);
                            ((StyledAppCompatTextView) ((MultiHolder) annotated.e).third).setText(string);
                            appName.setText(Localization.getLocalizedString(ctx, StringIds.app_name));
                        }

                        {
                            String version = "4.7.2.049";

                            String[] info = version.split("\\.");

                            // Absent parts fall back, major to an empty string and the rest to 0;
                            // a string with no dots fills only major.
                            String major = info.length >= 1 ? info[0] : "";
                            String minor = info.length >= 2 ? info[1] : "0";
                            String point = info.length >= 3 ? info[2] : "0";
                            String build = info.length >= 4 ? info[3] : "0";
                            String text = Localization.getLocalizedFormat(
                                    ctx, StringIds.appVersionLabelTmpl,
                                    major, minor, point, build);
                            ((StyledAppCompatTextView) annotated.f).setText(text);
                        }

                        {
                            WebView webView = (WebView) annotated.c;
                            if(aboutApp!= null) {
                                // No base or history URL is given; the stored text is loaded
                                // directly as UTF-8 HTML.
                                webView.loadDataWithBaseURL(null, aboutApp, "text/html", "UTF-8", null);
                            } else {
                                webView.loadUrl("file:///android_asset/about-ru.html");
                            }
                        }

                        ((AppCompatActivity)getActivity()).setSupportActionBar((StyledToolbar) ((MultiHolder) annotated.e).fourth);
                        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
                        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(showBackIcon);

                        ThemeUtils.applyDefaultNavigationIcon(((AppCompatActivity)getActivity()));

                        return (View) annotated.b;
                    }
                }
            }
        }
        // в разметке нет одного из обязательных элементов
        String resourceName = view.getResources().getResourceName(viewId);
        // Reached when any of the four views is missing; for example a layout without version_text
        // reports that id's resource name, since viewId still holds it.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
