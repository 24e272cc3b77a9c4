/*
 * Holds direct references to the views of one layout: a ConstraintLayout root, five LinearLayout
 * fields, fifty-nine StyledAppCompatTextView fields and one ButtonHolder. The constructor stores
 * each argument in the field of the same name, and getRoot hands back the root for the ViewBinding
 * interface; nothing here reads or changes the fields after that.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import androidx.viewbinding.ViewBinding;
import widget.ButtonHolder;

/**
 * Every field is final and public and is set once, so the binding stays tied to the views it was
 * built with; a new set of views needs a new binding.
 */
public final class ExtendedSettingsBinding implements ViewBinding {
    /**
     * The view getRoot returns, typed as ConstraintLayout here and as plain View there.
     */
    public final ConstraintLayout root;
    /**
     * The five LinearLayout fields sit between runs of numbered text views, and the order of the
     * field declarations matches the constructor's parameter order exactly.
     */
    public final LinearLayout layout01;
    /**
     * The text fields are numbered text01 to text59 without gaps, and their numbering follows both
     * declaration order and parameter order.
     */
    public final StyledAppCompatTextView text01;
    public final StyledAppCompatTextView text02;
    public final StyledAppCompatTextView text03;
    public final StyledAppCompatTextView text04;
    public final StyledAppCompatTextView text05;
    public final StyledAppCompatTextView text06;
    public final StyledAppCompatTextView text07;
    public final StyledAppCompatTextView text08;
    public final StyledAppCompatTextView text09;
    public final StyledAppCompatTextView text10;
    public final StyledAppCompatTextView text11;
    public final StyledAppCompatTextView text12;
    public final StyledAppCompatTextView text13;
    public final StyledAppCompatTextView text14;
    public final StyledAppCompatTextView text15;
    public final StyledAppCompatTextView text16;
    public final LinearLayout layout02;
    public final StyledAppCompatTextView text17;
    public final StyledAppCompatTextView text18;
    public final LinearLayout layout03;
    public final StyledAppCompatTextView text19;
    public final StyledAppCompatTextView text20;
    public final StyledAppCompatTextView text21;
    public final StyledAppCompatTextView text22;
    public final StyledAppCompatTextView text23;
    public final StyledAppCompatTextView text24;
    public final StyledAppCompatTextView text25;
    public final LinearLayout layout04;
    public final StyledAppCompatTextView text26;
    public final StyledAppCompatTextView text27;
    public final StyledAppCompatTextView text28;
    public final StyledAppCompatTextView text29;
    public final StyledAppCompatTextView text30;
    public final StyledAppCompatTextView text31;
    public final StyledAppCompatTextView text32;
    public final StyledAppCompatTextView text33;
    public final StyledAppCompatTextView text34;
    public final StyledAppCompatTextView text35;
    public final StyledAppCompatTextView text36;
    public final StyledAppCompatTextView text37;
    public final StyledAppCompatTextView text38;
    public final StyledAppCompatTextView text39;
    public final StyledAppCompatTextView text40;
    public final StyledAppCompatTextView text41;
    public final StyledAppCompatTextView text42;
    /**
     * The only ButtonHolder, placed between text42 and layout05; its position must be kept when
     * constructor arguments are added or moved.
     */
    public final ButtonHolder button;
    public final LinearLayout layout05;
    public final StyledAppCompatTextView text43;
    public final StyledAppCompatTextView text44;
    public final StyledAppCompatTextView text45;
    public final StyledAppCompatTextView text46;
    public final StyledAppCompatTextView text47;
    public final StyledAppCompatTextView text48;
    public final StyledAppCompatTextView text49;
    public final StyledAppCompatTextView text50;
    public final StyledAppCompatTextView text51;
    public final StyledAppCompatTextView text52;
    public final StyledAppCompatTextView text53;
    public final StyledAppCompatTextView text54;
    public final StyledAppCompatTextView text55;
    public final StyledAppCompatTextView text56;
    public final StyledAppCompatTextView text57;
    public final StyledAppCompatTextView text58;
    public final StyledAppCompatTextView text59;

    // <editor-fold desc="Fold all" defaultstate="collapsed">
    public ExtendedSettingsBinding(ConstraintLayout root, LinearLayout layout01, StyledAppCompatTextView text01, StyledAppCompatTextView text02, StyledAppCompatTextView text03, StyledAppCompatTextView text04, StyledAppCompatTextView text05, StyledAppCompatTextView text06, StyledAppCompatTextView text07, StyledAppCompatTextView text08, StyledAppCompatTextView text09, StyledAppCompatTextView text10, StyledAppCompatTextView text11, StyledAppCompatTextView text12, StyledAppCompatTextView text13, StyledAppCompatTextView text14, StyledAppCompatTextView text15, StyledAppCompatTextView text16, LinearLayout layout02, StyledAppCompatTextView text17, StyledAppCompatTextView text18, LinearLayout layout03, StyledAppCompatTextView text19, StyledAppCompatTextView text20, StyledAppCompatTextView text21, StyledAppCompatTextView text22, StyledAppCompatTextView text23, StyledAppCompatTextView text24, StyledAppCompatTextView text25, LinearLayout layout04, StyledAppCompatTextView text26, StyledAppCompatTextView text27, StyledAppCompatTextView text28, StyledAppCompatTextView text29, StyledAppCompatTextView text30, StyledAppCompatTextView text31, StyledAppCompatTextView text32, StyledAppCompatTextView text33, StyledAppCompatTextView text34, StyledAppCompatTextView text35, StyledAppCompatTextView text36, StyledAppCompatTextView text37, StyledAppCompatTextView text38, StyledAppCompatTextView text39, StyledAppCompatTextView text40, StyledAppCompatTextView text41, StyledAppCompatTextView text42, ButtonHolder button, LinearLayout layout05, StyledAppCompatTextView text43, StyledAppCompatTextView text44, StyledAppCompatTextView text45, StyledAppCompatTextView text46, StyledAppCompatTextView text47, StyledAppCompatTextView text48, StyledAppCompatTextView text49, StyledAppCompatTextView text50, StyledAppCompatTextView text51, StyledAppCompatTextView text52, StyledAppCompatTextView text53, StyledAppCompatTextView text54, StyledAppCompatTextView text55, StyledAppCompatTextView text56, StyledAppCompatTextView text57, StyledAppCompatTextView text58, StyledAppCompatTextView text59) {
        // Most parameters share the StyledAppCompatTextView type, so passing two of them in
        // swapped positions still compiles but binds the wrong views; callers must follow the
        // declared order. No argument is checked for null, so a null view is stored as given.
        this.root = root;
        this.layout01 = layout01;
        this.text01 = text01;
        this.text02 = text02;
        this.text03 = text03;
        this.text04 = text04;
        this.text05 = text05;
        this.text06 = text06;
        this.text07 = text07;
        this.text08 = text08;
        this.text09 = text09;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
        this.text14 = text14;
        this.text15 = text15;
        this.text16 = text16;
        this.layout02 = layout02;
        this.text17 = text17;
        this.text18 = text18;
        this.layout03 = layout03;
        this.text19 = text19;
        this.text20 = text20;
        this.text21 = text21;
        this.text22 = text22;
        this.text23 = text23;
        this.text24 = text24;
        this.text25 = text25;
        this.layout04 = layout04;
        this.text26 = text26;
        this.text27 = text27;
        this.text28 = text28;
        this.text29 = text29;
        this.text30 = text30;
        this.text31 = text31;
        this.text32 = text32;
        this.text33 = text33;
        this.text34 = text34;
        this.text35 = text35;
        this.text36 = text36;
        this.text37 = text37;
        this.text38 = text38;
        this.text39 = text39;
        this.text40 = text40;
        this.text41 = text41;
        this.text42 = text42;
        // button and layout05 break the run of text assignments at the same point as in the
        // parameter list.
        this.button = button;
        this.layout05 = layout05;
        this.text43 = text43;
        this.text44 = text44;
        this.text45 = text45;
        this.text46 = text46;
        this.text47 = text47;
        this.text48 = text48;
        this.text49 = text49;
        this.text50 = text50;
        this.text51 = text51;
        this.text52 = text52;
        this.text53 = text53;
        this.text54 = text54;
        this.text55 = text55;
        this.text56 = text56;
        this.text57 = text57;
        this.text58 = text58;
        this.text59 = text59;
    }
    // </editor-fold>

    @Override
    public final View getRoot() {
        // Returns root as a plain View; callers needing ConstraintLayout methods can read the
        // public root field directly.
        return this.root;
    }
}
