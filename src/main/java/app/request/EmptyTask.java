package app.request;

import app.xml.BaseXmlHandler;

/**
 * Declares no members, so it behaves exactly like BaseXmlHandler.
 */
public final class EmptyTask extends BaseXmlHandler {}
