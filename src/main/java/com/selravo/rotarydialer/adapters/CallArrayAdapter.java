/*
 * Binds a list of Call records to rows of the list_item layout, one row per call, filling in the
 * name, number, date, duration, a call-type icon and a contact picture. The rows are disabled as
 * list items. Instead, each row's call_layout gets its own CallClickListener, which places a call
 * to that row's dial number. Masked numbers are shown with a private-number label. The activity
 * passed to the constructor is shared with every listener, which uses it for alerts and for
 * starting the call.
 */
package com.selravo.rotarydialer.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.rotarydialer.R;
import com.selravo.rotarydialer.model.Call;
import com.selravo.rotarydialer.utils.Util;

import java.util.List;

public class CallArrayAdapter extends ArrayAdapter<Call> {

    /**
     * Captures the activity and number at bind time. A fresh listener is set on each bind, so a
     * recycled row always dials the number it currently shows.
     */
    private static class CallClickListener implements View.OnClickListener {

        private Activity activity;
        private String number;

        public CallClickListener(Activity activity, String number) {
            this.activity = activity;
            this.number = number;
        }

        @Override
        public void onClick(View v) {
            // A null or empty number does nothing. Without the telephony feature, an alert is
            // shown instead of the call intent.
            if (number != null && !"".equals(number)) {
                if (!Util.hasTelephony(this.activity)) {
                    Util.alert(activity, R.string.no_telephony_title,
                            R.string.no_telephony);
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + number));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }

    private LayoutInflater inflater;
    private Activity activity;

    public CallArrayAdapter(Activity activity, List<Call> callLogsList) {
        // The nameTV id is what ArrayAdapter's default binding would fill, but getView below
        // replaces that binding entirely.
        super(activity, R.layout.list_item, R.id.nameTV, callLogsList);
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    /**
     * Returning false makes every row non-selectable, so taps reach only the call_layout listener
     * set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Call call = getItem(position);
        View row = convertView;

        // Reuses convertView when the list offers one, so only a fresh row is inflated.
        if (row == null) {
            row = inflater.inflate(R.layout.list_item, null);
        }

        TextView nameTV = (TextView) row.findViewById(R.id.nameTV);
        TextView numberTV = (TextView) row.findViewById(R.id.numberTV);
        TextView dateTV = (TextView) row.findViewById(R.id.dateTV);
        TextView durationTV = (TextView) row.findViewById(R.id.durationTV);
        ImageView imgIv = (ImageView) row.findViewById(R.id.typeIV);
        View durationLayout = row.findViewById(R.id.duration_layout);

        // Name
        nameTV.setText(call.getName());

        // Number
        numberTV.setText(call.getNumber());

        // A number is treated as private when it is empty or parses to a negative int; for example
        // "-2" gives n = -2. Numbers that are positive or do not parse as an int are left as
        // shown.
        if ("".equals(call.getNumber())) {
            nameTV.setText(R.string.private_number);
            numberTV.setText("-");
        } else {
            try {
                int n = Integer.parseInt(call.getNumber());
                if (n < 0) {
                    nameTV.setText(R.string.private_number);
                    numberTV.setText("-");
                }
            } catch (Exception e) {
                // do nothing
            }
        }

        // Date
        dateTV.setText(call.getDate());

        // Call duration
        String duration = call.getDuration();
        durationTV.setText(duration);

        // The incoming icon is the default, so any call type other than the three handled keeps
        // it.
        int id = R.drawable.sym_call_incoming;
        int callType = call.getType();
        int visibility = View.VISIBLE;

        if (callType == CallLog.Calls.OUTGOING_TYPE) {
            id = R.drawable.sym_call_outgoing;
        } else if (callType == CallLog.Calls.INCOMING_TYPE) {
            id = R.drawable.sym_call_incoming;
        } else if (callType == CallLog.Calls.MISSED_TYPE) {
            id = R.drawable.sym_call_missed;
            visibility = View.INVISIBLE;
        }
        
        // The duration block is hidden for missed calls and for zero-length calls, whose duration
        // formats as "0:00".
        if ("0:00".equals(duration)) {
        	visibility = View.INVISIBLE;
        }

        imgIv.setImageResource(id);

        View callLayout = row.findViewById(R.id.call_layout);

        callLayout.setOnClickListener(new CallClickListener(activity, call.getDialNumber()));

        durationLayout.setVisibility(visibility);

        // Starts on the default picture, which is replaced only when the call has a URI and
        // loading it yields a drawable.
        boolean defaultPic = true;
        ImageView picture = (ImageView) row.findViewById(R.id.picture);
        if (call.getPicture() != null) {
            picture.setImageURI(call.getPicture());
            if (picture.getDrawable() == null) {
                defaultPic = true;
            } else {
                defaultPic = false;
            }
        }

        if (defaultPic) {
            picture.setImageResource(R.drawable.ic_contact_picture);
        }

        return row;
    }
}
