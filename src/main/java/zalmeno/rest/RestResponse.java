/*
 * Holds a cached response stream in a package-visible field, null by default.
 */
package zalmeno.rest;

import it.sellatec.ellips.capi.http.util.CacheOutputStream;

public class RestResponse {

    CacheOutputStream response=null;

}
