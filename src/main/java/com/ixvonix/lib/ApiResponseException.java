/*
 * Abstract JSON processing exception whose constructors take an optional parser and record its
 * current location. A null parser gives no location. getMessage returns the superclass message
 * unchanged.
 */
package com.ixvonix.lib;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;

public abstract class ApiResponseException extends JsonProcessingException
{

    public ApiResponseException( JsonParser httpResponse, String message )
    {
        super( message, httpResponse == null ? null : httpResponse.getCurrentLocation() );
    }

    @Override
    public String getMessage()
    {
        return super.getMessage();
    }

    public ApiResponseException( JsonParser httpResponse, String message, Throwable cause )
    {
        super( message, httpResponse == null ? null : httpResponse.getCurrentLocation(), cause );
    }

}
