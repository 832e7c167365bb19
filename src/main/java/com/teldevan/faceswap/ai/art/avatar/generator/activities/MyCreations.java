package com.teldevan.faceswap.ai.art.avatar.generator.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.CreationsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * My creations (written from its callers: the home's creations item, both MainActivity copies and
 * faceswapmagic CreationsAdapter). Lists the saved results, newest first: the images Result saves
 * in pathtoSave() and the videos DownloadTask saves in Movies/FSVideos. The adapter opens one in
 * Save and deletes one; a delete that needs the user's consent comes back here as request 1001.
 */
public class MyCreations extends AppCompatActivity {
    public static View imageNotThereLay;
    public static Uri pendingDeleteUri;
    public static String pendingDeleteFilePath;

    public ArrayList<String> creations = new ArrayList<>();
    public CreationsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);
        imageNotThereLay = findViewById(R.id.imageNotThereLay2);
        findViewById(R.id.creationsBack).setOnClickListener(v -> finish());

        File videos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "FSVideos");
        for (File folder : new File[]{new File(Result.pathtoSave()), videos}) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    creations.add(file.getAbsolutePath());
                }
            }
        }
        creations.sort(Comparator.comparingLong((String path) -> new File(path).lastModified()).reversed());

        RecyclerView recyclerView = findViewById(R.id.creationRecyclerViewLayout);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter shows or hides imageNotThereLay for an empty or filled list.
        adapter = new CreationsAdapter(this, creations);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The user's answer to the delete consent that CreationsAdapter asked for: once allowed, the
     * same MediaStore row is deleted and the path leaves the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && pendingDeleteUri != null) {
            getContentResolver().delete(pendingDeleteUri, null, null);
            creations.remove(pendingDeleteFilePath);
            adapter.notifyDataSetChanged();
            imageNotThereLay.setVisibility(creations.isEmpty() ? View.VISIBLE : View.GONE);
            pendingDeleteUri = null;
            pendingDeleteFilePath = null;
        }
    }
}
