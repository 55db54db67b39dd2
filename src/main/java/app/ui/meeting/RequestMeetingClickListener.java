/*
 * Click listener that stores an adapter, a text field and three identifiers when it is built, then
 * forwards all of them, plus the clicked view, to the adapter's handleRequestClick on each click.
 */
package app.ui.meeting;

import android.view.View;
import android.widget.EditText;

import com.TelmeRex.Adapter.RequestMetting.Adapter_RequestMeetingCommon_Uid;

public final class RequestMeetingClickListener
        implements View.OnClickListener {
    public final Adapter_RequestMeetingCommon_Uid adapter;
    public final EditText editText;
    public final String uid;
    public final String meetingUid;
    public final String requestId;

    public RequestMeetingClickListener(Adapter_RequestMeetingCommon_Uid adapter,
                                EditText v, String uid,
                                String meetingUid, String requestId) {
        this.adapter = adapter;
        this.editText = v;
        this.uid = uid;
        this.meetingUid = meetingUid;
        this.requestId = requestId;
    }

    @Override
    public final void onClick(View v) {
        // The clicked view goes last and is separate from the stored field, so one listener per
        // row can pass its own fixed values.
        adapter.handleRequestClick(editText, uid, meetingUid, requestId, v);
    }
}
