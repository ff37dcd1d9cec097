/*
 * Narrows the generic endpoint interfaces for plain, body-carrying and form-carrying requests, so
 * callers only name request and response types.
 */
package stg.network.http.standard

import stg.network.http.HttpBodyEndpoint
import stg.network.http.HttpEndpoint
import stg.network.http.HttpFormEndpoint

/**
 * Each variant pins the failure type to HttpStandardFailure.
 */
public interface HttpStandardEndpoint<Response : Any> : HttpEndpoint<Response, HttpStandardFailure>

public interface HttpStandardBodyEndpoint<Request : Any, Response : Any> : HttpBodyEndpoint<Request, Response, HttpStandardFailure>

public interface HttpStandardFormEndpoint<Request : Any, Response : Any> : HttpFormEndpoint<Request, Response, HttpStandardFailure>
