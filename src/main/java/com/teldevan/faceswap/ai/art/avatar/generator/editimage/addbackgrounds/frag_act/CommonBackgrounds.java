/*
 * One page of the background sheet, showing a single category's images in a four-column staggered
 * grid. onCreate caches the remote JSON, and onCreateView turns this page's category into items
 * through CommonMethods.getFrameDataModels. setupRecyclerView then gives that same list, the
 * parent sheet and the context to a BackGroundChangeAdapter. onDestroyView empties the list, and
 * the next onCreateView rebuilds it.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.frag_act;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addbackgrounds.adapter.BackGroundChangeAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;

public class CommonBackgrounds extends Fragment {

    public BackgroundFragEdit parent;
    public String category;
    public String backgroundJson;
    public View rootView;
    public RecyclerView recyclerView;
    public final ArrayList items = new ArrayList<>();
    public final Bundle bundle = new Bundle();

    /**
     * BackgroundFragEdit uses this constructor; with the no-argument one, parent and category stay
     * null, so the page loads no items and the adapter gets no sheet fragment.
     */
    public CommonBackgrounds(BackgroundFragEdit parent, String category) {
        this.parent = parent;
        this.category = category;
    }

    public CommonBackgrounds() {
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(requireContext());
        bundle.putString("Screen", "Backgrounds");
        RemoteValues remoteValues = RemoteValues.getRemoteValues();
        if (remoteValues != null) {
            if(remoteValues.getBackgroundJson() != null) {
                backgroundJson = remoteValues.getBackgroundJson();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_common_backgrounds, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView_backgrounds);
        // When the JSON or the category is missing, the grid is still set up, just with an empty
        // list.
        if (backgroundJson != null && !backgroundJson.isEmpty() && category != null) {
            // The list is cleared before adding so a recreated view does not hold two copies of
            // the category.
            if (items != null) {items.clear();}
            if (items!=null && CommonMethods.getInstance() != null) {items.addAll(CommonMethods.getInstance().getFrameDataModels(backgroundJson, category));}
        }
        setupRecyclerView();
        return rootView;
    }
    private void setupRecyclerView() {
        if (recyclerView != null) {
            Context context = requireContext();
            BackGroundChangeAdapter adapter = new BackGroundChangeAdapter();
            // The adapter gets this list instance rather than a copy, so clearing it in
            // onDestroyView also empties the adapter's data.
            adapter.items = items;
            adapter.fragment = parent;
            ProgressDialog dialog = new ProgressDialog(context);
            adapter.context = context;
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (items != null) {
            items.clear();
        }
    }

}
