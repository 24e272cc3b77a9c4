package bankserver;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import com.valritix.mbcphone.screen.model.docs.news.NewsRequest;
import com.valritix.mbcphone.screen.model.docs.news.NewsResponse;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.news.NewsItemViewHolder;
import app.news.NewsListAdapter;

/** The bank's news as the news list shows them (must-read icon, attachment icon, unread in bold). */
@RunWith(RobolectricTestRunner.class)
public class NewsFlowTest {

    private static BankServer server;
    private static ServerCalls calls;

    @BeforeClass
    public static void signIn() throws Exception {
        server = ServerCalls.start();
        calls = new ServerCalls(server);
        SignInFlowTest.signInWithCode(calls, server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void urgentNewsWithAFileShowsBothIconsAndBoldTitle() throws Exception {
        NewsResponse news = calls.doc(new NewsRequest(), NewsResponse.class);
        NewsListAdapter adapter = new NewsListAdapter();
        adapter.newsItems = news.news;
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        NewsItemViewHolder urgent = (NewsItemViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(urgent, 0);
        assertEquals(View.VISIBLE, ((StyledImageView) urgent.binding.c).getVisibility());
        assertEquals(View.VISIBLE, ((StyledImageView) urgent.binding.d).getVisibility());
        assertEquals(Typeface.BOLD, ((StyledAppCompatTextView) urgent.binding.f).getTypeface().getStyle());

        NewsItemViewHolder normal = (NewsItemViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(normal, 1);
        assertEquals(View.GONE, ((StyledImageView) normal.binding.c).getVisibility());
        assertEquals(View.GONE, ((StyledImageView) normal.binding.d).getVisibility());
    }
}
