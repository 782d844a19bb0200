/*
 * Hosts the main screen: a FragmentTabHost with five tabs driven by a bar of radio buttons, where
 * TabCheckListener switches tabs and this activity tracks whether the dial pad is expanded and
 * which number has been typed. The dial fragment reports number changes and collapse through
 * DialStateListener. While a number is present, the record, store and home buttons are hidden and
 * a call button takes their place. The fragments attached on tabs 0 and 4 are kept as
 * LoadStateListener so visibility and Back-key events can reach them.
 */
package com.garveren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.garveren.defaults.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdConfig;
import unnamed.AlertDialogInfo;
import unnamed.AppUtils;
import unnamed.CallHelper;
import unnamed.CallRecordFragment;
import unnamed.DialFragment;
import unnamed.DialStateListener;
import unnamed.HomeFragment;
import unnamed.LoadStateListener;
import unnamed.MakeMoneyFragment;
import unnamed.SessionUtils;
import unnamed.StoreFragment;
import unnamed.UserSession;

public class GarverenMainActivity extends FragmentActivity implements View.OnClickListener,DialStateListener{

	FragmentTabHost tabHost;
    private RadioGroup tabGroup;
    private RadioButton dialButton,callButton;
    private RadioButton recordButton;
    private RadioButton storeButton;
    private RadioButton makeButton;
    private RadioButton homeButton;
    Context context=null;
    private String phone = "";
    private LoadStateListener homeFragment,dialFragment;
    /**
     * Position i in the tab host holds tabClasses[i]. selectTab, highlightTab and TabCheckListener
     * hard-code the same numbering, so reordering this array means updating their switch cases
     * too.
     */
    private final Class[] tabClasses={DialFragment.class,CallRecordFragment.class,StoreFragment.class,MakeMoneyFragment.class,HomeFragment.class};
    /**
     * Flipped by a click on the dial button while the dial tab is already shown.
     */
    private boolean dialExpanded=true;
    /**
     * Set by TabCheckListener when the dial button becomes checked. The click that follows then
     * expands the pad instead of toggling it, and clears the flag.
     */
    boolean dialRequested=false;
    /**
     * Makes onResume forward the "phone" extra only once per activity instance.
     */
    boolean phoneDialSent=false;
	protected BroadcastReceiver quitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(android.content.Context context,
				android.content.Intent intent) {
			finish();
		}
	};
	   
	/**
	 * Checks the matching radio button and then shows the tab. A change in the checked button also
	 * reaches TabCheckListener, which sets the label colors. Positions outside 0..4 check no
	 * button.
	 */
	private void selectTab(int position){
		switch (position) {
		case 0:
			dialButton.setChecked(true);
			break;
		case 1:
			recordButton.setChecked(true);
			break;
		case 2:
			storeButton.setChecked(true);
			break;
		case 3:
			makeButton.setChecked(true);
			break;
		case 4:
			homeButton.setChecked(true);
			break;
		default:
			break;
		}		
		tabHost.setCurrentTab(position);
	}
	
    /**
     * Stores the state and passes it to the dial fragment if one is attached. When a number has
     * been typed, the call button is shown only while the pad is expanded, and the three other
     * buttons come back when it collapses. The drawable needs setBounds before
     * setCompoundDrawables, or it is not drawn.
     */
    void setDialExpanded(boolean expanded){
        dialExpanded=expanded;	
		if (dialFragment!=null) {
			dialFragment.onVisibilityChanged(dialExpanded);
		}
        Drawable down=null;
        Resources res=getResources();
        if(dialExpanded){
        	down=res.getDrawable(R.drawable.tab_selector_dial_open);
        	if (phone != null && phone.length() > 0) {
        		homeButton.setVisibility(View.GONE);
        		storeButton.setVisibility(View.GONE);
        		recordButton.setVisibility(View.GONE);
        		callButton.setVisibility(View.VISIBLE);
        	}
        }else{
        	down=res.getDrawable(R.drawable.tab_selector_dial_open);
        	if (phone != null && phone.length() > 0) {
        		homeButton.setVisibility(View.VISIBLE);
        		storeButton.setVisibility(View.VISIBLE);
        		recordButton.setVisibility(View.VISIBLE);
        		callButton.setVisibility(View.GONE);
        	}
        }        
        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
        dialButton.setCompoundDrawables(null, down,null, null);
    }
    
    	
    /**
     * Colors only the given tab's label, so callers run resetTabColors first to clear the previous
     * highlight.
     */
    final void highlightTab(int position){
		switch (position) {
		case 0:
			dialButton.setTextColor(this.getResources().getColor(R.color.sky_blue));
			break;
		case 1:
			recordButton.setTextColor(this.getResources().getColor(R.color.sky_blue));
			break;
		case 2:
			storeButton.setTextColor(this.getResources().getColor(R.color.sky_blue));
			break;
		case 3:
			makeButton.setTextColor(this.getResources().getColor(R.color.sky_blue));
			break;
		case 4:
			homeButton.setTextColor(this.getResources().getColor(R.color.sky_blue));
			break;
		default:
			break;
		}  	
    }
    
    /**
     * Must run after setContentView and after context is set. Sets up the tab host against
     * realtabcontent, adds one tab per tabClasses entry, wires the buttons, then opens the tab
     * given by the "index" extra (default 0).
     */
    private void initViews() {    	
    	AppLogger.log("time 2="+System.currentTimeMillis());
    	tabHost=(FragmentTabHost)this.findViewById(android.R.id.tabhost);
    	tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);	
        final int tabCount=tabClasses.length;
		for (int i=0; i < tabCount; i++) {
				// Tab tags and indicators are the index strings "0" to "4".
				TabHost.TabSpec spec = tabHost.newTabSpec(i+"").setIndicator(i+"");
			tabHost.addTab(spec, tabClasses[i], null);
		}
        tabGroup=(RadioGroup)this.findViewById(R.id.tab_rg_menu);

        dialButton=(RadioButton)this.findViewById(R.id.tab_rb_dial);dialButton.setOnClickListener(this);
        homeButton=(RadioButton)this.findViewById(R.id.tab_rb_home_page);homeButton.setOnClickListener(this);
        makeButton=(RadioButton)this.findViewById(R.id.tab_rb_make);makeButton.setOnClickListener(this);
        callButton=(RadioButton)this.findViewById(R.id.call_phone);callButton.setOnClickListener(this);
        storeButton=(RadioButton)this.findViewById(R.id.tab_rb_store);storeButton.setOnClickListener(this);
        recordButton=(RadioButton)this.findViewById(R.id.tab_rb_record);recordButton.setOnClickListener(this);
        
        // Attached before selectTab so a check change made there also goes through
        // TabCheckListener.
        tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
        selectTab(getIntent().getIntExtra("index", 0));
        highlightTab(getIntent().getIntExtra("index", 0));
               
        //alert msg process
        if (UserSession.getInstance().getAlertMsg() != null && UserSession.getInstance().getAlertMsg().length() > 5 && UserSession.getInstance().isAlertEnabled() ) {
        	// The alert is shown once, then cleared, disabled and saved. If the JSON fails to
        	// parse, the alert stays stored and is tried again the next time the activity is
        	// created.
        	String alertMsg = UserSession.getInstance().getAlertMsg();
        	try {
				JSONObject json = new JSONObject(alertMsg);
				AlertDialogInfo.showAlert(context, json);
				UserSession.getInstance().setAlertMsg("");
				UserSession.getInstance().setAlertEnabled(false);
				UserSession.getInstance().saveToPrefs();
			} catch (JSONException e) {
				e.printStackTrace();
			}
        }
    }

    /**
     * Resets every tab label to black; the call button is not included.
     */
    public void resetTabColors() {
		dialButton.setTextColor(Color.BLACK);
		storeButton.setTextColor(Color.BLACK);
		homeButton.setTextColor(Color.BLACK);
		makeButton.setTextColor(Color.BLACK);
		recordButton.setTextColor(Color.BLACK);
    }
    

	/**
	 * A non-empty number hides three tab buttons, shows the call button and forces the dial tab. A
	 * null or empty number restores the buttons. The value is kept for setDialExpanded and the
	 * call button.
	 */
	@Override
	public void onPhoneChanged(String mPhone) {
		if (mPhone != null && mPhone.length() > 0) {
			homeButton.setVisibility(View.GONE);
			storeButton.setVisibility(View.GONE);
			recordButton.setVisibility(View.GONE);
			callButton.setVisibility(View.VISIBLE);
			tabHost.setCurrentTab(0);
			dialButton.setTextColor(getResources().getColor(R.color.sky_blue));
		} else {
			homeButton.setVisibility(View.VISIBLE);
			storeButton.setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.VISIBLE);
			callButton.setVisibility(View.GONE);
		}
		phone = mPhone;
	}

	@Override
	public void onDialCollapsed() {
		setDialExpanded(false);
	}
    
	/**
	 * Captures the fragment attached while tab 0 or tab 4 is current. A fragment that is not a
	 * LoadStateListener fails the cast, and the rethrown ClassCastException names this activity.
	 * Fragments attached before initViews see a null tabHost and are skipped.
	 */
	@Override
	public void onAttachFragment(Fragment fragment) {
		if (tabHost != null && 	(tabHost.getCurrentTab() == 0)) {
			AppLogger.log("getCurrentTab"+tabHost.getCurrentTab());
			try {
				dialFragment = (LoadStateListener)fragment;
			} catch (Exception e) {
	            throw new ClassCastException(toString()
	                    + " must implementOnMainListener");
			}
		} else if (tabHost != null && (tabHost.getCurrentTab() == 4)) {
			try {
				homeFragment = (LoadStateListener)fragment;
			} catch (Exception e) {
	            throw new ClassCastException(toString()
	                    + " must implementOnMainListener");
			}			
		}
		super.onAttachFragment(fragment);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_phone:
			// Shows the pressed dial drawable, then dials the stored number.
			dialButton.setTextColor(getResources().getColor(R.color.sky_blue));
			Drawable down = getResources().getDrawable(R.drawable.tab_dial_open_pressed);
			down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
			dialButton.setCompoundDrawables(null, down,null, null);
			CallHelper.dialNumber(context, phone);		
			break;
		case R.id.tab_rb_dial:
			AppLogger.log("getCurrentTab"+tabHost.getCurrentTab());
			// A click on a radio button first checks it, so TabCheckListener runs before this. For
			// example, from the store tab the first tap sets dialRequested and expands the pad,
			// and a second tap toggles it to collapsed.
			if(this.dialRequested){
				setDialExpanded(true);				
			}else{
				setDialExpanded(!dialExpanded);
			}
			dialRequested=false;
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppLogger.log("time 0="+System.currentTimeMillis());
        setContentView(R.layout.activity_main);
        context = this;
        
        // Lets other components close this activity by broadcasting "com.garveren.quit.app". The
        // receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.garveren.quit.app");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(quitReceiver, intentFilter);
		if (NetworkUtils.isNetworkAvailable(context)) {
			// Ad configuration is fetched only when a network is available at creation.
			AdConfig.startConfigFetch(context);
		}

		initViews();
		dialExpanded=true;
		sendBroadcast(new Intent("com.garveren.record"));
		new Thread(new Runnable(){
			@Override
			public void run() {
			}
		}).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }
    
    @Override
    public void onDestroy() {
    	phoneDialSent = false;
		unregisterReceiver(quitReceiver);
    	super.onDestroy();
    }
    
    /**
     * Only the first Back press (repeat count 0) on the home tab is checked. If the home fragment
     * has a pending request, it reloads and the key is consumed. Otherwise the default handling
     * runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (tabHost.getCurrentTab() == 4 && homeFragment != null) {
				if (homeFragment.hasPendingRequest()) {
					homeFragment.onReloadRequested();
					handled = true;
				}
			}
		} 
		if (!handled) {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// The exit item opens the logout dialog, and the item still goes to super.
		if (item.getItemId() == R.id.menu_exit) {
			SessionUtils.showLogoutDialog(this,false);
		}
		return super.onOptionsItemSelected(item);
	}
    
	@Override
	public void onResume() {
		// Forwards the "phone" extra once per activity instance as a "com.garveren.to_callphone"
		// broadcast.
		if (!phoneDialSent) {
			String mPhone = getIntent().getStringExtra("phone");
			AppLogger.log("mPhone 1-->"+mPhone);
			if (mPhone != null && mPhone.length() > 0) {
				sendBroadcast(new Intent("com.garveren.to_callphone").putExtra("phone", mPhone));
				phoneDialSent = true;
			}
		}
		AppLogger.log("onResume --> sssssss");
		AppUtils.hideKeyboard(this);
		super.onResume();
	}
    
}
