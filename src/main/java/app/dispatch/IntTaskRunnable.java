/*
 * Defers one int-based callback until run(): the id picks the action and the cast of target, and
 * value is passed along. Id 0 reports a font load failure with value as the reason. Id 1 refreshes
 * item value of a grouped adapter, but only while it is attached to a RecyclerView. Any other id
 * refreshes item value of a page adapter.
 */
package app.dispatch;

import androidx.appcompat.widget.c3_2;

import app.screens2.MainPageAdapter;

import app.ui.list.GroupedFieldsAdapter;

import androidx.core.content.res.ResourcesCompat;

/**
 * Runs one of several small tasks, selected by {@code taskId}, with an int value.
 */
public final class IntTaskRunnable implements Runnable {

    public final int taskId;

    public final Object target;

    public final int value;

    /**
     * The parameters come as value, taskId, target, which is not the field order, so two swapped
     * int arguments still compile.
     */
    public IntTaskRunnable(int value, int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskId = this.taskId;
        int value = this.value;
        Object target = this.target;
        switch (taskId) {
            case 0:
                ((ResourcesCompat.FontCallback) target).onFontRetrievalFailed(value);
                return;
            case 1:
                GroupedFieldsAdapter groupedFieldsAdapter = (GroupedFieldsAdapter) ((c3_2) target).b;
                if (groupedFieldsAdapter.recyclerView != null) {
                    groupedFieldsAdapter.notifyItemChanged(value);
                    return;
                }
                return;
            default:
                ((MainPageAdapter) target).adapter.notifyItemChanged(value);
                return;
        }
    }
}
