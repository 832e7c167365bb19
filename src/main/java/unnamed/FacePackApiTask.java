package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.teldevan.faceswap.ai.art.avatar.generator.faceswappacks.facepackfragment.FacePackHomeFragment;
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues;

import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * FacePackHomeFragment's task for its executor (kind 0): reads the face pack list from the address
 * in RemoteValues.getFacePackApiUrl() off the main thread, then on the main thread hands the JSON
 * to showApiPacks, or shows the "No Data Found" toast when there is no list.
 */
public final class FacePackApiTask implements Runnable {
    public final Object owner;
    public final int kind;

    public FacePackApiTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        FacePackHomeFragment fragment = (FacePackHomeFragment) owner;
        JSONObject packs = null;
        String url = RemoteValues.getRemoteValues() != null ? RemoteValues.getRemoteValues().getFacePackApiUrl() : null;
        if (url != null && url.contains("http")) {
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("accept", "application/json")
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    packs = new JSONObject(response.body().string());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONObject result = packs;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (result != null) {
                fragment.showApiPacks(result);
            } else if (fragment.isAdded()) {
                fragment.showNoDataToast();
            }
        });
    }
}
