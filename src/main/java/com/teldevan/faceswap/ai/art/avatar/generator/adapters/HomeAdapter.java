/*
 * Builds home-screen rows, one per category key, each with a title, a see-all button and a
 * horizontal inner list. The inner list is filled by an AsyncTask that parses the category's
 * entries from a JSON string chosen by CommonMethods.instance.genderKey. When
 * RemoteValues.instance.nativeAdEnabled is true and CommonMethods.instance.isPortraitMode is
 * false, one native-ad row occupies adapter position 1. getItemCount, getItemViewType and
 * onBindViewHolder all test this same condition and must stay in step. Each finished task wraps
 * its list in an InnerAdapter, which is also stored on CommonMethods.instance.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.data.DataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NavigationClickListener;

public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * Keys used both for the JSON lookup and for NavigationClickListener; indexed in step with
     * categoryTitles.
     */
    public final List<String> categoryKeys;
    public final List<String> categoryTitles;
    public final Context context;

    public HomeAdapter(FragmentActivity fragmentActivity, ArrayList urllist,  ArrayList categories) {
        new ArrayList<>();
        this.context = fragmentActivity;
        this.categoryKeys = urllist;
        this.categoryTitles = categories;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the ad when ads are enabled and the screen is not in portrait mode. For
        // example, 5 keys with the ad shown give 6 rows.
        return categoryKeys.size() + (RemoteValues.instance != null && RemoteValues.instance.nativeAdEnabled && CommonMethods.instance != null ?
                (!CommonMethods.instance.isPortraitMode ? 1 : 0) : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 1 is ever the ad row (type 1); every other position is a category row
        // (type 0).
        if (RemoteValues.instance != null && RemoteValues.instance.nativeAdEnabled && CommonMethods.instance!=null && !CommonMethods.instance.isPortraitMode) {
            int adPosition = 1;
            if (position == adPosition) {
                return 1;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the native-ad layout; every other type inflates the category row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ? R.layout.native_ad_home_adap : R.layout.recyclerview_item, parent, false);
        return new ViewHolder(viewType, view, this);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;

        int viewType = getItemViewType(position);

        if (viewType == 0) {

            // Skip over the native ad row when mapping to a category index
            if (RemoteValues.instance != null && RemoteValues.instance.nativeAdEnabled && CommonMethods.instance!=null && !CommonMethods.instance.isPortraitMode) {
                // Maps adapter positions to category indexes around the ad row: 0 stays 0, 2
                // becomes 1 and 3 becomes 2. Position 1 is the ad and never reaches this branch.
                if (position > 1) {
                    position--;
                }
            }


            if (categoryKeys.size() > 0 && position >= 0 && position < categoryKeys.size()) {

                String category = categoryKeys.get(position);

                category = category.toLowerCase();

                if (categoryTitles != null && !categoryTitles.isEmpty() && position < categoryTitles.size()) {
                    String categorytitle = categoryTitles.get(position);
                    viewHolder.titleView.setText(categorytitle);
                }

                // The listener gets the shifted category index, not the adapter position.
                viewHolder.seeAllView.setOnClickListener(new NavigationClickListener(this, position));

                // Each bind starts a new background task for this holder and category index, whose
                // result replaces the row's inner adapter.
                LoadCategoryImagesTask loadCategoryImagesTask = new LoadCategoryImagesTask(viewHolder, position);
                loadCategoryImagesTask.execute();
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView, seeAllView;
        public RecyclerView innerRecyclerView;

        public ImageView adImageView;
        public FrameLayout adContainer;

        public ViewHolder(int viewType, View view, HomeAdapter homeAdapter) {
            super(view);
            if (viewType == 0) {
                titleView = view.findViewById(R.id.categoryNameTextView);
                seeAllView = view.findViewById(R.id.seeAll);
                innerRecyclerView = view.findViewById(R.id.innerRec);
                // Category rows find their title, see-all and inner list views.
                innerRecyclerView.setHasFixedSize(true);
            } else {
                adImageView = view.findViewById(R.id.nativeAdExitGifHome);
                adContainer = view.findViewById(R.id.nativeAdHomeAdap);

                // Ad rows show a looping loading GIF until loadNativeAdAdapter fills the
                // container. CommonMethods.instance is not null-checked here, but getItemViewType
                // only returns 1 when it is non-null.
                Glide.with(homeAdapter.context).asGif().load(R.drawable.loading_ad).into(adImageView);
                CommonMethods.instance.loadNativeAdAdapter(homeAdapter.context, adContainer);
            }
        }
    }

    public class LoadCategoryImagesTask extends AsyncTask<Void, Void, ArrayList<DataModel>> {
        public final ViewHolder viewHolder;
        public final int position;

        public LoadCategoryImagesTask(ViewHolder viewHolder, int position) {
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public ArrayList<DataModel> doInBackground(Void... params) {
            ArrayList<DataModel> list = new ArrayList<>();
            if (position >= 0 && position < categoryKeys.size()) {
                String category = categoryKeys.get(position);
                String categoryData = null;
                if (CommonMethods.instance != null && CommonMethods.instance.genderKey != null) {
                    String genderKey = CommonMethods.instance.genderKey;
                    // "men", "women", "girl" and "boy" select their own JSON string; "all" and any
                    // other value fall back to allUrls.
                    switch (genderKey) {
                        case "men":
                            categoryData = CommonMethods.instance.menUrls;
                            break;
                        case "women":
                            categoryData = CommonMethods.instance.womenUrls;
                            break;
                        case "girl":
                            categoryData = CommonMethods.instance.girlUrls;
                            break;
                        case "boy":
                            categoryData = CommonMethods.instance.boyUrls;
                            break;
                        case "all":
                        default:
                            categoryData = CommonMethods.instance.allUrls;
                            break;
                    }
                }

                if (categoryData != null) {
                    list = new ArrayList<>();
                    if (!categoryData.isEmpty() && categoryData.length() > 0) {
                        try {
                            JSONObject jsonObject = new JSONObject(categoryData);
                            // Expects {category: {anyKey: [ {tag, user_type, content, watch_ad,
                            // url}, ... ]}}. Only the first key returned by keys() is read, and an
                            // empty category object is skipped.
                            if (jsonObject.has(category) && jsonObject.getJSONObject(category).length() > 0) {
                                JSONObject categoryNestedJson = jsonObject.getJSONObject(category);

                                String nestedKey = categoryNestedJson.keys().next();
                                JSONArray nestedJsonArray = categoryNestedJson.getJSONArray(nestedKey);

                                for (int k = 0; k < nestedJsonArray.length(); k++) {
                                    JSONObject imageJSONObject = nestedJsonArray.getJSONObject(k);
                                    // A missing field makes getString throw, ending the loop in
                                    // the catch below. Entries added before the failing one are
                                    // kept.
                                    String imageTag = imageJSONObject.getString("tag");
                                    String imageType = imageJSONObject.getString("user_type");
                                    String imageContent = imageJSONObject.getString("content");
                                    String imageAd = imageJSONObject.getString("watch_ad");
                                    String imageUrl = imageJSONObject.getString("url");
                                    // If RemoteValues.instance is null, no entries are added. When
                                    // video_restricted is true, every entry is kept; when it is
                                    // false, entries whose content is "video" are dropped.
                                    if (RemoteValues.instance != null) {
                                        if (RemoteValues.instance.video_restricted) {
                                            DataModel data = new DataModel(imageTag, imageType, imageContent, imageAd, imageUrl);
                                            list.add(data);
                                        } else {
                                            if (!imageContent.equals("video")) {
                                                DataModel data = new DataModel(imageTag, imageType, imageContent, imageAd, imageUrl);
                                                list.add(data);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return list;
        }

        @Override
        public void onPostExecute(ArrayList<DataModel> result) {

            // doInBackground always returns a list, so this is never null.
            ArrayList<DataModel> list = result;

            // An empty result clears the inner list.
            if (!list.isEmpty()) {

                LinearLayoutManager horizontalLayoutManager
                        = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                viewHolder.innerRecyclerView.setLayoutManager(horizontalLayoutManager);


                viewHolder.innerRecyclerView.setHasFixedSize(true);
                // The titles list is read at the same category index, so it needs at least as many
                // entries as categoryKeys.
                InnerAdapter innerAdapter = new InnerAdapter(context, list, categoryKeys.get(position), categoryTitles.get(position));
                viewHolder.innerRecyclerView.setAdapter(innerAdapter);

                if (CommonMethods.instance!=null) {
                    // Stores the adapter of whichever task finished last, replacing any earlier
                    // one.
                    CommonMethods.instance.innerAdapter = innerAdapter;
                }
            } else {
                // Removing the adapter clears rows left over from a recycled holder.
                viewHolder.innerRecyclerView.setAdapter(null);
            }
        }
    }
}
