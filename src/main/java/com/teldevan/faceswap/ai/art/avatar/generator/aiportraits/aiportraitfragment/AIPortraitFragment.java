/*
 * Builds the AI portrait screen from the JSON string in CommonMethods.INSTANCE.categoriesJson. Its
 * top-level keys are categories, and their entries hold sub-category objects with a
 * "sub_cat_image" URL and an optional "cat_name_localised" map. onCreateView reads the category
 * keys, the per-category image lists and the English names, then hands them to
 * AIPortraitCategoryAdapter with this fragment as the click listener. A tap re-parses the same
 * JSON with the saved categoryKeys to find the image URL, stores it with the category in
 * CommonMethods, and opens CommonScreen. Keys and positions only line up while categoriesJson
 * stays unchanged between building the list and the tap.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.aiportraits.aiportraitfragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.activity.CommonScreen;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.HomeNewActivity;
import com.teldevan.faceswap.ai.art.avatar.generator.aiportraits.aiportraitadapter.AIPortraitCategoryAdapter;
import com.teldevan.faceswap.ai.art.avatar.generator.interfaces.OnSubCatImageClickListener;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AIPortraitFragment extends Fragment implements OnSubCatImageClickListener {
    public RecyclerView categoryRecycler ;

    /**
     * Set in onCreateView and read again on every tap; reset to an empty list when parsing fails.
     */
    public ArrayList categoryKeys;

   public ArrayList localisedNames;


    public AIPortraitFragment() {
        // Required empty public constructor
    }

    /**
     * Returns the top-level keys in the object's iteration order, which becomes the row order and
     * the index into the title list.
     */
    public static ArrayList listKeys(JSONObject json) {
        ArrayList keys = new ArrayList();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        return keys;
    }

    /**
     * Flattens all categories into one list of English sub-category names, passing over each
     * category's "main_cat_image" and "cat_name_localised" entries.
     */
    public static ArrayList  collectEnglishNames(JSONObject json) throws JSONException {
        ArrayList englishNames = new ArrayList<>();
        Iterator<String> categoryKeys = json.keys();

        while (categoryKeys.hasNext()) {
            String categoryKey = categoryKeys.next();
            JSONObject category = json.getJSONObject(categoryKey);

            Iterator<String> subCategoryKeys = category.keys();

            while (subCategoryKeys.hasNext()) {
                String subCategoryKey = subCategoryKeys.next();

                if (!subCategoryKey.equals("main_cat_image")&&!subCategoryKey.equals("cat_name_localised")) {
                    // Every other entry must be an object: any other value makes getJSONObject
                    // throw, which ends the whole collection with a JSONException that
                    // onCreateView catches.
                    JSONObject subCategory = category.getJSONObject(subCategoryKey);

                    if (subCategory.has("cat_name_localised")) {
                        JSONObject catNameLocalised = subCategory.getJSONObject("cat_name_localised");

                        // Sub-categories without an "en" name add nothing, so indices in this list
                        // count only the named ones.
                        if (catNameLocalised.has("en")) {
                            String englishName = catNameLocalised.getString("en");
                            englishNames.add(englishName);
                        }
                    }
                }
            }
        }
        return englishNames;
    }
    /**
     * Maps each listed category key to the "sub_cat_image" strings of its entries, in field order.
     * For {"main_cat_image":"m","s1":{"sub_cat_image":"u1"},"s2":{"sub_cat_image":"u2"}} the list
     * is ["u1","u2"], and a tap at position 1 picks "u2". The main image is skipped because it is
     * a text node, whose get returns null. Any failure is printed and the map built so far is
     * returned, which is empty for a null or unparsable string.
     */
    public static HashMap<String, List<String>> parseSubCategoryImages(String jsonString,ArrayList categoryKeys) {
        HashMap<String, List<String>> subCategoryImages = new HashMap<>();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            if (jsonString == null) {
                throw new IllegalArgumentException(String.format("argument \"%s\" is null", "content"));
            }
            // Parse the whole JSON string into a tree
            JsonNode rootNode;
            try {
                rootNode = objectMapper.readTree(jsonString);
            } catch (JsonProcessingException e) {
                // Parse errors pass through unchanged and other I/O errors are wrapped, so both
                // end in the outer catch.
                throw e;
            } catch (IOException e) {
                throw JsonMappingException.fromUnexpectedIOE(e);
            }
            // Iterate through each main category
            for (String key : (ArrayList<String>)categoryKeys) {
                JsonNode mainCategoryNode = rootNode.get(key);
                // Check if the main category node is a JSON Object
                if (mainCategoryNode != null && mainCategoryNode instanceof ObjectNode) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    Iterator<String> subKeys = mainCategoryNode.fieldNames();
                    while (subKeys.hasNext()) {
                        String subKey = subKeys.next();
                        JsonNode subCatNode = mainCategoryNode.get(subKey);
                        JsonNode imageNode = subCatNode.get("sub_cat_image");
                        if (imageNode != null && imageNode.getNodeType() == JsonNodeType.STRING) {
                            imageUrls.add(imageNode.asText());
                        }
                    }
                    // Keys whose value is missing or not an object get no entry, so a lookup for
                    // them returns null.
                    subCategoryImages.put(key, imageUrls);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subCategoryImages;
    }

    @Override
    public void onSubCatImageClick(int position,String categoryKey,String categoryName) {
        CommonMethods commonMethods = CommonMethods.INSTANCE;
        if (commonMethods != null) {
            // Sets the shared field from the tapped category, replacing whatever the last row bind
            // stored.
            commonMethods.selectedLanguage=categoryName;
        }
        Intent intent=new Intent(requireActivity(), CommonScreen.class);
        intent.putExtra("fromAIPortraits", "toImgAdapter") ;
        intent.putExtra("catSel", categoryKey) ;
        // position indexes the tapped category's image list, in the same order in which
        // parseSubCategoryImages builds it.
        intent.putExtra("tabposition",position) ;
        intent.putExtra("fromPortrait", "true") ;
        intent.putExtra("catFramePath", "fromPortrait") ;
        if (commonMethods!=null) {
            // The lookup below needs categoryKeys to be set and the category in categoriesJson to
            // still hold at least position + 1 images. Otherwise get returns null or the index is
            // out of range, and the call throws before the activity starts.
            commonMethods.gender = categoryKey;
            // the tapped portrait is the template the swap puts the face on
            commonMethods.setWhilePurchasingPassVIDOrIMGURLTonextAct(parseSubCategoryImages(commonMethods.categoriesJson, categoryKeys).get(categoryKey).get(position));
        }
        ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(requireActivity(), com.teldevan.faceswap.ai.art.avatar.generator.R.anim.slide_in_right, com.teldevan.faceswap.ai.art.avatar.generator.R.anim.slide_out_left);
        startActivity(intent,activityOptions.toBundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_a_i_portrait, container, false);
        CommonMethods commonMethods=CommonMethods.INSTANCE ;
        if (commonMethods!=null)
        {
            commonMethods.currentFragment="AIPortraitFragment" ;
        }
        if (RemoteValues.instance != null) {
            if(RemoteValues.instance.savedSessionCount!=-1) {
                RemoteValues.instance.sessionCount = RemoteValues.instance.savedSessionCount;
            }
        }
        if (HomeNewActivity.homeActivity != null && HomeNewActivity.headText != null) {
            HomeNewActivity.headText.setText(R.string.ai_portraits);
            HomeNewActivity.headText.setSelected(true);
            // Row titles are read by position from this list, so it must follow the same order as
            // categoryKeys. It is only loaded when HomeNewActivity's static references are set.
            localisedNames = HomeNewActivity.loadLocalisedCatNameString(requireActivity()) ;
        }
        JSONObject jsonObject;
        try {
            if(commonMethods!=null&&commonMethods.categoriesJson!=null) {
                jsonObject = new JSONObject(commonMethods.categoriesJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        categoryRecycler = view.findViewById(R.id.recycler_view_categories);
        // Default vertical orientation, so category rows stack one under another.
        categoryRecycler.setLayoutManager(new LinearLayoutManager(requireActivity()));
        try {
            // When categoriesJson is null nothing is parsed, no adapter is set, and categoryKeys
            // keeps its earlier value.
            if(commonMethods!=null&&commonMethods.categoriesJson!=null)
            {
                JSONObject categoriesObject = new JSONObject(commonMethods.categoriesJson);
                categoryKeys=listKeys(categoriesObject) ;
                // The same key list drives both the map and the rows, so every row's key is looked
                // up in a map built from it.
                HashMap<String, List<String>> subCategoryMap = parseSubCategoryImages(commonMethods.categoriesJson,categoryKeys);
                // outside the home (Save's tab) the rows are titled with their keys
                AIPortraitCategoryAdapter adapter = new AIPortraitCategoryAdapter(requireActivity(), localisedNames != null ? localisedNames : categoryKeys, categoryKeys,collectEnglishNames(categoriesObject), subCategoryMap, this);
                categoryRecycler.setAdapter(adapter);
            }
        } catch (JSONException e) {
            // Thrown by the JSONObject parse or by collectEnglishNames; the adapter is then never
            // set and the list stays empty.
            e.printStackTrace();
            categoryKeys=new ArrayList<>() ;
        }

        return view ;
    }
}
