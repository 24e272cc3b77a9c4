package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

import com.valritix.mbcphone.structures.BaseDocument;

/**
 * A document form: it draws its fields, takes the document once it is loaded (or the failure),
 * and keeps its state across recreation.
 */
public interface IDocumentFormController extends IFormController {

    void drawForm();

    void onLoadDocumentDone(BaseDocument document);

    void onLoadDocumentFailed(Bundle args);

    void saveState(Bundle outState);
}
