/*
 * Shows a two-column staggered grid of templates for one category name. The category comes from
 * the constructor or is restored from the arguments in onCreate. The work happens in
 * onActivityCreated, after onCreateView has inflated rootView. The template JSON is read from the
 * shared CommonMethods instance, chosen by gender or by the avatars screen, and turned into
 * DataModel items for an ImageAdapter. On the portrait screen, an AIPortraitSeeAllAdapter is built
 * from categoriesJson instead.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.ImageAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.aiportraits.aiportraitadapter.AIPortraitSeeAllAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.aiportraits.aiportraitfragment.AIPortraitFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonFrag extends Fragment {
    /**
     * This field is static, so all instances share it. Each onActivityCreated overwrites it with
     * its own list view.
     */
    public static RecyclerView recyclerView;
    public View rootView;
    public String jsonData,category;
    public Bundle screenBundle = new Bundle();
    public ArrayList<DataModel> items;
    public CommonFrag(){

    }
    /**
     * category is also kept in the fragment arguments, so a fragment the system recreates with
     * the no-argument constructor gets it back in onCreate.
     */
    public CommonFrag(String category){
        this.category=category;
        Bundle arguments = new Bundle();
        arguments.putString("category", category);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_common, container, false);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("category");
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView=rootView.findViewById(R.id.recyclerView_common);
        FirebaseAnalytics.getInstance(rootView.getContext());
        screenBundle.putString("Screen","TraditionalCat");
        // items is recreated on each call, so the grid never keeps models from an earlier pass.
        items=new ArrayList<>();

        // Picks the template JSON by the selected gender category, and any unrecognised one uses
        // all frames. A null category or a null JSON string leaves jsonData as it was.
        CommonMethods method = CommonMethods.instance;
        if (method != null) {
            String gender = method.getSelectedCatNameForImage();
            if (gender != null) {
                switch (gender) {
                    case "men":
                        if (method.getMenFrames() != null) {
                            jsonData = method.getMenFrames();
                        }
                        break;
                    case "women":
                        if (method.getWomenFrames() != null) {
                            jsonData = method.getWomenFrames();
                        }
                        break;
                    case "boy":
                        if (method.getBoyFrames() != null) {
                            jsonData = method.getBoyFrames();
                        }
                        break;
                    case "girl":
                        if (method.getGirlsFrames() != null) {
                            jsonData = method.getGirlsFrames();
                        }
                        break;
                    default:
                        if (method.getAllFrames() != null) {
                            jsonData = method.getAllFrames();
                        }
                        break;
                }
            }
        }

        // This check runs after the gender switch, so on the avatars screen a non-null avatarsJson
        // replaces whatever JSON the switch chose.
        if (method != null) {
            String fragment = method.currentFragment;
            if (fragment != null) {
                if (fragment.equals("AIAvatarsFragment")) {
                    String avatarsJson = method.avatarsJson;
                    if (avatarsJson != null) {
                        jsonData = avatarsJson;
                    }
                }
            }
        }

        if (jsonData != null && !jsonData.isEmpty() && method != null) {
            CommonMethods.parseDataModels(jsonData,category);

            // image urls are stored in the array under the category's first key
            ArrayList<String> imageArray = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(jsonData);
                // When the category key is missing or maps to an empty object, imageArray stays
                // empty and items gets nothing. Example: {"cat":{"k":["a","b"]}} with category
                // "cat" yields the two strings from "k".
                if (object.has(category) && object.getJSONObject(category).length() > 0) {
                    JSONObject categoryObject = object.getJSONObject(category);
                    JSONArray jsonArray = categoryObject.getJSONArray(categoryObject.keys().next());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        imageArray.add(jsonArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // imageArray serves only as a gate here. The models themselves come from
            // parseDataModels over the whole JSON and the category.
            if (imageArray.size() > 0) {
                items.addAll(CommonMethods.parseDataModels(jsonData, category));
            }
        }

        // On the portrait screen this builds its own adapter from the portrait categories JSON
        // (categoriesJson) and returns, so the ImageAdapter below is never set. A JSONException here
        // also returns, leaving the list without an adapter.
        CommonMethods methods = CommonMethods.instance;
        if (methods!=null) {
            if (methods.currentFragment != null) {
                if (methods.currentFragment.equals("AIPortraitFragment")) {
                    if (methods.categoriesJson != null) {
                        String json = methods.categoriesJson;
                        try {
                            ArrayList<String> subCats = AIPortraitFragment.listKeys(new JSONObject(json));
                            JSONObject jsonObject = new JSONObject(json);
                            ArrayList<String> allSubcatKeys = AIPortraitFragment.listKeys(jsonObject);
                            HashMap<String, List<String>> subCatImages = AIPortraitFragment.parseSubCategoryImages(json, allSubcatKeys);
                            // imagesList is null when category is not a key in subCatImages, and
                            // that null is passed to the adapter.
                            List<String> imagesList = subCatImages.get(category);
                            ArrayList<String> englishNames = AIPortraitFragment.collectEnglishNames(jsonObject);
                            AIPortraitSeeAllAdapter adapter=new AIPortraitSeeAllAdapter(category,imagesList,subCats,subCatImages,englishNames,requireActivity());
                            // The portrait grid uses the same two-column vertical layout as the
                            // default grid below.
                            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                            recyclerView.setLayoutManager(staggeredGridLayoutManager);
                            recyclerView.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }
        }

        // Every screen other than the portrait one ends here, and items may be empty when no JSON
        // matched.
        final ImageAdapter adapter = new ImageAdapter(getContext(), items);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

}
