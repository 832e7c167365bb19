/*
 * Static one-call wrappers that forward their arguments unchanged to platform APIs: a view lookup,
 * the remote-input result source, JobInfo.Builder options, and a package signing-certificate
 * check.
 */
package unnamed;

import android.app.RemoteInput;
import android.app.job.JobInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkRequest;
import android.view.View;

public final class CompatHelper {
    /**
     * requireViewById throws IllegalArgumentException rather than returning null when no view in
     * this hierarchy has id n.
     */
    public static View findViewByIdCompat(int n, View view) {
        return view.requireViewById(n);
    }

    public static void setRemoteInputResultsSource(int source, Intent intent) {
        RemoteInput.setResultsSource(intent, source);
    }

    public static void setImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetwork(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static boolean hasSigningCertificate(PackageManager packageManager, String packageName, byte[] certificate) {
        // certificate must be the SHA-256 digest of the signing certificate, because
        // CERT_INPUT_SHA256 declares that input form.
        return packageManager.hasSigningCertificate(packageName, certificate, PackageManager.CERT_INPUT_SHA256);
    }
}
