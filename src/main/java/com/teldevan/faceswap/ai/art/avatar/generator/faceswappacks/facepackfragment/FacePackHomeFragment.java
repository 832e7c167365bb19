/*
 * Shows a two-column grid of face packs, building each FacePackDataModel from pack JSON and
 * handing the list to FacePackHomeAdapter. In onViewCreated, the remote setting
 * isEnableTempleteFromAPI chooses the source. When it is set, a loading dialog is shown and
 * FacePackApiTask runs on the fragment's single-thread executor, with this fragment and 0 passed
 * to it. Pack JSON is then fed back through showApiPacks. Otherwise the JSON string in
 * RemoteValues is parsed at once on the calling thread. Both paths read the same per-pack fields
 * but under different key names.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackadapter.FacePackHomeAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackmodel.FacePackDataModel;
import com.teldevan.faceswap.ai.art.avatar.generator.language.Localize;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.LoadingDataDialog;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FacePackApiTask;

/**
 * The adapter field is assigned only once a non-empty pack list has been parsed, and the span
 * lookup reads it through that field.
 */
public class FacePackHomeFragment extends Fragment {
    public RecyclerView recyclerView;
    public FacePackHomeAdapter adapter;
    /**
     * One worker thread, so background tasks submitted by this fragment run one at a time in
     * submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void onDestroy() {
        // shutdown stops new submissions but lets a task already running finish, which is why
        // showApiPacks checks isAdded before touching views.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_face_pack_home, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);


        // The video-swap flag on the shared CommonMethods instance is cleared only when that
        // instance exists.
        if (CommonMethods.getInstance() != null) {
            CommonMethods.getInstance().setVideoSwap(false);
        }

        recyclerView = view.findViewById(R.id.facePackRecyclerview);

        // Two columns per row; the lookup below decides how many columns each item takes.
        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An item of view type 1 takes both columns and so fills a row by itself, while
                // every other type takes one column. For example, types 1, 0, 0 lay out as one
                // full-width row, then one row of two.
                switch (adapter.getItemViewType(position)) {
                    case 1:
                        return 2; // View type 1 spans both columns
                    default:
                        return 1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        // API path: the loading dialog is dismissed in showApiPacks, once at least one pack has
        // been parsed or when parsing fails.
        if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().isEnableTempleteFromAPI()) {

            LoadingDataDialog.getInstance().showDialog(getActivity(), getActivity());

            // Pack data is loaded off the main thread
            executor.submit(new FacePackApiTask(this, 0));

        } else {

            // Local path: the packs are parsed synchronously from the JSON string held in
            // RemoteValues.
            ArrayList<FacePackDataModel> myResponse = new ArrayList<>();

            if (RemoteValues.getRemoteValues() != null && RemoteValues.getRemoteValues().getFacePackJson() != null) {

                String json_string = RemoteValues.getRemoteValues().getFacePackJson();

                try {

                    JSONObject dataobject = new JSONObject(json_string);
                    // Packs sit under "packs" as an object keyed by pack id, so they come out in
                    // the key order the JSONObject iterator gives.
                    JSONObject templatesObject = dataobject.getJSONObject("packs");

                    Iterator<String> keys = templatesObject.keys(); // Get the list of pack keys

                    while (keys.hasNext()) {

                        String packId = keys.next();
                        JSONObject packData = templatesObject.getJSONObject(packId);
                        // The name and description objects are looked up by the current language
                        // code; getString throws if that language entry is missing.
                        String lang = Localize.getLanguage(requireActivity());

                        String categoryName = packData.getJSONObject("packNameLoc")
                                .getString(lang);

                        String categoryDesc = packData.getJSONObject("packDesc")
                                .getString(lang);

                        // The local JSON spells the assets key "packAssestes", unlike "packAssets"
                        // in the API path, so each source must keep its own spelling.
                        String thumbImg = packData.getJSONObject("packAssestes")
                                .getString("thumbImage");

                        String infoImg = packData.getJSONObject("packAssestes")
                                .getString("packInfoImage");

                        String purchaseImg = packData.getJSONObject("packAssestes")
                                .getString("dialogPurchaseImage");

                        String freePackCountUpto = packData.getJSONObject("otherDetails")
                                .getString("freePackUpto");

                        String totalItemCount = packData.getJSONObject("otherDetails")
                                .getString("totalItemCount");

                        String subscriptionKey = packData.getJSONObject("otherDetails")
                                .getString("subscriptionKey");

                        System.out.println("dialogImageUrlPurchase   :::: " + purchaseImg);

                        // Every argument is a String, so the compiler cannot catch swapped
                        // positions; the order here matches the constructor's (thumb, purchase,
                        // info).
                        myResponse.add(new FacePackDataModel(categoryName, categoryDesc,
                                thumbImg, purchaseImg, infoImg, freePackCountUpto, totalItemCount,
                                subscriptionKey));
                    }

                } catch (JSONException e) {
                    // The catch sits outside the loop, so the first bad pack ends parsing, but
                    // packs added before it stay in myResponse and are still shown.
                    e.getMessage();
                    e.printStackTrace();
                }
            }

            // With no parsed packs, no adapter is set and the grid stays empty.
            if (!myResponse.isEmpty()) {
                adapter = new FacePackHomeAdapter(requireContext(), myResponse);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Builds pack models from API JSON whose packs sit under "data", using the same per-pack
     * fields as the local path but the "packAssets" key.
     */
    public final void showApiPacks(JSONObject dataobject) {

        // The result can arrive after the fragment has left its activity; without this check
        // requireActivity and requireContext would throw.
        if (isAdded() && getContext() != null) {

            ArrayList<FacePackDataModel> myResponse = new ArrayList<>();

            try {

                JSONObject templatesObject = dataobject.getJSONObject("data");

                Iterator<String> keys = templatesObject.keys(); // Get the list of pack keys

                while (keys.hasNext()) {

                    String packId = keys.next();
                    JSONObject packData = templatesObject.getJSONObject(packId);
                    String lang = Localize.getLanguage(requireActivity());

                    String categoryName = packData.getJSONObject("packNameLoc")
                            .getString(lang);

                    String categoryDesc = packData.getJSONObject("packDesc")
                            .getString(lang);

                    String thumbImg = packData.getJSONObject("packAssets")
                            .getString("thumbImage");

                    String infoImg = packData.getJSONObject("packAssets")
                            .getString("packInfoImage");

                    String purchaseImg = packData.getJSONObject("packAssets")
                            .getString("dialogPurchaseImage");

                    String freePackCountUpto = packData.getJSONObject("otherDetails")
                            .getString("freePackUpto");

                    String totalItemCount = packData.getJSONObject("otherDetails")
                            .getString("totalItemCount");

                    String subscriptionKey = packData.getJSONObject("otherDetails")
                            .getString("subscriptionKey");

                    myResponse.add(new FacePackDataModel(categoryName, categoryDesc,
                            thumbImg, purchaseImg, infoImg, freePackCountUpto, totalItemCount,
                            subscriptionKey));
                }

                // The adapter is installed and the dialog dismissed only when at least one pack
                // parsed.
                if (!myResponse.isEmpty()) {
                    adapter = new FacePackHomeAdapter(requireContext(), myResponse);
                    recyclerView.setAdapter(adapter);

                    LoadingDataDialog.getInstance().dismissDialog();
                }


            } catch (JSONException e) {
                e.getMessage();
                e.printStackTrace();
                // On a parse error no adapter is set, even for packs parsed before the failing
                // one, because adapter creation sits inside the try.
                LoadingDataDialog.getInstance().dismissDialog();
            }
        }
    }

    public final void showNoDataToast() {

        // The custom toast layout is inflated with no parent, then its text view gets the fixed
        // message and the toast uses the long duration.
        View customToastView = getLayoutInflater().inflate(R.layout.custom_toast, null);
        TextView toastText = customToastView.findViewById(R.id.toast_text);
        toastText.setText("No Data Found");

        Toast toast = new Toast(getContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(customToastView);
        toast.show();
    }
}
