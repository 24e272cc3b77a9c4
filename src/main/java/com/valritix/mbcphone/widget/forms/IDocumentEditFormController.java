package com.valritix.mbcphone.widget.forms;

import app.callbacks.FieldsListener2;

public interface IDocumentEditFormController extends IDocumentFormController {
    FieldsListener2 getFieldsListener();

    /**
     * The result arrives through onRequestDocumentNumberDone or onRequestDocumentNumberFailed.
     */
    void requestDocumentNumber();

    void onRequestDocumentNumberDone(String number);
    void onRequestDocumentNumberFailed();
}
