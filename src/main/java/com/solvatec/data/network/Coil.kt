/*
 * Builds a Coil image loader with disk and memory caching on, whose network calls go through an
 * OkHttp client carrying the given header interceptor. The call factory wraps each outgoing
 * request in a CallAdapter together with that client. A private helper rebuilds an OkHttp response
 * by copying every field except the body, which the passed block may swap or drop.
 */
package com.solvatec.data.network

import android.content.Context
import coil.ImageLoader
import coil.request.CachePolicy
import com.solvatec.core.network.common.HeaderInterceptor
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody

fun createCoilImageLoader(application: Context, headerInterceptor: HeaderInterceptor): ImageLoader {
    // A single client is built per loader and shared by every call the factory creates.
    val httpClient = OkHttpClient.Builder()
        .addInterceptor(headerInterceptor)
        .build()

    return ImageLoader(application)
        .newBuilder()
        .diskCachePolicy(CachePolicy.ENABLED)
        .memoryCachePolicy(CachePolicy.ENABLED)
        .callFactory {
            Call.Factory {
                CallAdapter(
                    httpClient = httpClient,
                    request = it
                )
            }
        }
        .build()
}

private fun Response.transformBody(block: (ResponseBody?) -> ResponseBody?): Response {
    return Response.Builder()
        .request(request)
        .protocol(protocol)
        .code(code)
        .message(message)
        .handshake(handshake)
        .headers(headers)
        .body(block(body))
        .networkResponse(networkResponse)
        .cacheResponse(cacheResponse)
        .priorResponse(priorResponse)
        .sentRequestAtMillis(sentRequestAtMillis)
        .receivedResponseAtMillis(receivedResponseAtMillis)
        .build()
}
