/*
 * Holds an ordered queue of composite actions, each a queue of steps, and walks through them with
 * advance, keeping currentAction and currentStep as the cursor. actionTypes records the order of
 * action types at construction, so position checks still work after actions have been polled off
 * the queue. The scenario is Parcelable: writeToParcel and the Parcel constructor handle the
 * fields in the same order, including the cursor, the extras and the two flags.
 */
package com.valritix.mbcphone.widget.action.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.valritix.mbcphone.structures.BaseDocument;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import app.banking.ParcelableFactory;

import document.flow.DocumentAction;
import document.flow.DocumentStep;
import document.flow.FormMode;
import document.flow.SelectionMode;

public class ActionScenario implements Parcelable {

    public final String scenarioId;
    public SelectionMode selectionMode;
    public BaseDocument document;
    public FormMode formMode;
    public Set<String> tags;

    public final String title;
    public final Queue<CompositeAction> actionQueue;
    public final ArrayList<DocumentAction> actionTypes;

    public CompositeAction currentAction;
    public CompositeAction.Step currentStep;

    public final Bundle extras;
    public boolean completed;
    public boolean cancelled;

    public ActionScenario(String id, String title, LinkedList<CompositeAction> actions) {
        this.scenarioId = id;
        this.title = title;
        this.actionQueue = actions;
        // A fixed snapshot of the action order; advance polls from actionQueue but never changes
        // this list.
        actionTypes = new ArrayList<>(actions.size());
        for (CompositeAction action : actions) {
            actionTypes.add(action.actionType);
        }
        this.extras = new Bundle();
    }

    public final boolean containsAction(DocumentAction actionType) {
        return actionTypes.contains(actionType);
    }

    /**
     * Определяет, что действие есть в списке действий и текущее действие стоит в списке после проверяемого
     * @param actionType тестируемый тип действия
     * @return true, если проверяемое действие есть среди действий сценария и текущее действие стоит в списке после него
     */
    public final boolean isPendingAfter(DocumentAction actionType) {
        if (currentAction != null && containsAction(actionType)) {
            // Example: types [A, B, C] with current B gives true for A (1 > 0) but false for B or
            // C. With duplicate types, indexOf uses the first occurrence.
            int ci = actionTypes.indexOf(currentAction.actionType);
            int pi = actionTypes.indexOf(actionType);
            return ci > pi;
        }

        return false;
    }

    public final boolean isDone() {
        // Done means no queued actions are left and the current action has no steps left.
        return actionQueue.isEmpty() && (currentAction == null || currentAction.steps.isEmpty());
    }

    public final void skipSteps(DocumentStep... stepTypes) {
        // Always advances once, then advances again for each given step type that matches the new
        // current step, stopping at the first mismatch.
        advance();
        for (DocumentStep stepType : stepTypes) {
            if (currentStep.stepType == stepType) {
                advance();
            } else {
                break;
            }
        }
    }

    public final void advance() {
        if (isDone()) {
            return;
        }

        // The next action is taken only when the current one has run out of steps; if that action
        // has no steps, currentStep becomes null.
        if (currentAction == null || currentAction.steps.isEmpty()) {
            currentAction = actionQueue.poll();
        }

        currentStep = currentAction.steps.poll();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order exactly.
        dest.writeString(scenarioId);
        dest.writeSerializable(selectionMode);
        dest.writeParcelable(document, flags);
        dest.writeSerializable(formMode);
        // A null tag set is written as a null list, and createStringArrayList restores it as null.
        dest.writeStringList(tags != null ? new ArrayList<>(tags) : null);
        dest.writeString(title);
        // The queue is copied to a list for writing and rebuilt as a LinkedList on reading, which
        // keeps the remaining actions in order.
        dest.writeTypedList(new ArrayList<>(actionQueue));
        dest.writeParcelable(currentAction, flags);
        dest.writeParcelable(currentStep, flags);
        dest.writeList(actionTypes);
        dest.writeBundle(extras);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeByte((byte) (cancelled ? 1 : 0));
    }

    public ActionScenario(Parcel in) {
        scenarioId = in.readString();
        selectionMode = (SelectionMode) in.readSerializable();
        document = in.readParcelable(BaseDocument.class.getClassLoader());
        formMode = (FormMode) in.readSerializable();
        List<String> tagsList = in.createStringArrayList();
        tags = tagsList != null ? new HashSet<>(tagsList) : null;
        title = in.readString();
        actionQueue = new LinkedList<>(in.createTypedArrayList(CompositeAction.CREATOR));
        currentAction = in.readParcelable(CompositeAction.class.getClassLoader());
        currentStep = in.readParcelable(CompositeAction.Step.class.getClassLoader());
        actionTypes = new ArrayList<>();
        in.readList(actionTypes, DocumentAction.class.getClassLoader());
        extras = in.readBundle();
        completed = in.readByte() == 1;
        cancelled = in.readByte() == 1;
    }

    public static final Creator<ActionScenario> CREATOR = new ParcelableFactory(24);
}
