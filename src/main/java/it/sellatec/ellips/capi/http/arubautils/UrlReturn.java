/*
 * Filled only by UrlClient, which writes the package-private fields; callers read them through the
 * getters.
 */
package it.sellatec.ellips.capi.http.arubautils;

/**
 * Outcome of a UrlClient call: "OK" or "KO", the HTTP code and message, and the reply's body.
 */
public class UrlReturn
{
    String status;
    /**
     * Also 500 after an IOException, when no reply arrived.
     */
    int status_code;
    String statusMessage;
    /**
     * Only downloadUrl sets this.
     */
    byte[] data;
    byte[] errordata;

    public String getStatus()
    {
        return status;
    }

    public int getStatus_code()
    {
        return status_code;
    }

    public String getStatusMessage()
    {
        return statusMessage;
    }

    public byte[] getData()
    {
        return data;
    }

    public byte[] getErrordata()
    {
        return errordata;
    }
}
