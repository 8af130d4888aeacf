/*
 * Checked exception that carries a REST failure: the server's error body, status text, numeric
 * code and status message. Its constructors are package-private, so only code in this package
 * creates it. Local failures use code 500 with a null status.
 */
package zalmeno.rest;

public class RestException extends Exception
{
    private byte[] errorData;
    private String status;
    private int statusCode;
    private String statusMessage;

    /**
     * Used for non-OK server replies, which have no underlying cause.
     */
    RestException(String message, String statusMessage, byte[] errorData,String status,int statusCode) {

        super(message);
        this.errorData=errorData;
        this.status=status;
        this.statusCode=statusCode;
        this.statusMessage=statusMessage;
    }

    /**
     * Wraps a local I/O or setup failure as its cause.
     */
    RestException(String message, Throwable  cause, String statusMessage,byte[] errorData,String status,int statusCode) {
        super(message,cause);
        this.errorData=errorData;
        this.status=status;
        this.statusCode=statusCode;
        this.statusMessage=statusMessage;
    }

    public byte[] getErrorData(){
        return errorData;
    }

    public String getStatus(){
        return status;
    }

    public int getStatusCode(){
        return statusCode;
    }

    public String getStatusMessage(){
        return statusMessage;
    }
}
