package com.teldevan.faceswap.ai.art.avatar.generator.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.TempApiRequestTask;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.HomeAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One tab of the home: the template rows of one category (argument "category": All, Men, Women,
 * Couple, Boy or Girl). The shared lists (HomeNewActivity.getCatList, the template caches) follow
 * the selected category, so the tab on screen selects its own on resume. Its templates come from
 * the template API, or from what is already stored for the category.
 */
public class CategoryFragment extends Fragment implements TempApiRequestTask.Callback {
    public String category;
    public RecyclerView categoryRecycler;
    public HomeAdapter homeAdapter;

    public CategoryFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = requireArguments().getString("category", "All").toLowerCase(Locale.ROOT);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        categoryRecycler = rootView.findViewById(R.id.recycler_view_categories);
        categoryRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (CommonMethods.getInstance() == null) return;
        // the home's template tabs stand where FaceMagicFragment stood
        CommonMethods.getInstance().setBottomSelectedMenu("FaceMagicFragment");
        CommonMethods.getInstance().setSelectedCatNameForImage(category);
        // Stored templates are shown at once; a category with nothing stored asks the template API.
        if (!showTemplates()) {
            requestTemplates();
        }
    }

    /**
     * The template API needs the app id, the country and the App Check token; without them (or
     * with the API off) the category's Remote Config JSON is taken.
     */
    private void requestTemplates() {
        RemoteValues remoteValues = RemoteValues.getRemoteValues();
        TempApiRequestTask task = new TempApiRequestTask();
        if (remoteValues != null && remoteValues.isEnableTempleteFromAPI()
                && CommonMethods.getInstance().getTokenGenerated() != null
                && remoteValues.getTempAPIAppId() != null && remoteValues.getUserCountry() != null) {
            task.requestTemplates(requireActivity(), remoteValues.getTempAPIAppId(),
                    CommonMethods.getInstance().getTokenGenerated(), category, remoteValues.getUserCountry(), this, "", 0);
        } else {
            task.category = category;
            task.fetchRemoteConfig(this, "Template API not available");
        }
    }

    /**
     * Lists the rows of this category when it is the selected one; false when there is nothing to
     * list.
     */
    private boolean showTemplates() {
        if (!isAdded() || HomeNewActivity.homeActivity == null
                || !category.equals(CommonMethods.getInstance().getSelectedCatNameForImage())) {
            return false;
        }
        ArrayList<String> categoryList = HomeNewActivity.homeActivity.getCatList();
        if (categoryList.isEmpty()) {
            return false;
        }
        homeAdapter = new HomeAdapter(requireActivity(), categoryList, HomeNewActivity.loadLocalisedCatNameString(requireActivity()), category);
        categoryRecycler.setAdapter(homeAdapter);
        return true;
    }

    /**
     * Answers of the template API, and the Remote Config fallback through the error callbacks, are
     * stored for their category and listed on the UI thread.
     */
    private void store(String json, Runnable setter) {
        Activity activity = getActivity();
        if (json == null || CommonMethods.getInstance() == null || activity == null) return;
        setter.run();
        activity.runOnUiThread(this::showTemplates);
    }

    @Override
    public void onAllSuccess(String jsonData) {
        store(jsonData, () -> CommonMethods.getInstance().setAllFrames(jsonData));
    }

    @Override
    public void onAllError(String errorMessage) {
        store(errorMessage, () -> CommonMethods.getInstance().setAllFrames(errorMessage));
    }

    @Override
    public void onMenSuccess(String jsonData) {
        store(jsonData, () -> CommonMethods.getInstance().setMenFrames(jsonData));
    }

    @Override
    public void onMenError(String errorMessage) {
        store(errorMessage, () -> CommonMethods.getInstance().setMenFrames(errorMessage));
    }

    @Override
    public void onmWomenSuccess(String jsonData) {
        store(jsonData, () -> CommonMethods.getInstance().setWomenFrames(jsonData));
    }

    @Override
    public void onWomenError(String errorMessage) {
        store(errorMessage, () -> CommonMethods.getInstance().setWomenFrames(errorMessage));
    }

    @Override
    public void onmGirlSuccess(String jsonData) {
        store(jsonData, () -> CommonMethods.getInstance().setGirlsFrames(jsonData));
    }

    @Override
    public void onGirlError(String errorMessage) {
        store(errorMessage, () -> CommonMethods.getInstance().setGirlsFrames(errorMessage));
    }

    @Override
    public void onmBoySuccess(String jsonData) {
        store(jsonData, () -> CommonMethods.getInstance().setBoyFrames(jsonData));
    }

    @Override
    public void onBoyError(String errorMessage) {
        store(errorMessage, () -> CommonMethods.getInstance().setBoyFrames(errorMessage));
    }

    @Override
    public void coupleSuccess(String jsonData) {
        store(jsonData, () -> CommonMethods.getInstance().setCoupleJson(jsonData));
    }

    @Override
    public void onCoupleError(String errorMessage) {
        store(errorMessage, () -> CommonMethods.getInstance().setCoupleJson(errorMessage));
    }
}
