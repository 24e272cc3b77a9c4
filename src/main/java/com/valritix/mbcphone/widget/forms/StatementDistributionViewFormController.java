/*
 * Shows a read-only view of a StatementDistribution's automatic export settings. The constructor
 * takes the distribution from the saved state, or else from the fragment arguments, under the key
 * "Document". drawForm copies the distribution's e-mail, period and format meta fields into three
 * TextViews. saveState writes the distribution back under the same key so it survives recreation.
 */
package com.valritix.mbcphone.widget.forms;

import android.os.Bundle;
import android.widget.TextView;

import app.dalrelix.Localization;
import app.resources2.ViewIds;
import app.screens.BaseFragment;
import com.valritix.mbcphone.structures.StatementDistribution;
import app.camera.CameraOpener;

/**
 * Контроллер общего вида формы просмотра настроек автоматического экспорта выписки
 */
public class StatementDistributionViewFormController implements IFormController{
    private BaseFragment context;
    private StatementDistribution distribution;

    /**
     * Конструктор
     *
     * @param context  Контекст
     * @param savedInstanceState Данные для восстановления состояния
     */
    public StatementDistributionViewFormController(BaseFragment context, Bundle savedInstanceState) {
        this.context = context;
        // A non-null saved state takes priority over the arguments, so a recreated fragment shows
        // the instance written by saveState rather than the original argument.
        if (savedInstanceState != null)
            this.distribution = savedInstanceState.getParcelable("Document");
        else
            this.distribution = context.getArguments().getParcelable("Document");
    }

    @Override
    public void drawForm() {
        ((TextView)this.context.rootView.findViewById(ViewIds.exportEmail)).setText(distribution.getMetaField("ExportEmail").asString(""));
        // Each meta field is read with an empty-string default. The period and format codes go
        // through CameraOpener to get a label resource id, which is then localized.
        String periodCode = distribution.getMetaField("ExportPeriodCode").asString("");
        ((TextView)this.context.rootView.findViewById(ViewIds.exportPeriod)).setText(
                Localization.getLocalizedString(this.context.getContext(),CameraOpener.getPeriodLabelId(periodCode)));
        String formatCode = distribution.getMetaField("ExportFormatCode").asString("");
        ((TextView)this.context.rootView.findViewById(ViewIds.exportFormat)).setText(
                Localization.getLocalizedString(this.context.getContext(),CameraOpener.getFormatLabelId(formatCode)));
    }

    @Override
    public void saveState(Bundle outState) {
        // With a null distribution nothing is written, so a later restore from this bundle reads
        // null for "Document".
        if (distribution!=null) {
            outState.putParcelable("Document", distribution);
        }
    }
}
