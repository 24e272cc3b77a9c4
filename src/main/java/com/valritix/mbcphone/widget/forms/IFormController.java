package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;

/**
 * The controller of a form screen: it draws the form and keeps its state across recreation.
 */
public interface IFormController {

    void drawForm();

    void saveState(Bundle outState);
}
