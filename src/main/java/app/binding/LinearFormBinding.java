package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import androidx.viewbinding.ViewBinding;
import widget.ButtonHolder;

/**
 * Holds a LinearLayout root with three row layouts and twelve LabelValueBinding inputs, plus
 * labels, a ButtonHolder and a bottom block. All fields are final and set once in the constructor.
 * The constructor checks nothing, so null arguments are stored as given.
 */
public final class LinearFormBinding
    implements ViewBinding {
    public final android.support.v4.media.session.LabelValueBinding eighthInput;
    public final android.support.v4.media.session.LabelValueBinding eleventhInput;
    public final android.support.v4.media.session.LabelValueBinding fifthInput;
    public final android.support.v4.media.session.LabelValueBinding firstInput;
    public final LinearLayout firstRow;
    public final android.support.v4.media.session.LabelValueBinding fourthInput;
    public final android.support.v4.media.session.LabelValueBinding ninthInput;
    public final android.support.v4.media.session.LabelValueBinding secondInput;
    public final LinearLayout secondRow;
    public final android.support.v4.media.session.LabelValueBinding seventhInput;
    public final android.support.v4.media.session.LabelValueBinding sixthInput;
    public final android.support.v4.media.session.LabelValueBinding tenthInput;
    public final android.support.v4.media.session.LabelValueBinding thirdInput;
    public final LinearLayout thirdRow;
    public final android.support.v4.media.session.LabelValueBinding twelfthInput;
    public final ButtonHolder contentView;
    public final LinearLayout bottomLayout;
    public final StyledAppCompatTextView bottomLabel;
    public final StyledAppCompatTextView bottomText;
    public final StyledAppCompatTextView firstLabel;
    public final StyledAppCompatTextView thirdLabel;
    public final StyledAppCompatTextView fourthLabel;
    public final LinearLayout root;

    /**
     * The argument order interleaves inputs, rows and labels, and it differs from the field
     * declaration order. Many parameters share a type, so two swapped arguments compile silently
     * and bind the wrong views. Callers must keep this exact order.
     */
    public LinearFormBinding(final LinearLayout root, final android.support.v4.media.session.LabelValueBinding firstInput, final LinearLayout firstRow, final android.support.v4.media.session.LabelValueBinding secondInput, final LinearLayout secondRow, final StyledAppCompatTextView firstLabel, final LinearLayout thirdRow, final StyledAppCompatTextView thirdLabel, final android.support.v4.media.session.LabelValueBinding thirdInput, final android.support.v4.media.session.LabelValueBinding fourthInput, final StyledAppCompatTextView fourthLabel, final android.support.v4.media.session.LabelValueBinding fifthInput, final android.support.v4.media.session.LabelValueBinding sixthInput, final android.support.v4.media.session.LabelValueBinding seventhInput, final android.support.v4.media.session.LabelValueBinding eighthInput, final android.support.v4.media.session.LabelValueBinding ninthInput, final android.support.v4.media.session.LabelValueBinding tenthInput, final android.support.v4.media.session.LabelValueBinding eleventhInput, final ButtonHolder contentView, final android.support.v4.media.session.LabelValueBinding twelfthInput, final LinearLayout bottomLayout, final StyledAppCompatTextView bottomLabel, final StyledAppCompatTextView bottomText) {
        this.root = root;
        this.firstInput = firstInput;
        this.firstRow = firstRow;
        this.secondInput = secondInput;
        this.secondRow = secondRow;
        this.firstLabel = firstLabel;
        this.thirdRow = thirdRow;
        this.thirdLabel = thirdLabel;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fourthLabel = fourthLabel;
        this.fifthInput = fifthInput;
        this.sixthInput = sixthInput;
        this.seventhInput = seventhInput;
        this.eighthInput = eighthInput;
        this.ninthInput = ninthInput;
        this.tenthInput = tenthInput;
        this.eleventhInput = eleventhInput;
        this.contentView = contentView;
        this.twelfthInput = twelfthInput;
        this.bottomLayout = bottomLayout;
        this.bottomLabel = bottomLabel;
        this.bottomText = bottomText;
    }

    /**
     * Returns the LinearLayout root as the View that ViewBinding callers expect.
     */
    @Override
    public View getRoot() {
        return (View) this.root;
    }
}
