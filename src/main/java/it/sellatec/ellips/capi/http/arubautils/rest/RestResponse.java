/*
 * Response type produced by RestClient; it adds nothing to HttpResponse.
 */
package it.sellatec.ellips.capi.http.arubautils.rest;

import it.sellatec.ellips.capi.http.arubautils.HttpResponse;

public class RestResponse extends HttpResponse
{

}
