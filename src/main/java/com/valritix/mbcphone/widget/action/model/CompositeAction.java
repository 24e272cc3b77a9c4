/*
 * Pairs one action type with a first-in, first-out queue of steps that ActionScenario drains by
 * polling. Both the action and its nested Step write their fields to a Parcel and read them back
 * in the same order.
 */
package com.valritix.mbcphone.widget.action.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import app.banking.ParcelableFactory;

import document.flow.DocumentAction;
import document.flow.DocumentStep;

public class CompositeAction implements Parcelable {
    public final DocumentAction actionType;
    /**
     * Consumed by polling, so it holds only the steps not yet reached.
     */
    public final Queue<Step> steps;

    public CompositeAction(DocumentAction actionType, LinkedList<Step> steps) {
        this.actionType = actionType;
        this.steps = steps;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(actionType);
        // writeTypedList takes a List, so the remaining steps are copied in queue order; the
        // Parcel constructor turns them back into a LinkedList.
        dest.writeTypedList(new ArrayList<>(steps));
    }

    public CompositeAction(Parcel in) {
        actionType = (DocumentAction) in.readSerializable();
        List<Step> stps = in.createTypedArrayList(Step.CREATOR);
        steps = new LinkedList<>(stps);
    }

    public static final Creator<CompositeAction> CREATOR = new ParcelableFactory(25);

    /**
     * A single step: its type, a label and an integer code, written and read in that order.
     */
    public static class Step implements Parcelable {
        public final DocumentStep stepType;
        public final String label;
        public final int stepCode;

        public Step(DocumentStep stepType, String label, int stepCode) {
            this.stepType = stepType;
            this.label = label;
            this.stepCode = stepCode;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(stepType);
            dest.writeString(label);
            dest.writeInt(stepCode);
        }

        public Step(Parcel in) {
            stepType = (DocumentStep) in.readSerializable();
            label = in.readString();
            stepCode = in.readInt();
        }

        public static final Creator<Step> CREATOR = new AmountErrorAction();
    }
}
