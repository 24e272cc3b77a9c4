package app.request;

import app.xml.ResponseParser;

/**
 * Declares no members, so it behaves exactly like ResponseParser.
 */
public final class EmptyTask extends ResponseParser {}
