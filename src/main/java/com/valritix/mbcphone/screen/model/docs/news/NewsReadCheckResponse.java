package com.valritix.mbcphone.screen.model.docs.news;

import com.valritix.mbcphone.screen.model.BaseDocument;

import org.simpleframework.xml.Root;

/**
 * The server's answer to marking a news item read.
 */
@Root(strict = false)
public class NewsReadCheckResponse extends BaseDocument {
}
