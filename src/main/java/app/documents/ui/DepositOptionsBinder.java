/*
 * Fills a vertical container with deposit option rows, each pairing a localized label with a tick
 * or cross icon. showDepositOptions clears the container first and then appends rows through
 * addOptionItem in a fixed order. Calling it again therefore rebuilds the list instead of adding
 * to it.
 */
package app.documents.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialogs.ThemeUtils;
import app.resources2.DrawableIds;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;
import app.dalrelix.Localization;

public abstract class DepositOptionsBinder {
    /**
     * Inflates one row with attachToRoot false, so the container only supplies layout params, then
     * appends the row at the end of the container. Because the check is "1".equals(value), a null
     * value does not throw and shows the cross.
     */
    public static void addOptionItem(LinearLayout container,
                                     int optionId,
                                     String value) {
        Context context = container.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(LayoutIds.deposit_option_item, container, false);

        ImageView icon = itemView.findViewById(ViewIds.icon);
        TextView option = itemView.findViewById(ViewIds.option);

        // "1" - галочка, любое другое значение - крест
        Drawable drawable = ThemeUtils.getDrawable(
                context,
                "1".equals(value) ? StringIds.key_checkIcon : StringIds.key_crossIcon,
                false,
                "1".equals(value) ? DrawableIds.ic_tick : DrawableIds.ic_close_light);

        // optionId is one of the StringIds labels, resolved to display text through Localization.
        String labelText = Localization.getLocalizedString(context, optionId);

        icon.setImageDrawable(drawable);
        option.setText(labelText);

        container.addView(itemView);
    }

    public static void showDepositOptions(LinearLayout container,
                                          String documentType,
                                          String refillBalance,
                                          String partialWithdraw,
                                          String capitalizeProfit,
                                          String canWithdrawEarly,
                                          String prolongDeposit,
                                          String autoProlong) {
        // Clearing first keeps repeated binds from stacking duplicate rows.
        container.removeAllViews();

        // возможности, доступные только в новом депозите
        if ("NewDepositPetition".equals(documentType)) {
            // For example, a documentType of "NewDepositPetition" yields six rows: refill, partial
            // withdrawal and capitalization, then the three shared ones. Any other type, including
            // null, yields only the last three.
            addOptionItem(container, StringIds.refill, refillBalance);
            addOptionItem(container, StringIds.partialWithdrawal, partialWithdraw);
            addOptionItem(container, StringIds.capitalization, capitalizeProfit);
        }

        // возможности, отображаемые для любого типа документа
        addOptionItem(container, StringIds.earlyTermination, canWithdrawEarly);
        // Rows appear in call order, so auto rollover is shown before prolongation even though the
        // parameter list names prolongDeposit first.
        addOptionItem(container, StringIds.autoRollover, autoProlong);
        addOptionItem(container, StringIds.prolongation, prolongDeposit);
    }

}
