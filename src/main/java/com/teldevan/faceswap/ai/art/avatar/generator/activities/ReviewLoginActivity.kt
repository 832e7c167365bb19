/*
 * Runs a login screen that checks the email and password fields, sends them with device details to
 * a remote endpoint, and marks the user as premium on a successful reply. validateAndLogin runs on
 * the main thread and hands performLoginRequest to a single background thread. OkHttp's enqueue
 * then delivers the reply on its own thread, so every view change is routed back through
 * runOnUiThread. setLoading disables input while a request is pending and is reset on each exit
 * path: a missing URL, a connection failure, a thrown exception or a parsed reply. A success
 * updates shared state, preferences and other open screens, then closes this activity.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.activities

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.teldevan.faceswap.ai.art.avatar.generator.R
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.JwtTokenGenerator
import com.teldevan.faceswap.ai.art.avatar.generator.customclasses.NetworkUtils
import com.teldevan.faceswap.ai.art.avatar.generator.methods.CommonMethods
import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import javax.net.ssl.HttpsURLConnection

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONObject

class ReviewLoginActivity : AppCompatActivity() {

    /**
     * Uses a single thread, so queued login tasks run one at a time. onDestroy shuts it down.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()
    private lateinit var editEmail: EditText
    private lateinit var editPassword: EditText
    private lateinit var buttonLogin: TextView
    private lateinit var progressLogin: ProgressBar
    private lateinit var textError: TextView

    /**
     * Holds the outcome of parsing a reply. handleLoginResult shows message only when success is
     * false.
     */
    class LoginResult(val success: Boolean, val message: String?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_login)

        editEmail = findViewById(R.id.editEmail)
        editPassword = findViewById(R.id.editPassword)
        buttonLogin = findViewById(R.id.buttonLogin)
        progressLogin = findViewById(R.id.progressLogin)
        textError = findViewById(R.id.textError)

        buttonLogin.setOnClickListener { validateAndLogin() }
    }

    private fun validateAndLogin() {
        // Both fields are trimmed. A field holding only spaces counts as empty, and a password is
        // sent without its outer spaces.
        val email = editEmail.text.toString().trim()
        val password = editPassword.text.toString().trim()
        textError.visibility = View.GONE

        if (TextUtils.isEmpty(email)) {
            editEmail.error = "Enter email"
            editEmail.requestFocus()
            return
        }
        // Each check returns early, so only the first failing field gets an error and focus, for
        // example an empty email before an empty password.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            editEmail.error = "Enter a valid email"
            editEmail.requestFocus()
            return
        }
        if (TextUtils.isEmpty(password)) {
            editPassword.error = "Enter password"
            editPassword.requestFocus()
            return
        }

        // Loading is set on the main thread before the task is queued, so the button is already
        // disabled before a second tap can queue another request.
        setLoading(true)
        executorService.execute { performLoginRequest(email, password) }
    }

    private fun performLoginRequest(email: String, password: String) {
        try {
            val postData = createPostData(email, password)
            // The whole map is passed to JwtTokenGenerator, and only its result is sent, as the
            // single field data of a JSON body.
            val encryptedData = JwtTokenGenerator.generateToken(postData)
            val jsonObject = JSONObject()
            jsonObject.put("data", encryptedData)

            val JSON = "application/json; charset=utf-8".toMediaType()
            val body = jsonObject.toString().toRequestBody(JSON)

            val client = OkHttpClient()
            // A missing config and a missing log_api both become the empty string. That stops the
            // request before any network call and shows a toast instead of the inline error.
            var url = RemoteValues.getRemoteValues()?.log_api
            if (url == null) url = ""
            if (url == "") {
                runOnUiThread {
                    setLoading(false)
                    Toast.makeText(this@ReviewLoginActivity, "Server Busy, Try Later", Toast.LENGTH_SHORT).show()
                }
                return
            }
            val request = Request.Builder()
                .url(url)
                .method("POST", body)
                .build()

            // enqueue returns at once, and its callbacks run on OkHttp's thread rather than the
            // executor, so the executor task ends here.
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    runOnUiThread {
                        setLoading(false)
                        showError("Unable to connect. Please try again.")
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read here, off the main thread, because string() consumes the
                    // network stream. Only the parsing and the UI updates run on the main thread.
                    val code = response.code
                    val responseString = response.body?.string() ?: ""
                    runOnUiThread {
                        val result = parseLoginResponse(code, responseString)
                        handleLoginResult(result)
                        // Premium actions follow only a parsed success. handleLoginResult has
                        // already cleared the loading state by then.
                        if (result.success) {
                            postPurchaseActions()
                        }
                    }
                }
            })
        } catch (e: Exception) {
            // Any exception while building the payload or the request ends in the same message as
            // a network failure. One example is a malformed URL rejected by Request.Builder.
            runOnUiThread {
                setLoading(false)
                showError("Unable to connect. Please try again.")
            }
        }
    }

    private fun createPostData(email: String, password: String): Map<String, Any?> {
        // A failed or null IP lookup is sent as an empty string rather than stopping the login.
        val ipAddress = try {
            NetworkUtils.getIPAddress() ?: ""
        } catch (e: Exception) {
            ""
        }

        val deviceId = android.provider.Settings.Secure.getString(
            contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )

        val country = RemoteValues.getRemoteValues()?.userCountry ?: ""

        var xFirebaseAppCheck = ""
        var fcmToken = ""
        // Without a CommonMethods instance, both tokens are sent as empty strings.
        if (CommonMethods.getInstance() != null) {
            xFirebaseAppCheck = CommonMethods.getInstance()!!.tokenGenerated ?: ""
            fcmToken = CommonMethods.getInstance()!!.fcmToken ?: ""
        }

        // Values are typed Any? because device_id may be null and coins is an Int.
        val postData: MutableMap<String, Any?> = HashMap()
        postData["user_id"] = email
        postData["password"] = password
        postData["app_id"] = "faceswapMagic"
        postData["app_name"] = "faceswapMagic"
        postData["device_id"] = deviceId
        postData["coins"] = 5000
        postData["country"] = country
        postData["platform"] = "Android"
        postData["apk_version"] = "2.3.3"
        postData["x_firebase_appcheck"] = xFirebaseAppCheck
        postData["fcmtoken"] = fcmToken
        postData["ip_address"] = ipAddress
        return postData
    }

    private fun parseLoginResponse(responseCode: Int, responseString: String): LoginResult {
        // Any status outside 2xx fails before the body is read as JSON. For example, 401 produces
        // the message ending in (401).
        if (responseCode !in 200..299) {
            return LoginResult(false, "Invalid login or server error ($responseCode)")
        }
        // An empty body after a 2xx reply gets its own message, separate from a body that is not
        // valid JSON.
        if (TextUtils.isEmpty(responseString)) {
            return LoginResult(false, "Server returned an empty response.")
        }
        return try {
            val jsonObject = JSONObject(responseString)
            // success is checked before status, and the login fails if neither key exists.
            // {"status":"1"} and {"status":1} succeed, while {"status":2} fails. {"status":1.9}
            // also succeeds because toInt truncates it to 1. {"success":"yes"} fails because
            // optBoolean accepts only a boolean or the text true or false.
            val success = when {
                jsonObject.has("success") -> jsonObject.optBoolean("success", false)
                jsonObject.has("status") -> {
                    when (val status = jsonObject.opt("status")) {
                        is Boolean -> status
                        is Number -> status.toInt() == 1
                        is String -> status.trim().equals("success", ignoreCase = true) ||
                                status.trim().equals("true", ignoreCase = true) ||
                                status.trim() == "1"
                        else -> false
                    }
                }
                else -> false
            }
            // A message sent by the server replaces the default, even on success. The default text
            // depends on the computed success.
            val message = jsonObject.optString(
                "message",
                if (success) "Login successful." else "Invalid email or password."
            )
            LoginResult(success, message)
        } catch (e: Exception) {
            // This covers bodies that are not a JSON object, such as plain text or an array.
            LoginResult(false, "The server returned an unexpected response.")
        }
    }

    @Throws(Exception::class)
    private fun readResponse(connection: HttpsURLConnection, responseCode: Int): String {
        // Error responses are read from the error stream
        val inputStream: InputStream? = if (responseCode in 200..299) {
            connection.inputStream
        } else {
            connection.errorStream
        }
        if (inputStream == null) {
            return ""
        }
        val builder = StringBuilder()
        BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8)).use { reader ->
            while (true) {
                val line = reader.readLine() ?: break
                builder.append(line)
            }
        }
        return builder.toString()
    }

    private fun handleLoginResult(result: LoginResult) {
        // The loading state is cleared for both outcomes. A success shows no message here because
        // postPurchaseActions closes the screen.
        setLoading(false)
        if (!result.success) {
            showError(result.message)
        }
    }

    private fun setLoading(isLoading: Boolean) {
        // The fields are disabled along with the button, so the submitted values cannot change
        // while the request runs.
        progressLogin.visibility = if (isLoading) View.VISIBLE else View.GONE
        buttonLogin.isEnabled = !isLoading
        editEmail.isEnabled = !isLoading
        editPassword.isEnabled = !isLoading
    }

    private fun showError(message: String?) {
        textError.text = message
        textError.visibility = View.VISIBLE
    }

    /**
     * Marks the user as premium locally, closes this screen and updates the premium UI.
     */
    private fun postPurchaseActions() {
        // The premium flag is stored under GO_PREMIUM in FaceSwapMagic_Pref. apply writes it in
        // the background without blocking.
        val sharedPreferences = getSharedPreferences("FaceSwapMagic_Pref", Context.MODE_PRIVATE)
        val sharedPreferencesEditor = sharedPreferences.edit()

        if (CommonMethods.getInstance() != null) {
            // refreshPremiumState runs before the two flags are set to true. updatePremiumFlow
            // then calls it again.
            CommonMethods.refreshPremiumState()
            CommonMethods.getInstance()!!.isPremiumUser = true
            CommonMethods.getInstance()!!.iapPuchasedFromBillingClassLocal = true
        }

        sharedPreferencesEditor.putBoolean("GO_PREMIUM", true)
        sharedPreferencesEditor.apply()

        finish()
        // The transition is set right after finish so that it applies to this activity closing.
        // The method keeps running after finish, so updatePremiumFlow still executes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        updatePremiumFlow()
    }

    /**
     * Hides the upgrade prompts on the home and settings screens and refreshes the inner adapter.
     */
    private fun updatePremiumFlow() {
        if (CommonMethods.getInstance() != null) {
            CommonMethods.refreshPremiumState()
            CommonMethods.getInstance()!!.isPremiumUser = true
        }

        // Other screens are reached through static references, and each is updated only if its
        // reference is non-null. Screens that are not open are skipped.
        val homeActivityInstance = HomeNewActivity.homeActivity
        if (homeActivityInstance != null) {
            homeActivityInstance.proHome.clearAnimation()
            homeActivityInstance.proHome.visibility = View.GONE
        }

        val settingsInstance = Settings.settingsInstance
        // Only settingsInstance is null-checked. The view fields are then read directly from
        // Settings.
        if (settingsInstance != null) {
            Settings.pro_image_shapable.visibility = View.GONE
            Settings.goPro.visibility = View.GONE
            Settings.proCompleteLay.visibility = View.GONE
            Settings.app_name.visibility = View.VISIBLE
            Settings.normal_image_shapable.visibility = View.VISIBLE
        }

        // notifyDataSetChanged runs only when both the CommonMethods instance and its innerAdapter
        // exist.
        if (CommonMethods.getInstance() != null && CommonMethods.getInstance()!!.innerAdapter != null) {
            CommonMethods.getInstance()!!.innerAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // shutdownNow stops a login task still running on the executor. A call already enqueued
        // with OkHttp is not cancelled here and still delivers its callback.
        executorService.shutdownNow()
        super.onDestroy()
    }
}
