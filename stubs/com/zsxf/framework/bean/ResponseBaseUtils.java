/* Stand-in for the maker's framework: unwraps a server answer. */
package com.zsxf.framework.bean;

public class ResponseBaseUtils {

    /** The answer's JSON, "" for none. */
    public static String getRealResponse(String response) {
        return response == null ? "" : response.trim();
    }
}
