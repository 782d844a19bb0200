/*
 * Full-screen popup for one call record that shows a label for the contact and wires a call button
 * and a delete button. Each button's listener receives this window, the context and the record.
 * The label is the name when the number is longer than three characters and a name is present, the
 * number when there is no name, and a fixed placeholder otherwise.
 */
package com.garveren.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garveren.R;

import unnamed.CallRecord;

public class ContactPopupWindow extends PopupWindow   {   
	   public   ContactPopupWindow(Context context,CallRecord contact)   {
		 
		   super(context);
		   //设置View的layout
		   LayoutInflater inflater = 
			   (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     contentView = inflater.inflate(R.layout.long_press, null);
		    
		    phoneText = (TextView) contentView.findViewById(R.id.phone_item);
		    String phone_name = "";
			// A null number, or one of three characters or fewer, gets the placeholder even when a
			// name is set; for example, userPhone "123" with userName "A" shows the placeholder.
			if (contact.userPhone != null && contact.userPhone.length() > 3) {
				if (contact.userName != null && contact.userName.length() > 0) {
					phone_name = contact.userName;
				} else {
					phone_name = contact.userPhone;
				}
			} else {
				phone_name = "未知号码";
			}
		    
		    phoneText.setText(phone_name);
		    
		    callButton = (Button) contentView.findViewById(R.id.call_phone);
			deleteButton = (Button) contentView.findViewById(R.id.delete_phone);
			
			callButton.setOnClickListener(new CallContactListener(this,context,contact));
			deleteButton.setOnClickListener(new DeleteContactListener(this,context,contact));
		    this.setContentView(contentView);
		 
		 
	   //设置窗口的大小   
		 this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		 this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);   
		 
		    // Focusable so the popup takes key and touch focus while it is shown; it fills the
		    // parent over a translucent background drawable.
		    this.setFocusable(true);   
		    this.setBackgroundDrawable(new ColorDrawable(0x55000000));
		    contentView.setOnTouchListener(new PopupTouchListener(this));
		       
	   }// end of public

	private TextView phoneText;
	private Button callButton;
	private Button deleteButton;
	View contentView; 

	}
