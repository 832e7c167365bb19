/*
 * Wraps the private "faceswapmagic" SharedPreferences with one shared editor, and every write
 * calls apply. Readers fall back to defaults: coins 0, and imageCoins and videoCoins true until a
 * reset writes false.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.coinsdata;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Prefs {

    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences("faceswapmagic", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * Decodes the JSON string stored under "arraylist" as a list of strings with Gson, and returns
     * null when that key has never been written.
     */
    public ArrayList getArrayList() {
        Gson gson = new Gson();
        String json = preferences.getString("arraylist", null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public int getCoins() {
        return preferences.getInt("coins", 0);
    }

    public void resetImageCoins() {
        editor.putBoolean("imageCoins", false);
        editor.apply();
    }

    /**
     * The value is true until resetImageCoins has run.
     */
    public boolean getImageCoins() {
        return preferences.getBoolean("imageCoins", true);
    }

    public void resetVideoCoins() {
        editor.putBoolean("videoCoins", false);
        editor.apply();
    }

    public boolean getVideoCoins() {
        return preferences.getBoolean("videoCoins", true);
    }
}
