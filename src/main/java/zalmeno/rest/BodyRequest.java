/*
 * Builds a POST request in fluent style: the body, as a stream, bytes or a JSON-serialised object,
 * goes with a content type, and credentials are set through auth. Each setter stores into
 * RestRequest's protected fields and returns this, so calls chain up to asObject, which sends.
 */
package zalmeno.rest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.sellatec.ellips.capi.http.arubautils.URLCredentials;
import it.sellatec.ellips.capi.http.arubautils.UrlClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.slf4j.Logger;

public class BodyRequest extends RestRequest
{
    public BodyRequest(UrlClient client,String url, Logger logger)
    {
        super(client,url,"POST",logger);
    }
    /**
     * Handles only "application/json": Jackson writes the object with null fields left out. Any
     * other or null content type, or a serialisation failure, returns null instead of this, so
     * callers must check before chaining.
     */
    public BodyRequest body(Object obj,String contentType)
    {
        if (contentType != null && contentType.equals("application/json")) {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            byte[] request_byte=null;
            try {
                request_byte = mapper.writeValueAsBytes(obj);
            }
            catch(JsonProcessingException e) {
                logger.error("Could not transofrm to Json : "+e.getMessage(),e);
                return null;
            }

            return body(request_byte,contentType);
        }
        return null;
    }
    public  BodyRequest body(InputStream is,String contentType) {
        this.contentType=contentType;
        this.body_content=is;
        return this;
    }
    /**
     * Wraps the bytes in a stream so the transport reads them like any other body.
     */
    public  BodyRequest body(byte[] content,String contentType) {
        this.contentType=contentType;
        this.body_content = new ByteArrayInputStream(content);
        return this;
    }
    /**
     * With no content type given, a fixed default string is used, the same one as the byte
     * overload.
     */
    public BodyRequest body(InputStream is) {
        return body(is,"octect/stream");
    }
    public BodyRequest body(byte[] content) {
        return body(content,"octect/stream");
    }
    public BodyRequest auth(URLCredentials cred){
        this.cred=cred;
        return this;
    }

}
