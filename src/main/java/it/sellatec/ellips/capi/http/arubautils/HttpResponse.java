/*
 * Result filled by HttpClient.send: status is "OK" for a 2xx reply and "KO" otherwise or on an I/O
 * failure; message is the HTTP reason phrase or the exception message.
 */
package it.sellatec.ellips.capi.http.arubautils;

/**
 * The outcome of an HttpClient call: status, message, and response or error data.
 */
public class HttpResponse
{
    private String status;
    private String message;
    /**
     * Set only when status is "OK".
     */
    private byte[] responseData;
    /**
     * Set only when status is "KO"; null when no error body came back.
     */
    private byte[] errorData;

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public byte[] getResponseData()
    {
        return responseData;
    }

    public void setResponseData(byte[] responseData)
    {
        this.responseData = responseData;
    }

    public byte[] getErrorData()
    {
        return errorData;
    }

    public void setErrorData(byte[] errorData)
    {
        this.errorData = errorData;
    }
}
