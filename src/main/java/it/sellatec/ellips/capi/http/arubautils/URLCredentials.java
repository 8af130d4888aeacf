/*
 * Holds the pair that UrlClient joins as user:password, encodes as UTF-8 Base64 and sends as a
 * Basic Authorization header.
 */
package it.sellatec.ellips.capi.http.arubautils;

/**
 * User and password that UrlClient sends as HTTP Basic authentication.
 */
public class URLCredentials
{
    String user;
    String password;

    public URLCredentials(String user, String password)
    {
        this.user = user;
        this.password = password;
    }
}
