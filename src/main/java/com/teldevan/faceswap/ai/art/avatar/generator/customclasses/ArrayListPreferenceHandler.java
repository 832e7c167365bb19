/*
 * Reads a list of strings stored as JSON in a private SharedPreferences file and decodes it with
 * Gson into an ArrayList of String. The constructor opens the preferences file and creates the
 * Gson instance that getStringArrayList reuses on each call.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

public class ArrayListPreferenceHandler {
    public final SharedPreferences preferences;
    public final Gson gson;

    public ArrayListPreferenceHandler(ContextWrapper context) {
        preferences =context.getSharedPreferences("_new_arraylist_prefs", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    /**
     * Returns a new empty list when the key is absent or when reading or decoding throws;
     * otherwise it returns the decoded JSON.
     */
    public ArrayList<String> getStringArrayList() {
        Gson gson = this.gson;
        try {
            String json = preferences.getString("_new_string_arraylist", null);
            if (json != null) {
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds an
                // ArrayList of String rather than a raw list.
                Type type = new TypeToken<ArrayList<String>>() {}.getType();
                ArrayList<String> returnList = gson.fromJson(json, type);
                Objects.toString(returnList);
                return gson.fromJson(json, type);
            }
        } catch (Exception E) {
            E.printStackTrace();
        }
        return new ArrayList<String>();
    }
}
