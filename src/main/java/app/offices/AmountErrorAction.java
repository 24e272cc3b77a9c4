package app.offices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import app.dalrelix.RecyclerTouchListener;
import content.MultiListener;

/**
 * The list page of the offices screen: offices and ATMs under their headers (adapter), scrolled
 * to the selected point by OfficesFragment.onLocationReceived.
 */
public final class AmountErrorAction extends Fragment {
    public PointsAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView.SmoothScroller scroller;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(requireContext());
        layoutManager = new LinearLayoutManager(requireContext());
        scroller = new LinearSmoothScroller(requireContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        // A tap on an office's or ATM's row opens its details (OfficesFragment.showPointDetails).
        list.addOnItemTouchListener(new RecyclerTouchListener(requireContext(), new MultiListener(21, this)));
        return list;
    }
}
