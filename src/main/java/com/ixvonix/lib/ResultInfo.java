/*
 * Plain mutable holder. code starts at -1 and both strings start null.
 */
package com.ixvonix.lib;

public class ResultInfo {

    public int code = -1;
    public String message = null;
    public String extra = null;

}
