package com.solvatec.data.network

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The image loader's call for one request, run by the shared client that adds the app's headers.
 */
internal class CallAdapter(
    httpClient: OkHttpClient,
    request: Request,
) : Call by httpClient.newCall(request)
