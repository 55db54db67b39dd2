/*
 * Builds a Volley string request, turns off its cache and puts it on the app-wide queue, all
 * inside the constructor, so creating the object is what sends it. One Answer object is both the
 * success listener and the error listener. Both paths close the optional progress dialog and end
 * in the listener's callback, carrying the type number the caller chose. Form requests supply
 * their parameters through getParams. JSON requests override the body, the content type and the
 * headers instead.
 */
package com.TelmeRex.Volly;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.TelmeRex.R;
import com.TelmeRex.Util.AppController;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.MyCustomProgressDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A request to the event server (or, in its 8-argument form, to Agora's cloud-recording REST
 * API). Creating it sends it; the body comes back to the listener's getVolleyRequestResponse on
 * the main thread together with the type number it was sent with. When the request fails, the
 * listener gets the server's error body, or a body whose "success" is "false".
 */
public class VolleyRequest {

    /** Request methods, as Volley numbers them. */
    public interface Method {
        int POST = Request.Method.POST;
    }

    /** Sends form parameters; showProgress shows a progress dialog until the answer. */
    public VolleyRequest(Context context, int method, String url, Map<String, String> params, int type,
                         boolean showProgress, VolleyInterface listener) {
        Answer answer = new Answer(context, type, showProgress, listener);
        enqueue(new StringRequest(method, url, answer, answer) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's own map on each call Volley makes while it builds the form
                // body.
                return params;
            }
        });
    }

    /** Sends a JSON body with the Agora REST authorisation when agoraAuth is true. */
    public VolleyRequest(Context context, int method, String url, JSONObject body, int type,
                         boolean showProgress, VolleyInterface listener, boolean agoraAuth) {
        // Read once, when the request is built, whether or not agoraAuth is set.
        String credentials = context.getString(R.string.agora_rest_credentials);
        Answer answer = new Answer(context, type, showProgress, listener);
        enqueue(new StringRequest(method, url, answer, answer) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // The JSON text is encoded as UTF-8, which matches the charset declared in
                // getBodyContentType.
                return body.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Copies the default headers into a new map, so the added Authorization entry is
                // not written into the map the superclass returned.
                Map<String, String> headers = new HashMap<>(super.getHeaders());
                if (agoraAuth) {
                    // Basic scheme: the credentials string is Base64-encoded with NO_WRAP, because
                    // a wrapped value would put a line break inside the header.
                    headers.put("Authorization", "Basic " + Base64.encodeToString(
                            credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
                }
                return headers;
            }
        });
    }

    private static void enqueue(StringRequest request) {
        // With caching off, every request goes to the network and a stored answer is never
        // delivered in its place.
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }

    /** Hands the body, or the error's, to the listener and closes the progress dialog. */
    private static final class Answer implements Response.Listener<String>, Response.ErrorListener {
        private final int type;
        private final VolleyInterface listener;
        private final MyCustomProgressDialog progressDialog;

        Answer(Context context, int type, boolean showProgress, VolleyInterface listener) {
            this.type = type;
            this.listener = listener;
            // A dialog is created only when showProgress is true and the context is an Activity;
            // otherwise the field stays null.
            progressDialog = showProgress && context instanceof Activity
                    ? GlobalData.getProgressDialog((Activity) context) : null;
        }

        @Override
        public void onResponse(String body) {
            // Closed before the listener runs, both on success and, through onErrorResponse, on
            // failure.
            GlobalData.dismissDialog(progressDialog);
            VolleyRequestResponse response = new VolleyRequestResponse();
            response.type = type;
            response.output = body;
            listener.getVolleyRequestResponse(response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A non-empty error body from the server is passed on exactly like a success body, so
            // listeners must read the content to tell failure from success.
            if (error.networkResponse != null && error.networkResponse.data != null
                    && error.networkResponse.data.length > 0) {
                onResponse(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                return;
            }
            try {
                // With no body to pass on, for example when no response arrived at all, the
                // listener gets {"success":"false","message":...}. The message is the error's own,
                // or "Request failed" when it has none.
                onResponse(new JSONObject().put("success", "false")
                        .put("message", error.getMessage() != null ? error.getMessage() : "Request failed").toString());
            } catch (JSONException e) {
                // put throws only for a null key or a non-finite number, and neither occurs here,
                // so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
        }
    }
}
