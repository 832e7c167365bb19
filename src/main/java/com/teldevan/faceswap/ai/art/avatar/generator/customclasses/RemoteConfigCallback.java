/*
 * Routes the outcome of a Remote Config read to one error callback, chosen by the task's category.
 * With values it passes that category's JSON string, and otherwise it passes the stored
 * errorMessage. task.category is read when onValues runs, not when the callback is built.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.customclasses;

import java.util.Map;

/**
 * The template fallback: hands the current category's Remote Config JSON (allvideojson, menjson,
 * ...) to that category's error callback. Without values (the fetch failed) the error message is
 * passed instead.
 */
public final class RemoteConfigCallback implements TempApiRequestTask.CallbackWithValues {
    public final TempApiRequestTask task;
    public final TempApiRequestTask.Callback callback;
    public final String errorMessage;

    public RemoteConfigCallback(TempApiRequestTask task, TempApiRequestTask.Callback callback, String errorMessage) {
        this.task = task;
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onValues(Map<String, String> remoteConfigValues) {
        // Any category other than the five named ones, such as "all", falls to default and gets
        // allvideojson. For "girl" with values, onGirlError receives values.get("girljson"), which
        // is null if that key is absent.
        switch (task.category) {
            case "men":
                callback.onMenError(remoteConfigValues != null ? remoteConfigValues.get("menjson") : errorMessage);
                break;
            case "women":
                callback.onWomenError(remoteConfigValues != null ? remoteConfigValues.get("womenjson") : errorMessage);
                break;
            case "girl":
                callback.onGirlError(remoteConfigValues != null ? remoteConfigValues.get("girljson") : errorMessage);
                break;
            case "boy":
                callback.onBoyError(remoteConfigValues != null ? remoteConfigValues.get("boyjson") : errorMessage);
                break;
            case "couple":
                callback.onCoupleError(remoteConfigValues != null ? remoteConfigValues.get("couplejson") : errorMessage);
                break;
            default:
                callback.onAllError(remoteConfigValues != null ? remoteConfigValues.get("allvideojson") : errorMessage);
                break;
        }
    }
}
