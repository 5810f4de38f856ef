package com.ixvonix.lib;

/**
 * The parser may be null; the exception then carries no location.
 */
public abstract class ApiResponseException extends JsonStreamException
{

    public ApiResponseException( JsonStreamParser httpResponse, String message )
    {
        super( message, httpResponse == null ? null : httpResponse.getCurrentLocation() );
    }

    /**
     * Returns the parent's message unchanged.
     */
    @Override
    public String getMessage()
    {
        return super.getMessage();
    }

    public ApiResponseException( JsonStreamParser httpResponse, String message, Throwable cause )
    {
        super( message, httpResponse == null ? null : httpResponse.getCurrentLocation(), cause );
    }

}
