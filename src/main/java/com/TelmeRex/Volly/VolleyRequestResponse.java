/*
 * Plain holder pairing the caller's type number with the delivered body text.
 */
package com.TelmeRex.Volly;

/**
 * The answer of a request: the type number the request was sent with, and the response body.
 */
public class VolleyRequestResponse {
    public int type;
    public String output;
}
