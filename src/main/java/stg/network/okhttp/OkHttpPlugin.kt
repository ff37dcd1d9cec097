/*
 * Hook that lets a plugin change the OkHttp client builder.
 */
package stg.network.okhttp

import okhttp3.OkHttpClient

public interface OkHttpPlugin {

    public fun OkHttpClient.Builder.configure()
}
