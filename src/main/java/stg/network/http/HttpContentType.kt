/*
 * Wraps Ktor content types behind a private constructor, so callers can pick only the prebuilt
 * application and text values grouped in the nested objects.
 */
package stg.network.http

import io.ktor.http.ContentType

public class HttpContentType private constructor(public val ktorContentType: io.ktor.http.ContentType) {

    public object Application {

        public val Any: HttpContentType = HttpContentType(io.ktor.http.ContentType.Application.Any)

        public val json: HttpContentType = HttpContentType(io.ktor.http.ContentType.Application.Json)
    }

    public object Text {

        public val Any: HttpContentType = HttpContentType(io.ktor.http.ContentType.Text.Any)
    }
}
