/*
 * One page of the StickFrag pager, showing the sticker URLs of a single category. Each time its
 * view is created, it reads the sticker JSON from RemoteValues and asks
 * CommonMethods.getFrameUrlPaths for this category's URLs. It then shows them in a six-column
 * staggered grid through StickerViewAdapter. The parent sheet is passed through so that tapping a
 * sticker can close the whole sheet. The no-argument constructor leaves the parent and the
 * category null, which is the state of a fragment re-created by the framework.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.addstickers.frag_act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.editimage.addstickers.adapter.StickerViewAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")

public class StickerFragment extends BottomSheetDialogFragment {

    public RecyclerView recyclerView;

    public StickFrag parentFragment;

    public String category;
    /**
     * The adapter holds this same list. onCreateView refills it and onDestroyView empties it.
     */
    public final ArrayList frameUrls = new ArrayList();

    public String stickerJson;


    public StickerFragment() {
    }

    public StickerFragment(StickFrag parent, String category) {
        this.parentFragment = parent;
        this.category = category;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);

        recyclerView = view.findViewById(R.id.recyclerView_stickers);

        // Cleared first so that a recreated view does not append a second copy of the URLs.
        frameUrls.clear();
        if (RemoteValues.getRemoteValues() != null) {
            stickerJson = RemoteValues.getRemoteValues().getStickerJson();
        } else {
            stickerJson = null;
        }

        if (stickerJson != null && !stickerJson.isEmpty()) {
            // Selects this page's URLs by its category key.
            List<String> stickerUrls = CommonMethods.getInstance().getFrameUrlPaths(stickerJson, category);
            if (stickerUrls != null && !stickerUrls.isEmpty()) {
                frameUrls.addAll(stickerUrls);
            }
        }

        setupRecyclerView();


        return view;
    }

    private void setupRecyclerView() {
        // With no URLs the recycler gets neither a layout manager nor an adapter, so the page
        // stays blank.
        if (recyclerView != null && frameUrls != null && !frameUrls.isEmpty()) {
            try {
                StickerViewAdapter stickerViewAdapter = new StickerViewAdapter(parentFragment, frameUrls, requireActivity());
                // Six columns laid out vertically.
                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(stickerViewAdapter);
            } catch (Exception e) {
                // Failures while setting up the list are ignored
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the list shared with the adapter once the view is gone; the next onCreateView
        // fills it again.
        frameUrls.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        recyclerView = null;
    }


}
