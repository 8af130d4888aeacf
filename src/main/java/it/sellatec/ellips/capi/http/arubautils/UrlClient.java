/*
 * Performs one HTTP or HTTPS exchange over HttpURLConnection: encoded parameters become the query,
 * and the method, credentials and body come from the RequestData. A 2xx body is streamed into the
 * caller's OutputStream, and a failed reply's error body is kept. Every outcome, an IOException
 * included, comes back as a UrlReturn rather than a thrown exception.
 */
package it.sellatec.ellips.capi.http.arubautils;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Base64;
import java.util.Locale;
import java.util.StringJoiner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP(S) transport over HttpURLConnection: sends a RequestData and reports in a UrlReturn.
 */
public class UrlClient
{
    private static final Logger logger = LoggerFactory.getLogger(UrlClient.class);

    public UrlReturn downloadUrl(String url, RequestData data, URLCredentials cred)
    {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        UrlReturn ret = downloadHttpUrl(url, data, cred, os, null);
        // Only this variant fills data; it is empty unless bytes reached the buffer before a
        // failure.
        ret.data = os.toByteArray();
        return ret;
    }

    public UrlReturn downloadHttpUrl(String url, RequestData data, URLCredentials cred, OutputStream os, SSLSocketFactory factory)
    {
        UrlReturn ret = new UrlReturn();
        try
        {
            // The "?" prefix appears only once a parameter is added; with none, the empty value ""
            // leaves the URL unchanged.
            StringJoiner query = new StringJoiner("&", "?", "").setEmptyValue("");
            if (data != null && data.param != null)
            {
                // URLEncoder uses form encoding, so a space becomes "+", as in b=x+y.
                data.param.forEach((k, v) -> query.add(URLEncoder.encode(k, UTF_8) + "="
                        + URLEncoder.encode(v, UTF_8)));
            }
            HttpURLConnection con = (HttpURLConnection) new URL(url + query).openConnection();
            if (factory != null && con instanceof HttpsURLConnection)
            {
                ((HttpsURLConnection) con).setSSLSocketFactory(factory);
            }
            // No RequestData means GET, and a RequestData without a method means POST; Locale.ROOT
            // keeps the uppercasing independent of the default locale.
            con.setRequestMethod(data == null ? "GET" : data.method != null ? data.method.toUpperCase(Locale.ROOT) : "POST");
            if (cred != null)
            {
                String auth = cred.user + ":" + cred.password;
                con.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes(UTF_8)));
            }
            InputStream body = data == null ? null : data.postStream != null ? data.postStream
                    : data.postdata != null ? new ByteArrayInputStream(data.postdata) : null;
            if (body != null)
            {
                String type = data.contentType != null ? data.contentType : "JSON".equals(data.type) ? "application/json" : data.type;
                if (type != null)
                {
                    con.setRequestProperty("Content-Type", type);
                }
                con.setDoOutput(true);
                try (OutputStream out = con.getOutputStream())
                {
                    body.transferTo(out);
                }
            }
            ret.status_code = con.getResponseCode();
            ret.statusMessage = con.getResponseMessage();
            // Integer division groups codes by hundreds: 204/100 is 2, giving OK, while 404/100 is
            // 4, giving KO.
            ret.status = ret.status_code / 100 == 2 ? "OK" : "KO";
            if (ret.status.equals("OK"))
            {
                try (InputStream in = con.getInputStream())
                {
                    in.transferTo(os);
                }
            }
            else
            {
                // For an error status the error stream is read instead of the input stream; it may
                // be null when the reply has no body.
                try (InputStream in = con.getErrorStream())
                {
                    ret.errordata = in == null ? null : in.readAllBytes();
                }
            }
        }
        catch (IOException ex)
        {
            logger.error(ex.getMessage(), ex);
            // Connection, TLS and stream failures all report code 500, so that code does not prove
            // the server answered.
            ret.status = "KO";
            ret.status_code = 500;
            ret.statusMessage = ex.getMessage();
        }
        return ret;
    }
}
