package app.bottommenu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.b0_2;
import androidx.recyclerview.widget.t1_2;

import java.util.Collections;

public final class MenuReorderCallback extends b0_2 {
    public final BottomMenuAdapter adapter;

    public MenuReorderCallback(BottomMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(RecyclerView recyclerView, t1_2 viewHolder) {
        super.a(recyclerView, viewHolder);
        BottomMenuAdapter adapter = this.adapter;
        if (adapter != null) {
            viewHolder.a.setBackgroundColor(adapter.bgColor);
        }
    }

    @Override
    public int b(t1_2 holder) {
        // 3145776 is 0x300030: the START|END bits (0x30) in the first and third bytes.
        // MenuDragListener converts them to absolute flags, and the non-zero third byte lets a
        // drag start.
        return 3145776;
    }

    @Override
    public boolean g(t1_2 from, t1_2 to) {
        BottomMenuAdapter adapter = this.adapter;
        if (adapter != null) {
            int index = from.f();
            int targetIndex = to.f();
            // Adjacent swaps shift every item in between by one place. Example: moving 0 to 2 on
            // [A,B,C] gives [B,C,A].
            if (index < targetIndex) {
                int i = index;
                while (i < targetIndex) {
                    int next = i + 1;
                    Collections.swap(adapter.items, i, next);
                    i = next;
                }
            } else {
                int i = index;
                while (i > targetIndex) {
                    Collections.swap(adapter.items, i, i - 1);
                    --i;
                }
            }

            adapter.a.c(index, targetIndex);
        }

        // The move is reported as accepted even when no adapter is set.
        return true;
    }

    @Override
    public void h(t1_2 viewHolder, int actionState) {
        // A non-zero action state means an item was picked up. It keeps dragBgColor until a()
        // restores bgColor.
        if (actionState != 0) {
            BottomMenuAdapter adapter = this.adapter;
            if (adapter != null) {
                viewHolder.a.setBackgroundColor(adapter.dragBgColor);
            }
        }
    }

    @Override
    public void i(t1_2 viewHolder, int direction) {
    }
}
