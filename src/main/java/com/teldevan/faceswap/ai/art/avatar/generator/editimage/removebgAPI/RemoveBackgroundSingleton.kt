/*
 * Uploads an image file as a multipart POST to a URL taken from remote values and reports only
 * failures back through a callback. The URL lives in the companion and is filled once, by the init
 * block, when getInstance first builds the singleton. Each uploadImage call creates an AsyncTask
 * whose doInBackground sends the request and records any failure in a field. onPostExecute then
 * reads that field on the main thread. The request carries the two tokens as headers, and without
 * both of them nothing is sent.
 */
package com.teldevan.faceswap.ai.art.avatar.generator.editimage.removebgAPI

import android.os.AsyncTask

import com.teldevan.faceswap.ai.art.avatar.generator.methods.RemoteValues

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

/**
 * The constructor is private, so an instance only comes from getInstance. The instance holds no
 * state of its own: building it just runs init, which fills the companion's URL.
 */
class RemoveBackgroundSingleton private constructor() {

    companion object {
        private var instance: RemoveBackgroundSingleton? = null
        /**
         * This stays null until the first getInstance call, and background upload tasks read it
         * from there on.
         */
        private var removeBackgroundApiUrl: String? = null

     /**
      * Returns at once. execute() queues the task on AsyncTask's shared serial executor, so
      * concurrent uploads run one after another.
      */
     fun uploadImage(
            fcmToken: String?,
            appCheckToken: String?,
            imageFile: File,
            callback: Callback
        ) {
            UploadImageTask(fcmToken, appCheckToken, imageFile, callback).execute()
        }

        /**
         * Synchronized so that two threads cannot both see null and each construct an instance,
         * which would run init twice.
         */
        @Synchronized
        fun getInstance(): RemoveBackgroundSingleton {
            if (instance == null) {
                instance = RemoveBackgroundSingleton()
            }
            return instance!!
        }
    }

    /**
     * The exception field is written in doInBackground and read in onPostExecute, and AsyncTask
     * runs these two in that order.
     */
    private class UploadImageTask(
        private val fcmToken: String?,
        private val appCheckToken: String?,
        private val imageFile: File,
        private val callback: Callback
    ) : AsyncTask<Void, Void, String>() {

        /**
         * A non-null value means failure. It is also set on the paths that return a message string
         * rather than null.
         */
        private var exception: Exception? = null

        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Void?): String? {
            try {

                // The URL is set only in init, so getInstance must have run before uploadImage or
                // this branch always returns. A URL passes if it contains "http" anywhere. No
                // request is sent, and the fixed message is stored as the failure.
                if (removeBackgroundApiUrl == null || (!removeBackgroundApiUrl!!.contains("https") && !removeBackgroundApiUrl!!.contains("http"))) {
                   return "API IS NULL OR ISSUE WITH API".also { exception = Exception(it) }
                }
                // Both tokens are sent as header values, so each must be non-null before the
                // request is built.
                if (fcmToken != null && appCheckToken != null) {
                    // The part is labelled image/jpeg whatever the file holds, and asRequestBody
                    // streams the file as the request is written.
                    val mediaType: MediaType? = "image/jpeg".toMediaTypeOrNull()
                    val requestBody = imageFile.asRequestBody(mediaType)

                    val requestBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    requestBodyBuilder.addFormDataPart("sourceImage", imageFile.name, requestBody)

                    val requestBodyWithImage = requestBodyBuilder.build()

                    val requestBuilder = Request.Builder()
                        .url(removeBackgroundApiUrl!!)
                        .addHeader("accept", "application/json")
                        .addHeader("fcmtoken", fcmToken)
                        .addHeader("x-firebase-appcheck", appCheckToken)
                        .addHeader("Content-Type", "multipart/form-data")
                        .method("POST", requestBodyWithImage)

                    val request = requestBuilder.build()

                    // A new client is built for each upload. A connect or read timeout surfaces
                    // from execute as an IOException, which the outer catch records.
                    val client = OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build()

                    // Blocks this background thread until the response headers arrive, and throws
                    // an IOException on network failure.
                    val response: Response = client.newCall(request).execute()
                    val isSuccessful = response.isSuccessful
                    val statusCode = response.code

                    // Reading the body can itself throw an IOException. The finally closes the
                    // response on every path, including the successful return.
                    try {
                        if (isSuccessful) {

                            val responseBody = response.body
                            return if (responseBody != null) {
                                // The whole body is read into a string, but onPostExecute ignores
                                // the returned value.
                                responseBody.string()
                            } else {
                                exception = Exception("response.body is nulll $statusCode")
                                null
                            }
                        } else {
                            // isSuccessful covers codes 200 to 299, so a 403, for example, records
                            // "Request failed with code 403".
                            exception = Exception("Request failed with code $statusCode")
                            return null
                        }
                    } catch (e: IOException) {
                        exception = e
                        return null
                    } finally {
                        response.close()
                    }
                }else{
                    return "FCM OR APP CHECK IS NULL CHECK REMOTE CONFIG OR LOCAL CONFIG".also { exception = Exception(it) }
                }
            } catch (e: IOException) {
                exception = e
                return null
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: String?) {
            // This method is called on the main thread after the background operation is finished.
            // Only failures are reported: a successful upload's result arrives by push.
            if (exception != null) {
                callback.onFailure(exception!!)
            }
        }
    }

    interface Callback {
        fun onFailure(e: Exception)
    }

    init {
        OkHttpClient()
        val remoteValues = RemoteValues.getRemoteValues()
        // If remote values or their URL are missing at construction, the URL stays null and every
        // upload fails with the fixed message. A later change in remote values is never picked up,
        // because init runs only once.
        if (remoteValues != null && remoteValues.removeBGAPIUrl != null) {
            removeBackgroundApiUrl = remoteValues.removeBGAPIUrl
        }
    }

}
