package com.valritix.mbcphone.screen.model.docs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.common.SuffixResponse;
import com.valritix.mbcphone.screen.model.docs.init.VersionsResponse;
import com.valritix.mbcphone.screen.model.docs.news.NewsRequest;
import com.valritix.mbcphone.screen.model.docs.news.NewsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests written and replies read by the document stack's Simple XML model. */
@RunWith(RobolectricTestRunner.class)
public class DocumentModelTest {

    @Test
    public void requestCarriesEnvelopeAndSession() {
        NewsRequest request = new NewsRequest();
        String anonymous = DocumentUtils.documentToString(request);
        assertTrue(anonymous.contains("t=\"news\""));
        assertTrue(anonymous.contains("n=\"list\""));
        assertFalse(anonymous.contains("sid="));
        request.userSessionId = "S1";
        assertTrue(DocumentUtils.documentToString(request).contains("sid=\"S1\""));
    }

    @Test
    public void bootstrapGivesSuffixAndHeaderName() throws Exception {
        SuffixResponse response = DocumentUtils.stringToXml(
                "<config><url><info value=\"/service/\"/></url><httpHeaders><info name=\"X-SID\"/></httpHeaders></config>",
                SuffixResponse.class);
        assertEquals("/service/", response.url.info.value);
        assertEquals("X-SID", response.httpHeaders.info.name);
    }

    @Test
    public void errorReplyIsNotABootstrap() throws Exception {
        String error = "<error><message code=\"P311\">Update the app</message></error>";
        try {
            DocumentUtils.stringToXml(error, SuffixResponse.class);
            fail("an error reply must not parse as the expected reply");
        } catch (Exception expected) {
            // the caller then reads the reply as a DocumentError
        }
        assertEquals("P311", DocumentUtils.stringToXml(error, DocumentError.class).message.code);
    }

    @Test
    public void versionsListTheOfferedCalls() throws Exception {
        VersionsResponse response = DocumentUtils.stringToXml(
                "<r><request><versions><v t=\"dictionary\" n=\"style40\" c=\"\" v=\"4.0\"/></versions></request></r>",
                VersionsResponse.class);
        assertEquals(1, response.request.versions.size());
        assertEquals("style40", response.request.versions.get(0).name);
        assertEquals("4.0", response.request.versions.get(0).version);
    }

    @Test
    public void newsPriorityAndReadFlag() throws Exception {
        NewsResponse response = DocumentUtils.stringToXml(
                "<r><news><n id=\"1\" title=\"A\" created=\"1700000000000\" priority=\"URGENT\"/>"
                        + "<n id=\"2\" read=\"1\"/></news></r>",
                NewsResponse.class);
        NewsResponse.News urgent = response.news.get(0);
        assertEquals(NewsResponse.News.Priority.URGENT, urgent.getPriority());
        assertFalse(urgent.isRead());
        assertEquals(Long.valueOf(1700000000000L), urgent.created);
        NewsResponse.News plain = response.news.get(1);
        assertEquals(NewsResponse.News.Priority.NORMAL, plain.getPriority());
        assertTrue(plain.isRead());
        assertNull(plain.attachments);
    }
}
