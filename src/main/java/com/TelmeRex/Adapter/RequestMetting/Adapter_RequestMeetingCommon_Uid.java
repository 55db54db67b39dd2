/*
 * Answers a meeting request with a POST and reports the result. handleRequestClick checks
 * connectivity, picks the status from the clicked view's id and posts the parameters.
 * getVolleyRequestResponse runs with the server's reply because this object is passed as the
 * request's listener, and it shows the reply's message. One instance serves every row, sharing the
 * activity and a SessionManager that supplies the event id.
 */
package com.TelmeRex.Adapter.RequestMetting;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.TelmeRex.R;
import com.TelmeRex.Util.GlobalData;
import com.TelmeRex.Util.MyUrls;
import com.TelmeRex.Util.Param;
import com.TelmeRex.Util.SessionManager;
import com.TelmeRex.Util.ToastC;
import com.TelmeRex.Volly.VolleyInterface;
import com.TelmeRex.Volly.VolleyRequest;
import com.TelmeRex.Volly.VolleyRequestResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The meeting requests of a UID-version event. A row's accept or reject button answers its
 * request, with the text of the row's message box as the comment, through the UID-version answer
 * endpoint; the server's message is shown.
 */
public class Adapter_RequestMeetingCommon_Uid implements VolleyInterface {

    private final Activity activity;
    private final SessionManager session;

    public Adapter_RequestMeetingCommon_Uid(Activity activity) {
        this.activity = activity;
        // Built from the activity once; its event id is read again on every click.
        session = new SessionManager(activity);
    }

    /**
     * Answers request requestId of the meeting meetingUid for the user uid: accepted when the
     * clicked view is the accept button, rejected otherwise.
     */
    public void handleRequestClick(EditText editText, String uid, String meetingUid, String requestId, View clicked) {
        // Without a network the no-internet toast is shown and no request is sent.
        if (!GlobalData.isNetworkAvailable(activity)) {
            ToastC.show(activity, activity.getString(R.string.noInernet));
            return;
        }
        // Status codes sent: "1" for btn_accept, and "2" for any other view id.
        String status = clicked.getId() == R.id.btn_accept ? "1" : "2";
        new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.attendeeRequestResponseUid,
                Param.saveOrrejectAttendeeRequestMetting(session.getEventId(), uid, requestId, meetingUid, status,
                        editText.getText().toString(), "", ""), 0, true, this);
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse response) {
        try {
            ToastC.show(activity, new JSONObject(response.output).getString("message"));
        } catch (JSONException e) {
            // A reply that is not JSON or lacks "message" is only logged, and no toast appears.
            e.printStackTrace();
        }
    }
}
