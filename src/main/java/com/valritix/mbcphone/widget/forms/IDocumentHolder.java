package com.valritix.mbcphone.widget.forms;

/**
 * Holds the document a form edits or shows.
 */
public interface IDocumentHolder<T> {

    T getDocument();

    void setDocument(T document);
}
