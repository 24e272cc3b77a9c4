/*
 * Bundles a LinearLayout root and its child views into one object whose final fields a caller
 * reads by name, with getRoot as the single ViewBinding entry point.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import androidx.viewbinding.ViewBinding;
import widget.ButtonHolder;

/**
 * Holds a LinearLayout root with three row layouts and twelve p_2 inputs, plus
 * labels, a ButtonHolder and a bottom block. All fields are final and set once in the constructor.
 * The constructor checks nothing, so null arguments are stored as given.
 */
public final class LinearFormBinding
    implements ViewBinding {
    /**
     * Fields are declared in an order unrelated to the constructor's parameter order, so match
     * arguments against the parameter list, not against this list.
     */
    public final android.support.v4.media.session.p_2 eighthInput;
    public final android.support.v4.media.session.p_2 eleventhInput;
    public final android.support.v4.media.session.p_2 fifthInput;
    public final android.support.v4.media.session.p_2 firstInput;
    public final LinearLayout firstRow;
    public final android.support.v4.media.session.p_2 fourthInput;
    public final android.support.v4.media.session.p_2 ninthInput;
    public final android.support.v4.media.session.p_2 secondInput;
    public final LinearLayout secondRow;
    public final android.support.v4.media.session.p_2 seventhInput;
    public final android.support.v4.media.session.p_2 sixthInput;
    public final android.support.v4.media.session.p_2 tenthInput;
    public final android.support.v4.media.session.p_2 thirdInput;
    public final LinearLayout thirdRow;
    public final android.support.v4.media.session.p_2 twelfthInput;
    /**
     * The only ButtonHolder; every other field is a LinearLayout, a StyledAppCompatTextView or a
     * p_2.
     */
    public final ButtonHolder contentView;
    public final LinearLayout bottomLayout;
    public final StyledAppCompatTextView bottomLabel;
    public final StyledAppCompatTextView bottomText;
    public final StyledAppCompatTextView firstLabel;
    public final StyledAppCompatTextView thirdLabel;
    public final StyledAppCompatTextView fourthLabel;
    public final LinearLayout root;

    /**
     * Parameters interleave rows, labels and inputs (root, firstInput, firstRow, secondInput,
     * secondRow, firstLabel, thirdRow, ...), and many neighbours share a type, so a swapped pair
     * compiles and binds the wrong view without any error; twelfthInput comes after contentView,
     * not after eleventhInput.
     */
    public LinearFormBinding(final LinearLayout root, final android.support.v4.media.session.p_2 firstInput, final LinearLayout firstRow, final android.support.v4.media.session.p_2 secondInput, final LinearLayout secondRow, final StyledAppCompatTextView firstLabel, final LinearLayout thirdRow, final StyledAppCompatTextView thirdLabel, final android.support.v4.media.session.p_2 thirdInput, final android.support.v4.media.session.p_2 fourthInput, final StyledAppCompatTextView fourthLabel, final android.support.v4.media.session.p_2 fifthInput, final android.support.v4.media.session.p_2 sixthInput, final android.support.v4.media.session.p_2 seventhInput, final android.support.v4.media.session.p_2 eighthInput, final android.support.v4.media.session.p_2 ninthInput, final android.support.v4.media.session.p_2 tenthInput, final android.support.v4.media.session.p_2 eleventhInput, final ButtonHolder contentView, final android.support.v4.media.session.p_2 twelfthInput, final LinearLayout bottomLayout, final StyledAppCompatTextView bottomLabel, final StyledAppCompatTextView bottomText) {
        // Assignment order does not affect the result, since each final field is written exactly
        // once from its own parameter.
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
        // The cast only widens LinearLayout to View and cannot fail; a null root is returned as
        // null.
        return (View) this.root;
    }
}
