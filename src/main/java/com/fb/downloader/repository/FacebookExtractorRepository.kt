/*
 * Extracts downloadable MP4 links from a Facebook video page. parseHtml resolves redirects,
 * fetches the page HTML and then scans it concurrently for an SD link in the og:video meta tag and
 * an HD link in the playable_url_quality_hd field. The stored user cookie is sent only to HTTPS
 * Facebook hosts. Each link found is sized with its own request, and a link whose size comes back
 * blank is dropped. Failures caught here come back as a DomainResponse holding an empty list and
 * an error object instead of being thrown.
 */
package com.fb.downloader.repository

import com.fb.downloader.f.NoVideoError
import com.fb.downloader.f.ParseError
import com.fb.downloader.f.VideoInfo
import com.fb.downloader.util.AppLogger
import com.fb.downloader.util.CommonUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.text.DecimalFormat
import java.util.regex.Pattern
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

object FacebookExtractorRepository {
    private const val USER_AGENT =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36"

    // Opens the link so that redirects are followed and returns the final URL ("null" if it could not be opened)
    private fun followRedirect(url: String): String {
        val link = try {
            URL(url)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            null
        }
        val connection = try {
            link?.openConnection() as? HttpURLConnection
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        if (connection != null) {
            // Reading responseCode sends the request, so the connection follows any redirects
            // before its url is read below.
            try {
                connection.responseCode
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // If the URL was malformed or could not be opened, connection is null and this yields the
        // literal text "null", which parseHtml then fails to open as a URL.
        val realUrl = connection?.url.toString()
        connection?.disconnect()
        return realUrl
    }

    private suspend fun getVideoHD(html: String): VideoInfo {
        val video = VideoInfo()
        return withContext(Dispatchers.IO) {
            // Only the first match is used; the lazy group stops at the next quote, so the value
            // must not contain an unescaped quote.
            val pattern = Pattern.compile("\"playable_url_quality_hd\":\"(.+?)\"")
            val matcher = pattern.matcher(html)
            if (matcher.find()) {
                val hdVersion = URLDecoder.decode(
                    html.substring(matcher.start(), matcher.end())
                        .replace("\"playable_url_quality_hd\":", "").replace("\"", "")
                        .replace("\\", ""), "UTF-8"
                )
                video.url = hdVersion
                video.size = measureFileSize(hdVersion)
            }
            return@withContext video
        }
    }

    private suspend fun getVideoSD(html: String): VideoInfo {
        val video = VideoInfo()
        return withContext(Dispatchers.IO) {
            val tempPattern = Pattern.compile("<meta property=\"og:video\"(.+?)\" />")
            val matcher = tempPattern.matcher(html)
            if (matcher.find()) {
                // The tag is cut out first so that the content attribute is searched only inside
                // the og:video tag.
                val tmp = html.substring(matcher.start(), matcher.end())
                val pattern = Pattern.compile("content=\"(.+?)\"")
                val m = pattern.matcher(tmp)
                if (m.find()) {
                    // HTML-escaped ampersands in the query string are turned back into real ones
                    // so the link can be requested.
                    val sdVersion = tmp.substring(m.start(), m.end()).replace("content=", "")
                        .replace("\"", "").replace("&amp;", "&")
                    video.url = sdVersion
                    video.size = measureFileSize(sdVersion)
                }
            }
            return@withContext video
        }
    }


    private fun measureFileSize(link: String): String {
        return try {
            val format = DecimalFormat("0.00")
            val url = URL(link)
            // A plain http link makes this cast throw, which the catch turns into an empty size.
            val conn = url.openConnection() as HttpsURLConnection
            conn.connect()
            // contentLength is -1 when the server sends no length, and the bytes > 0 check then
            // forces both sizes to zero.
            val bytes = conn.contentLength.toLong()
            conn.disconnect()
            val fileSize = bytes * 1.0f
            val fileSizeInMB: Float
            val fileSizeInKB: Float
            if (bytes > 0) {
                fileSizeInMB = fileSize / (1024 * 1024)
                fileSizeInKB = fileSize / (1024)
            } else {
                fileSizeInMB = 0.0f
                fileSizeInKB = 0.0f
            }
            AppLogger.logInfo("fileSizeInMB $fileSizeInMB x $bytes")
            // Sizes of 10 KB or less give "", which parseHtml treats as no usable video. Example:
            // 20480 bytes gives 20 KB and about 0.02 MB, so "20.00 KB"; 5242880 bytes gives "5.00
            // MB".
            if (fileSizeInKB > 10) {
                return if (fileSizeInMB > 1) {
                    "${format.format(fileSizeInMB)} MB"
                } else "${format.format(fileSizeInKB)} KB"
            }
            ""
        } catch (e: Exception) {
            ""
        }
    }

    private fun isFacebookHost(url: URL): Boolean {
        val host = url.host ?: return false
        return url.protocol.equals("https", ignoreCase = true) &&
            (host.equals("facebook.com", ignoreCase = true) || host.endsWith(".facebook.com", ignoreCase = true))
    }

    suspend fun getVideoSizeSuspend(url: String): String {
        return withContext(Dispatchers.IO) {
            measureFileSize(url)
        }
    }

    suspend fun parseHtml(url: String): DomainResponse = coroutineScope {
        AppLogger.logDebug("Url $url")
        // Mobile links are rewritten to the desktop host, whose page carries the og:video tag and
        // JSON fields searched below.
        val realUrl: String = followRedirect(url).replace("m.facebook.com", "facebook.com")
        AppLogger.logDebug(
            "realUrl $realUrl"
        )

        val videoList = ArrayList<VideoInfo>()
        try {
            val facebookUrl = URL(realUrl)
            val httpConn = facebookUrl.openConnection() as HttpURLConnection
            val facebookUserId = CommonUtils.getFacebookUserId()

            if (facebookUserId != null && isFacebookHost(facebookUrl)) {
                httpConn.setRequestProperty("Cookie", facebookUserId)
            }
            httpConn.setRequestProperty(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.116 Safari/537.36"
            )
            httpConn.setRequestProperty(
                "Accept",
                "accept: text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9"
            )
            val html = StringBuilder()
            var bufferedReader: BufferedReader? = null
            try {
                // readLine drops line terminators, so the joined HTML has no line breaks. This
                // does not matter to the regexes, since none of them spans lines.
                bufferedReader = BufferedReader(InputStreamReader(httpConn.inputStream))
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    html.append(line)
                }
                bufferedReader.close()
                httpConn.disconnect()
            } catch (e: Exception) {
                bufferedReader?.close()
                httpConn.disconnect()
                return@coroutineScope DomainResponse(ArrayList(), ParseError("Could not parse the url!"))
            }
            val htmlString = html.toString()

            // This marker means the page served a login form instead of the video, which is
            // reported with the resolved URL.
            if (htmlString.contains("login_form_login_button")) {
                return@coroutineScope DomainResponse(ArrayList(), NoVideoError("You must log in to continue.", realUrl))
            }

            val sdInfo = async { getVideoSD(htmlString) }
            val hdInfo = async { getVideoHD(htmlString) }
            // awaitAll keeps argument order, so index 0 is always the SD result and index 1 the HD
            // result.
            val links = awaitAll(sdInfo, hdInfo)
            val sdLink = links[0]
            val hdLink = links[1]
            sdLink.duration = 0
            // A blank SD URL skips all adding and returns an empty list with no error.
            if (!sdLink.url.isBlank()) {
                // An SD link without .mp4 ends the parse with an error even if an HD link was
                // found.
                if (!sdLink.url.contains(".mp4")) {
                    return@coroutineScope DomainResponse(ArrayList(), NoVideoError("Could not find mp4 video!", realUrl))
                }

                if (!sdLink.size.isBlank()) {
                    sdLink.filename = "videosd"
                    sdLink.setQuality("sd")
                    sdLink.ext = "mp4"
                    videoList.add(sdLink)
                    AppLogger.logInfo("SD link ${sdLink.url}")

                    // The HD link is only offered alongside a usable SD link
                    if (!hdLink.url.isBlank() && hdLink.url.contains(".mp4") && !hdLink.size.isBlank()) {
                        hdLink.filename = "videohd"
                        // The HD entry copies author, extension, duration and image from the SD
                        // entry, since only the URL and size were filled in by getVideoHD.
                        hdLink.author = sdLink.author
                        hdLink.ext = sdLink.ext
                        hdLink.duration = sdLink.duration
                        hdLink.setQuality("hd")
                        hdLink.image = sdLink.image
                        AppLogger.logInfo("HD link ${hdLink.url}")
                        videoList.add(hdLink)
                    }
                }
            }
            DomainResponse(videoList, null)
        } catch (e: Exception) {
            e.printStackTrace()
            // Failures such as an unreadable resolved URL or a failed connection open land here
            // instead of propagating.
            DomainResponse(ArrayList(), ParseError("Could not parse this url. Please try again later"))
        }
    }

    suspend fun parseHtmlSuspend(url: String): DomainResponse {
        return withContext(Dispatchers.IO) {
            // The elapsed time covers the redirect, the page fetch and both size requests, and it
            // is logged in seconds.
            val start = System.currentTimeMillis()
            val response = parseHtml(url)
            AppLogger.logDebug("Time elapsed ${(System.currentTimeMillis() - start) / 1000.0}")
            response
        }
    }
}
