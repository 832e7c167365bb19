/*
 * Lists saved images in a two-column staggered grid for the MyCreations screen, or shows an empty
 * layout when there are none. onCreateView asks for image read permission with request code 2. The
 * permission is READ_MEDIA_IMAGES on API 33 and above and READ_EXTERNAL_STORAGE below that. A
 * grant reruns onViewCreated, which loads the file paths, sorted newest first, into a
 * CreationsAdapter.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.teldevan.faceswap.ai.art.avatar.generator.R;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.MyCreations;
import com.teldevan.faceswap.ai.art.avatar.generator.activities.Result;
import com.teldevan.faceswap.ai.art.avatar.generator.faceswapmagic.adapters.CreationsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class Creations extends Fragment {
    public RecyclerView recyclerView;
    public LinearLayout emptyLayout;
    public ArrayList<String> imagePaths;
    public Creations() {

    }
    /**
     * Returns true only for an existing directory with at least one entry. A null path, a missing
     * path, a plain file, an empty directory or a null listing all give false, and any exception
     * is logged and also gives false.
     */
    public static boolean directoryHasFiles(String path) {
        if (path == null) {
            return false;
        }
        try {
            File directory = new File(path);
            if (directory.exists() && directory.isDirectory()) {
                String[] files = directory.list();
                if (files != null && files.length > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Lists the saved images in Pictures/Faceswap, newest first, or null if there are none.
     */
    private ArrayList<String> getCreationsImagePaths() {
        ArrayList<String> paths = new ArrayList<>();
        String folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/Faceswap";
        File[] files = new File(folder).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File first, File second) {
                    // The sign of second minus first orders newer files first. For example, first
                    // modified at 200 and second at 100 gives a negative result, so first comes
                    // first. Long.compare keeps the long difference from being cut down to an int.
                    return Long.compare(second.lastModified() - first.lastModified(), 0L);
                }
            });
        }
        // When directoryHasFiles is true, the folder listed above was readable, so files is
        // non-null for the loop. An empty or missing folder returns null rather than an empty
        // list.
        if (directoryHasFiles(folder)) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        } else {
            paths = null;
        }
        return paths;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_creations, container, false);
        recyclerView=view.findViewById(R.id.mRecyclerView);
        emptyLayout=view.findViewById(R.id.imageNotThereLay);

        // TIRAMISU is API 33, where READ_MEDIA_IMAGES replaces READ_EXTERNAL_STORAGE for reading
        // images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_MEDIA_IMAGES) !=PackageManager.PERMISSION_GRANTED) {
                // The request goes through this fragment, so the result reaches its callback.
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2);

            }
        } else {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }
        }
        return view;
    }

    /**
     * Shows a toast when the gallery permission is denied and reloads the list when it is granted.
     */

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults, such as a dismissed dialog, counts as a denial. A grant
        // reloads the list.
        if (requestCode == 2) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                if (getView() != null) {
                    // The listing is rerun on the existing view with a null bundle, so the grid
                    // fills without recreating the fragment.
                    onViewCreated(getView(), null);
                }
            } else {
                Toast.makeText(getContext(), "Gallery permission denied", Toast.LENGTH_SHORT).show();
            }
        }
        // Request code 3 is handled like code 2 for a denial, while a grant does nothing here.
        if (requestCode == 3) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

            } else {
                Toast.makeText(getContext(), "Gallery permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull  View view,@Nullable  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the view's context to be an Activity.
        Activity activity = (Activity) view.getContext();

        // Activity.runOnUiThread runs the task at once when called on the UI thread, as it is here
        // from a lifecycle callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The gate checks Result.pathtoSave(), while the list itself comes from
                // Pictures/Faceswap. A null or empty list from there shows the empty layout, but
                // the adapter is still set.
                if (directoryHasFiles(Result.pathtoSave())){
                    imagePaths = getCreationsImagePaths();
                    if (imagePaths != null && imagePaths.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    // The cast requires the host activity to be MyCreations.
                    final CreationsAdapter adapter = new CreationsAdapter((MyCreations) getActivity(), imagePaths);
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                    recyclerView.setNestedScrollingEnabled(true);
                    recyclerView.setAdapter(adapter);
                }else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
