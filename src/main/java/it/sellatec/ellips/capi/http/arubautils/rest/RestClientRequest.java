/*
 * Request type that ties RestClient's generics; adds nothing to HttpRequest.
 */
package it.sellatec.ellips.capi.http.arubautils.rest;

import it.sellatec.ellips.capi.http.arubautils.HttpRequest;

public class RestClientRequest extends HttpRequest
{
    
}
