/*
 * serve sends every request either to serveFile, for the two folder prefixes, or to serveXApi, for
 * the xAPI resources. It then adds the same CORS headers to whatever response came back. serveXApi
 * reads any PUT or POST body before choosing an answer. It writes statements and states into the
 * application's statement and state caches and reads states back from there. The folders are fixed
 * at construction; either may be null, and then its prefix answers 404.
 */
package com.obvotec.agylia.agylia.tincan

import android.content.Context
import android.util.Log
import com.obvotec.agylia.agylia.AgyliaApplication
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import fi.iki.elonen.NanoHTTPD
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream

/**
 * The in-app web server the course player talks to: /content/ serves the downloaded item from
 * contentFolder, /bridge/ the SCORM bridge from bridgeFolder, and /tincan/ is the xAPI endpoint
 * whose statements and states go to the app's caches. Every answer allows any origin, so courses
 * played online can reach /tincan/ too.
 */
class AppWebServer(context: Context, hostname: String, port: Int, private val contentFolder: File?, private val bridgeFolder: File?) : NanoHTTPD(hostname, port) {

    /**
     * The cast needs the context's application to be an AgyliaApplication, or construction throws
     * ClassCastException.
     */
    private val application = context.applicationContext as AgyliaApplication

    override fun serve(session: IHTTPSession): Response {
        val uri = session.uri
        val response = when {
            // A CORS preflight gets an empty 200 before any path check, so it succeeds for every
            // path.
            session.method == Method.OPTIONS -> newFixedLengthResponse(Response.Status.OK, MIME_PLAINTEXT, "")
            uri.startsWith("/tincan/") -> serveXApi(session, uri.removePrefix("/tincan/"))
            uri.startsWith("/content/") -> serveFile(contentFolder, uri.removePrefix("/content/"))
            uri.startsWith("/bridge/") -> serveFile(bridgeFolder, uri.removePrefix("/bridge/"))
            else -> notFound()
        }
        // The headers are added after dispatch, so 404 and 400 answers carry them too.
        response.addHeader("Access-Control-Allow-Origin", "*")
        response.addHeader("Access-Control-Allow-Methods", "GET, PUT, POST, OPTIONS")
        response.addHeader("Access-Control-Allow-Headers", "Content-Type, Authorization, X-Experience-API-Version")
        return response
    }

    private fun serveFile(folder: File?, path: String): Response {
        if (folder == null) {
            return notFound()
        }
        // A path such as "../x" resolves outside folder and fails the canonical prefix check. The
        // added separator stops a sibling folder like "content2" from matching "content".
        val file = File(folder, path)
        // Only files inside the folder are served.
        if (!file.isFile || !file.canonicalPath.startsWith(folder.canonicalPath + File.separator)) {
            return notFound()
        }
        // The MIME type is looked up from the file name's extension.
        return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(file.name), FileInputStream(file), file.length())
    }

    private fun serveXApi(session: IHTTPSession, resource: String): Response {
        val method = session.method
        // Read first, so no unread body is left on the connection whatever is answered.
        val body = if (method == Method.PUT || method == Method.POST) readBody(session) else ""
        // As xAPI defines it, a PUT of statements answers 204 with no body, and a POST answers the
        // array of statement ids.
        if (resource == "statements" && (method == Method.PUT || method == Method.POST)) {
            application.statementCacheService.CacheStatementsJson(body)
            if (method == Method.PUT) {
                return newFixedLengthResponse(Response.Status.NO_CONTENT, MIME_PLAINTEXT, "")
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json", statementIds(body))
        }
        if (resource == "activities/state") {
            val activityId = parameter(session, "activityId")
            val stateId = parameter(session, "stateId")
            // A missing registration becomes "", so the cache is always keyed by three strings.
            val registration = parameter(session, "registration") ?: ""
            if (activityId == null || stateId == null) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "activityId and stateId are required")
            }
            if (method == Method.GET) {
                // An unknown state answers 404.
                val state = application.stateCacheService.GetCachedState(activityId, stateId, registration)
                        ?: return notFound()
                return newFixedLengthResponse(Response.Status.OK, state.stateMimeType ?: MIME_PLAINTEXT, state.stateBody ?: "")
            }
            if (method == Method.PUT || method == Method.POST) {
                // NanoHTTPD stores header names in lower case, hence "content-type". Without the
                // header, the state is kept as application/octet-stream.
                val mimeType = session.headers["content-type"] ?: "application/octet-stream"
                application.stateCacheService.SetCachedState(activityId, stateId, registration, mimeType, body)
                return newFixedLengthResponse(Response.Status.NO_CONTENT, MIME_PLAINTEXT, "")
            }
        }
        // Everything else falls through to a logged 404, for example a DELETE of a state, a GET of
        // statements or any other resource.
        Log.w(TAG, "serveXApi: " + method + " " + resource + " not served")
        return notFound()
    }

    private fun parameter(session: IHTTPSession, name: String): String? {
        // Only the first value of a repeated query parameter is used.
        return session.parameters[name]?.firstOrNull()
    }

    private fun readBody(session: IHTTPSession): String {
        // With no content-length, or one that is not a number, nothing is read and the body is "".
        // readFully blocks until exactly that many bytes arrive.
        val length = session.headers["content-length"]?.toIntOrNull() ?: 0
        val bytes = ByteArray(length)
        DataInputStream(session.inputStream).readFully(bytes)
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * The ids of the posted statements (one statement or an array), as the JSON array xAPI answers.
     */
    private fun statementIds(body: String): String {
        // For example, [{"id":"a"},{"verb":{}}] and {"id":"a"} both give ["a"]: statements without
        // an id are skipped.
        val element = JsonParser().parse(body)
        val statements = if (element.isJsonArray) element.asJsonArray.toList() else listOf(element)
        val ids = JsonArray()
        for (statement in statements) {
            if (statement.isJsonObject && statement.asJsonObject.has("id")) {
                ids.add(statement.asJsonObject["id"])
            }
        }
        return ids.toString()
    }

    private fun notFound(): Response {
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
    }

    companion object {
        private const val TAG = "AppWebServer"
    }
}
