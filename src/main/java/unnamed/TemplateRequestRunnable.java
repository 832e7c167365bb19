package unnamed;

import android.content.Context;

import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.TempApiRequestTask;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The template list request of TempApiRequestTask, run on its executor: a POST of the query as JSON
 * to the template API. A usable answer goes to parseTemplateResponse; a failed request or an error
 * status goes to the Remote Config fallback.
 */
public final class TemplateRequestRunnable implements Runnable {
    public final TempApiRequestTask task;
    public final String category;
    public final String appId;
    public final String tag;
    public final String country;
    public final int pageIndex;
    public final int countLimit;
    public final String skinTone;
    public final String language;
    public final TempApiRequestTask.Callback callback;
    public final String token;
    public final Context context;

    public TemplateRequestRunnable(TempApiRequestTask task, String category, String appId, String tag, String country, int pageIndex,
                                   int countLimit, String skinTone, String language, TempApiRequestTask.Callback callback, String token, Context context) {
        this.task = task;
        this.category = category;
        this.appId = appId;
        this.tag = tag;
        this.country = country;
        this.pageIndex = pageIndex;
        this.countLimit = countLimit;
        this.skinTone = skinTone;
        this.language = language;
        this.callback = callback;
        this.token = token;
        this.context = context;
    }

    @Override
    public final void run() {
        // parseTemplateResponse and the fallback pick the slice and the callback by this category.
        task.category = category;
        String responseString;
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put("app_id", appId);
            requestBody.put("category", category);
            requestBody.put("tag", tag);
            requestBody.put("country", country);
            // As in the tag search: a skin tone is sent only for the country "default".
            requestBody.put("skintone", "default".equals(country) ? skinTone : "");
            requestBody.put("pagesizestart", pageIndex);
            requestBody.put("pagesizeend", countLimit);
            requestBody.put("language", language);

            Request request = new Request.Builder()
                    .url(TempApiRequestTask.templateApiUrl)
                    .post(RequestBody.create(requestBody.toString(), MediaType.get("application/json; charset=utf-8")))
                    .addHeader("app_id", appId)
                    .addHeader("x-firebase-appcheck", token)
                    .build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    task.fetchRemoteConfig(callback, "HTTP " + response.code());
                    return;
                }
                responseString = response.body().string();
            }
        } catch (Exception e) {
            task.fetchRemoteConfig(callback, "Request failed: " + e.getMessage());
            return;
        }
        task.parseTemplateResponse(callback, responseString);
    }
}
