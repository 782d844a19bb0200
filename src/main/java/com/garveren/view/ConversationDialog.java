/*
 * Activity shown as a dialog with a fixed title and message, offering three actions: call the
 * number passed in the phoneNumber extra, call a fixed hotline, or close. It keeps itself in
 * context and the extra in phoneNumber because the listener classes hold this activity and read
 * both fields when clicked.
 */
package com.garveren.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garveren.R;
import com.garveren.activity.BaseActivity;

public class ConversationDialog extends BaseActivity {

    Context context;
    String phoneNumber;
    private TextView titleView;
    private BackupHelperView helper;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        // Android requires window features to be requested before setContentView and throws if one
        // is requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mibao_dialog);
        // Null when the starting intent has no such extra; the value is read only when the call
        // button is clicked.
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        helper = new BackupHelperView(this);
        context = this;
        titleView = (TextView)findViewById(R.id.singnin_title);
        titleView.setText(getString(R.string.mo_home_succ_title));
        TextView content = (TextView)findViewById(R.id.mibao_content);
        content.setText(getString(R.string.call_fail_1));

        findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.delete_layout).setOnClickListener(new CloseDialogListener(this));
        // set_button dials phoneNumber and canl_button dials the fixed hotline.
        Button callButton = (Button)findViewById(R.id.set_button);
        callButton.setText(getString(R.string.call_fail_2));
        callButton.setOnClickListener(new CallPhoneListener(this));
        Button hotlineButton = (Button)findViewById(R.id.canl_button);
        hotlineButton.setText(getString((R.string.call_fail_3)));
        hotlineButton.setOnClickListener(new CallHotlineListener(this));
    }
}
