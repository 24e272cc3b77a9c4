/*
 * Adds to the document form controller a way to get the fields listener and to request a document
 * number, with one callback for success and one for failure.
 */
package com.valritix.mbcphone.widget.forms;

import app.callbacks.FieldViewCallbacks;

public interface IDocumentEditFormController extends IDocumentFormController {
    FieldViewCallbacks getFieldsListener();

    void requestDocumentNumber();

    void onRequestDocumentNumberDone(String number);
    void onRequestDocumentNumberFailed();
}
