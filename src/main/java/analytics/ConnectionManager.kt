/*
 * Builds and runs synchronous HTTP calls to the backend through one shared OkHttp client that
 * carries Datadog tracing and Firebase performance instrumentation. connect is the usual entry
 * point. It fills a header Bundle with content negotiation, auth token, time zone, language and
 * device headers, puts a configured server base URL in front of the relative path, and hands off
 * to execute. execute picks the request body from the data, files and params arguments, copies the
 * headers, runs the call and wraps the status code and body text in a Result. Network failures
 * come back as a failure holding PoorNetworkException rather than being thrown.
 */
package analytics

import android.os.Bundle
import app.api.model.ApiResponse
import app.date.DeviceUtils
import app.date.LanguageUtils
import app.date.Logger
import app.date.PhoneNumberUtils
import app.date.QueryParamReader
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.datadog.android.core.sampling.RateBasedSampler
import com.datadog.android.okhttp.DatadogEventListener
import com.datadog.android.okhttp.DatadogInterceptor
import com.datadog.android.okhttp.TraceContextInjection
import com.datadog.android.okhttp.trace.TracingInterceptor
import com.datadog.android.trace.TracingHeaderType
import fr.belsavel.belsavel.app.exceptions.PoorNetworkException
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class ConnectionManager(
    private val languageUtils: LanguageUtils,
    private val sessionStore: SessionStore,
    private val settingsStore: SettingsStore,
    private val deviceUtils: DeviceUtils
) {
    /**
     * Every value except GET gets a request body built in execute.
     */
    enum class HttpMethod { POST, GET, PUT, PATCH, DELETE }

    companion object {
        private const val TAG = "Rideshare"
        private const val TRACE_SAMPLING_RATIO = 5.0f
    }

    private var connectTimeout: Long
    private var readTimeout: Long

    /**
     * The client builder in the next init block reads these timeouts, and Kotlin runs init blocks
     * and property initializers in declaration order, so these assignments must stay above it.
     */
    init {
        connectTimeout = 60L
        readTimeout = 30L
    }

    private val client: OkHttpClient

    init {
        // The write timeout is fixed at 10 seconds here, while connect (60) and read (30) come
        // from the fields above, all in seconds.
        val builder = OkHttpClient.Builder()
            .writeTimeout(10, TimeUnit.SECONDS)
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)

        configureTracing(builder)

        client = builder.build()
    }

    /**
     * Registers Datadog tracing twice for the same host set. DatadogInterceptor is an application
     * interceptor that sees each logical call once, and TracingInterceptor is a network
     * interceptor that sees each network attempt. Both share one sampling rate, and with Sampled
     * injection trace headers are sent only on sampled requests.
     */
    private fun configureTracing(builder: OkHttpClient.Builder) {
        // Domaines de l'API dont les requêtes sont tracées
        val domains = mapOf(
            "api.rideshare.example" to setOf(TracingHeaderType.TRACECONTEXT),
            "api-preprod.rideshare.example" to setOf(TracingHeaderType.TRACECONTEXT),
        )

        builder.addInterceptor(
            DatadogInterceptor.Builder(domains)
                .setTraceSampler(RateBasedSampler(TRACE_SAMPLING_RATIO))
                .setTraceContextInjection(TraceContextInjection.Sampled)
                .build()
        )

        builder.addNetworkInterceptor(
            TracingInterceptor.Builder(domains)
                .setTraceSampler(RateBasedSampler(TRACE_SAMPLING_RATIO))
                .setTraceContextInjection(TraceContextInjection.Sampled)
                .build()
        )

        // The factory gives each call its own event listener, so per-call timing phases are
        // reported alongside the traces.
        builder.eventListenerFactory(DatadogEventListener.Factory())
    }

    @Suppress("UNUSED_VARIABLE")
    @Throws(IOException::class)
    private fun logRequest(
        method: String,
        url: String,
        requestHeaders: Headers,
        body: String?,
        statusCode: Int,
        responseHeaders: Headers,
        response: String,
        duration: Long
    ) { }

    /**
     * Expects an absolute URL, and for GET with params the caller must already end it with '?'. It
     * blocks the calling thread until the response body is fully read, so it must run off the main
     * thread. Any HTTP status, 4xx and 5xx included, yields a success result; only I/O exceptions
     * yield a failure.
     */
    fun execute(
        url: String,
        method: HttpMethod,
        headerBundle: Bundle?,
        paramsBundle: Bundle?,
        data: String?,
        files: Array<File>?
    ): Result<ApiResponse> {
        // The start time feeds the elapsed duration attached to timeout crash reports.
        val beginTime = System.currentTimeMillis()
        // For GET with parameters, connect has already ended the url with '?', so the query string
        // is appended directly.
        val urlStr = if (method == HttpMethod.GET && paramsBundle != null) url + QueryParamReader.toQueryString(paramsBundle) else url
        val request: Request
        lateinit var requestBody: RequestBody
        var logBody: String?

        val reqBuilder = Request.Builder()
            .url(urlStr)

        // The first matching branch wins: data plus files gives multipart, data alone gives JSON,
        // and exactly one file without data is sent as the raw body. Anything else, including two
        // or more files without data, sends paramsBundle form-encoded and the files are not sent.
        if (method != HttpMethod.GET) {
            if (data != null && files != null) {
                val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                builder.addFormDataPart("data", data)
                logBody = "data: $data"

                // Each file becomes its own part named by position, so two files go out as
                // picture0 and picture1, each with a media type chosen from its path.
                files.forEachIndexed { i, file ->
                    val mediaType = PhoneNumberUtils.getMediaType(file.absolutePath)
                    builder.addFormDataPart(
                        "picture$i", file.name,
                        file.asRequestBody(mediaType)
                    )
                    logBody += "\nfile: ${file.absolutePath}"
                }
                requestBody = builder.build()
            } else if (data != null) {
                val mediaType = "application/json; charset=utf-8".toMediaType()
                requestBody = data.toRequestBody(mediaType)
                logBody = data
            } else if (files != null && files.size == 1) {
                Logger.log(TAG, "ConnectionManager.connect send 1 file")
                val mediaType = PhoneNumberUtils.getMediaType(files[0].absolutePath)
                requestBody = files[0].asRequestBody(mediaType)
                logBody = "file: ${files[0].absolutePath}"
            } else {
                val mediaType = "application/x-www-form-urlencoded;charset=UTF-8".toMediaType()
                val requestStr = QueryParamReader.toQueryString(paramsBundle)
                requestBody = requestStr.toRequestBody(mediaType)
                logBody = requestStr
            }
        } else {
            logBody = null
        }

        // Every non-GET branch above assigns requestBody, which keeps the lateinit reads here from
        // failing. A new enum value or body branch must keep that pairing.
        when (method) {
            HttpMethod.GET -> reqBuilder.get()
            HttpMethod.POST -> reqBuilder.post(requestBody)
            HttpMethod.PUT -> reqBuilder.put(requestBody)
            HttpMethod.PATCH -> reqBuilder.patch(requestBody)
            HttpMethod.DELETE -> reqBuilder.delete(requestBody)
        }

        // Only String values in the Bundle become headers, because getString returns null for
        // other value types and those keys are skipped.
        headerBundle?.keySet()?.forEach { key ->
            headerBundle.getString(key)?.let { value ->
                reqBuilder.addHeader(key, value)
            }
        }

        request = reqBuilder.build()

        // SocketTimeoutException is an IOException subtype, so its handler must come before the
        // general IOException one, or timeouts would lose their crash report.
        try {
            // The call is wrapped so Firebase Performance measures it, and it is a blocking
            // execute rather than an enqueue.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            val responseCode: Int = response.code

            // A missing body is treated as empty text, and reading it consumes the stream.
            val responseString = response.body?.string() ?: ""
            val requestMethod = request.method
            val requestUrl = request.url.toString()
            val finalDuration = System.currentTimeMillis() - beginTime

            logRequest(
                requestMethod,
                requestUrl,
                request.headers,
                logBody,
                responseCode,
                response.headers,
                responseString,
                finalDuration,
            )

            return Result.success(ApiResponse(responseCode, responseString))
        } catch (e: SocketTimeoutException) {
            Logger.error(
                TAG,
                "ConnectionManager.connect() [" + request.method + "] " + request.url + " ",
                e
            )
            // The crash keys come from the original url argument reduced to its normalized path,
            // plus the elapsed milliseconds, and both are attached before the exception is
            // recorded.
            val path = URL(url).path
            path?.let { Firebase.crashlytics.setCustomKey("path", PhoneNumberUtils.normalizePath(it)) }
            val durationCheck = System.currentTimeMillis() - beginTime
            Firebase.crashlytics.setCustomKey("duration", durationCheck)
            Firebase.crashlytics.recordException(e)
            return Result.failure(PoorNetworkException())
        } catch (e: IOException) {
            // Other I/O errors, such as an unknown host or a refused connection, are only logged
            // and produce no crash report.
            Logger.error(
                TAG,
                "ConnectionManager.connect() [" + request.method + "] " + request.url + " ",
                e
            )
            return Result.failure(PoorNetworkException())
        }
    }

    /**
     * When a header Bundle is given, it is mutated and reused, and the putString calls below
     * overwrite any caller value under the same names. Content-Type follows data first, then a
     * single file (which also adds a Content-Disposition naming it), and falls back to form
     * encoding otherwise.
     */
    fun connect(
        url: String?,
        method: HttpMethod,
        paramsBundle: Bundle?,
        headerBundle: Bundle?,
        data: String?,
        files: Array<File>?,
        isToken: Boolean
    ): Result<ApiResponse> {
        val headerbundle: Bundle = headerBundle ?: Bundle()
        headerbundle.putString("Accept", "application/json;version=1.4.0")

        if (data != null) {
            headerbundle.putString("Content-Type", "application/json;charset=UTF-8")
        } else if (files != null && files.size == 1) {
            headerbundle.putString("Content-Type", PhoneNumberUtils.getMediaType(files[0].absolutePath).toString())
            headerbundle.putString(
                "Content-Disposition",
                "attachment; filename=" + files[0].name
            )
        } else {
            headerbundle.putString("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
        }

        // Authorization is added only when isToken is set and the store returns a token; otherwise
        // the request goes out without it.
        if (isToken) {
            val token = sessionStore.getToken()
            token?.let { headerbundle.putString("Authorization", "Token $it") }
        }

        headerbundle.putString("X-TimeZone", TimeZone.getDefault().id)
        headerbundle.putString("Accept-Language", languageUtils.getLanguage())
        headerbundle.putString("User-Agent", deviceUtils.getUserAgent())
        headerbundle.putString("Package", "com.example.rideshare.app")
        // The relative url is appended to the second entry of the configured server URL list.
        val urlStr = settingsStore.getServerUrls()[1] + url
        // For GET with params the '?' is added here, because execute appends the query string
        // directly after the URL with no separator.
        return if (method == HttpMethod.GET && paramsBundle != null) {
            this.execute(
                "$urlStr?",
                method,
                headerbundle,
                paramsBundle,
                data,
                files
            )
        } else {
            this.execute(
                urlStr,
                method,
                headerbundle,
                paramsBundle,
                data,
                files
            )
        }
    }
}
