/* Stand-in for fetch2 (not served): why a download failed. */
package com.tonyodev.fetch2;

public enum Error {
    UNKNOWN(-1), NONE(0), HTTP_NOT_FOUND(2), WRITE_PERMISSION_DENIED(3), CONNECTION_TIMED_OUT(5),
    REQUEST_NOT_SUCCESSFUL(14), UNKNOWN_IO_ERROR(15);

    public final int code;

    Error(int code) {
        this.code = code;
    }
}
