package stg.network.http.standard

import stg.network.http.HttpBodyEndpoint
import stg.network.http.HttpEndpoint
import stg.network.http.HttpFormEndpoint

/**
 * Each variant pins the failure type to HttpStandardFailure; `out` also admits its subtypes.
 */
public interface HttpStandardEndpoint<Response : Any> : HttpEndpoint<Response, out HttpStandardFailure>

public interface HttpStandardBodyEndpoint<Request : Any, Response : Any> : HttpBodyEndpoint<Request, Response, out HttpStandardFailure>

public interface HttpStandardFormEndpoint<Request : Any, Response : Any> : HttpFormEndpoint<Request, Response, out HttpStandardFailure>
