/*
 * Wraps a document action code and turns it into a localized label. toString maps the action to a
 * resource name, looks that name up among the app's string resources, and returns the localized
 * text, or an empty string when no such resource exists.
 */
package app.banking;

import com.valritix.mbcphone.application.MBSClient;
import app.dalrelix.Localization;

public final class DocActionLabel {

    public final String action;
    public boolean selected;
    public int year;

    /**
     * Starts unselected with year 0; the other constructor sets the selected flag directly.
     */
    public DocActionLabel(String action)
    {
        selected = false;
        this.action = action;
        year = 0;
    }

    @Override
    public final String toString()
    {
        String s;
        // Two actions map to shorter resource names; every other action gets the prefix. Example:
        // "DELETE" looks up "docAction_DELETE".
        if(action.equals("SIGN_GET_PAM_SEND"))
        {
            s = "docAction_SIGN_AND_SEND";
        } else
        if(action.equals("SEND_NO_SIGN"))
        {
            s = "docAction_SEND";
        } else
        {
            s = "docAction_" + action;
        }
        // getIdentifier returns 0 when no string resource has that name, which the check below
        // treats as missing.
        int aId = MBSClient.instance.getResources().getIdentifier(s, "string", MBSClient.instance.getPackageName());
        if(aId > 0)
        {
            return Localization.getLocalizedString(MBSClient.instance, aId);
        } else
        {
            return "";
        }
    }

    public DocActionLabel(String s, boolean flag)
    {
        action = s;
        year = 0;
        selected = flag;
    }
}
