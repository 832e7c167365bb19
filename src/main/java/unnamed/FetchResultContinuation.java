/*
 * Runs as a task continuation once the installation ID task and the auth token task have finished.
 * If the ID task failed, the result is a client exception and the token is not looked at. If the
 * token task failed, the result is a different client exception. When both succeed, it calls the
 * fetch handler with the ID, the token string, the time and the headers. A response with a nonzero
 * status is returned as a completed task. For status 0, the handler's f.c receives the response's
 * b, and the response is chained on the handler's executor c.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.Date;
import java.util.Map;

public final class FetchResultContinuation implements Continuation {
    public final ConfigFetchHandler fetchHandler;
    public final Task installationIdTask;
    public final Task authTokenTask;
    public final Date currentTime;
    public final Map customHeaders;

    /**
     * Stores the handler, both tasks, the timestamp and the header map for use when then() runs.
     */
    public FetchResultContinuation(ConfigFetchHandler configFetchHandler, Task task, Task task2, Date date, Map map) {
        this.fetchHandler = configFetchHandler;
        this.installationIdTask = task;
        this.authTokenTask = task2;
        this.currentTime = date;
        this.customHeaders = map;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        ConfigFetchHandler fetchHandler = this.fetchHandler;
        Task installationIdTask = this.installationIdTask;
        Task authTokenTask = this.authTokenTask;
        Date currentTime = this.currentTime;
        Map customHeaders = this.customHeaders;
        int[] values = ConfigFetchHandler.k;
        FirebaseRemoteConfigClientException failure;
        // The ID task is checked first, so when both tasks failed only the ID failure and its
        // cause are reported.
        if (!installationIdTask.isSuccessful()) {
            failure = new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.getException());
        } else {
            // isSuccessful is false for a task that has not finished, so a pending task is
            // reported as a failure rather than reaching getResult.
            if (authTokenTask.isSuccessful()) {
                String installationId = (String) installationIdTask.getResult();
                String token = ((InstallationTokenResult) authTokenTask.getResult()).getToken();
                try {
                    ConfigFetchHandler.FetchResponse response = fetchHandler.a(installationId, token, currentTime, customHeaders);
                    // Only a response with status 0 carries configs that still need to be stored
                    return response.a != 0 ? Tasks.forResult(response)
                            : fetchHandler.f.c(response.b).onSuccessTask(fetchHandler.c, new SuccessContinuationLambda(response, 17));
                } catch (FirebaseRemoteConfigException e) {
                    // A FirebaseRemoteConfigException thrown during the fetch becomes a failed
                    // task instead of escaping from then().
                    return Tasks.forException(e);
                }
            }
            // Reached only when the ID task succeeded and the token task did not.
            failure = new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.",
                    authTokenTask.getException());
        }
        return Tasks.forException(failure);
    }
}
