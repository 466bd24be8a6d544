/*
 * A full-screen panel that steps the user through linking two devices over Bluetooth for a bridge
 * game, from choosing to host or join up to the first deal. The constructor inflates the layout
 * into the given root, wires the close and play-as-opposition buttons, and resets everything
 * through Initialise. SetServerMode or SetClientMode sets the progress step, and BtEnabled,
 * BtDiscoverable and BtConnected each add that step to the bar. The close button's label is shared
 * state: Initialise sets it to "Abandon…", BtConnected replaces it, and both click handlers branch
 * on that text.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class BtWizard extends LinearLayout {
	
	
	 
 	LinearLayout container;
 	ProgressBar prgBar;
 	/**
 	 * Static, so the last constructed wizard owns these views; each construction overwrites them.
 	 */
 	static Button btnStartServer;
     static Button btnStartClient;
     Button btnStopBt; 
     CheckedTextView ctxtBtEnabled;
     CheckedTextView ctxtMadeDiscoverable;
     CheckedTextView ctxtServerSelected;
     static LinearLayout linNewInstructions;
     TextView txtExplain;
     ScrollView scrollExplain;
     TextView txtConnectedTo;
     TextView edtConnectedTo;   
     LinearLayout linMainHands;
     RadioGroup radGroup;
     RadioButton radMainNorth;
     RadioButton radMainWest;
     RadioButton radMainEast;
     LinearLayout linExtraHands;
     CheckBox chkMainWest;
     CheckBox chkMainEast;
     Button btnClose;
     Button btnPlayAsOppos;
     TextView txtIntro;
 	 /**
 	  * Set true by the play-as-opposition button and back to false by the close button.
 	  */
 	 static Boolean btPlayingAsOppo = false;
     String TAG = "BtWizard****";
	boolean mServerMode = false;				// used for play opposition determination
	private boolean mClientMode = false;
	private boolean newlyConnected = false;
	/**
	 * Progress added per completed stage: 50 after SetServerMode and 30 after SetClientMode, so
	 * client steps give 30, 60, 90.
	 */
	int mPrgIncrement = 30;
	
	public BtWizard(Context context) {
		
		super(context);

	}
	
	/**
	 * The view adds itself to froyoRoot and comes to the front so it overlays the table. Views are
	 * found only after inflation, and Initialise runs last because it touches nearly all of them.
	 */
	public BtWizard(Context pContext, ViewGroup froyoRoot) {
 		super(pContext);
 		Log.i(TAG,"BtWizard constructor");

        LayoutInflater inflater = LayoutInflater.from(pContext);
        inflater.inflate(R.layout.bt_wizard, this);
        froyoRoot.addView(this);
        this.bringToFront();

 		container = (LinearLayout)findViewById(R.id.btWizContainer);
  		btnStartServer = (Button) findViewById(R.id.btnStartServer);
  		btnStartClient = (Button) findViewById(R.id.btnStartClient);
  		btnStopBt = (Button) findViewById(R.id.btnStopBt);
  		// The intro is shown again here because SetClientMode hides it and Initialise does not
  		// restore it.
  		btnStopBt.setOnClickListener(new OnClickListener() {
		public void onClick(View v) {
			CloseBt();
			txtIntro.setVisibility(View.VISIBLE);
		    }
		});

  		
  		prgBar = (ProgressBar)findViewById(R.id.prgBtConnection);

 		txtIntro = (TextView) findViewById(R.id.txtIntro);
  		txtIntro.setVisibility(View.VISIBLE);
  		ctxtBtEnabled = (CheckedTextView) findViewById(R.id.ctxtBtEnabled);
	 	ctxtMadeDiscoverable = (CheckedTextView) findViewById(R.id.ctxtMadeDiscoverable);
	 	ctxtServerSelected = (CheckedTextView) findViewById(R.id.ctxtServerSelected);
	 	scrollExplain = (ScrollView) findViewById(R.id.scrollExplain);
	 	scrollExplain.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY );
	 	txtExplain = (TextView) findViewById(R.id.txtExplain);
	 	linNewInstructions = (LinearLayout)findViewById(R.id.linInstructions);
	 	linNewInstructions.setVisibility(View.GONE);
 	
	 	txtConnectedTo = (TextView) findViewById(R.id.txtConnectedTo);
  		edtConnectedTo = (TextView) findViewById(R.id.edtConnectedTo);
  		linMainHands = (LinearLayout)findViewById(R.id.linMainHands);
  		radGroup = (RadioGroup)findViewById(R.id.radGroup);
  		radMainNorth = (RadioButton) findViewById(R.id.radMainNorth);
  		radMainWest = (RadioButton) findViewById(R.id.radMainWest);
  		radMainEast = (RadioButton) findViewById(R.id.radMainEast);
  		linExtraHands = (LinearLayout)findViewById(R.id.linExtraHands);
  		chkMainWest = (CheckBox) findViewById(R.id.chkMainWest);
  		chkMainEast = (CheckBox) findViewById(R.id.chkMainEast);
  		btnClose = (Button) findViewById(R.id.btnBtWizClose);
  		btnClose.setText("Abandon attempt to connect");
  		btnClose.setBackgroundColor(Color.GRAY);
  		if (btnClose != null) {
  			// The label decides the outcome: while it still says "Abandon", tapping tears
  			// Bluetooth down; once BtConnected has relabelled it, tapping marks the link
  			// connected, sends the hands played and deals with the current dealer.
  			btnClose.setOnClickListener(new OnClickListener() {
  				public void onClick(View v) {
  					btPlayingAsOppo = false;
  					if (mServerMode) {
  						// In server mode, abandoning restores a single-device setup: South
  						// (index 2) is played on this device and the other seats by robots.
  						C.Prefs.automation[1] = 3;		//east robot
  						C.Prefs.automation[0] = 3;
  						C.Prefs.automation[2] = 0;		//south this device
  						C.Prefs.automation[3] = 3;
  						BtMsg.SaveBiddingAutomation();
  					}
  					// A game already in progress is restarted over the link before the panel goes
  					// away.
  					if (C.Playing()) {
  						BtMsg.SendRestartPlayMessage();
  						BridgeU12Activity.RestartGamePlayNetwork();
  					}
  					BridgeU12Activity.ReSizeMainView();
 					  // Only the inner container is hidden, so ReShow can make it visible again
 					  // without re-inflating.
 					  container.setVisibility(View.GONE);
 					  String stTemp =  btnClose.getText().toString();
 					  if (stTemp.contains("Abandon")) {
 						  CloseBt();
 					  }
 					  else {
	  		  	    BridgeU12Activity.mConnected = true;
 					   Log.i(TAG, "SendHandsPlayed at btnClose click");
	  				   BtMsg.SendHandsPlayed();
 					   BridgeU12Activity.PrepareAndStartNewGame(BidCtl.mDealer);
 					  }
 				  }
  			});
  		}
  		btnPlayAsOppos = (Button) findViewById(R.id.btnBtWizPlayOppos);
  		btnPlayAsOppos.setBackgroundColor(Color.GRAY);
  		if (btnPlayAsOppos != null) {
  			btnPlayAsOppos.setOnClickListener(new OnClickListener() {
  				public void onClick(View v) {
   		  			btPlayingAsOppo= true;
   		  			// Without btHands the seats get a fixed opposition layout; with it, each
   		  			// seat's automation is reloaded from the saved per-seat preferences, where
   		  			// array indexes 0 to 3 are North, East, South and West.
   		  			if (C.Prefs.btHands == false) {
   		  				Log.i(TAG,"PlayAsOppos");
   		  				C.Prefs.automation[1] = 0;	 // east this device
   		  				C.Prefs.automation[0] = 1;	 // north Bluetooth device
   		  				C.Prefs.automation[2] = 3;	 // south robot
   		  				C.Prefs.automation[3] = 3;	 // west robot
   		  				BtMsg.SaveBiddingAutomation();
   		  			}
   		  			else {
						SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij);
						// get default preferences
						C.Prefs.automation[0] = Integer.valueOf(sharedPreferences.getString("NorthKey", "3"));
						C.Prefs.automation[1] = Integer.valueOf(sharedPreferences.getString("EastKey", "3"));
						C.Prefs.automation[2] = Integer.valueOf(sharedPreferences.getString("SouthKey", "0"));
						C.Prefs.automation[3] = Integer.valueOf(sharedPreferences.getString("WestKey", "3"));
   		  		}
   		  				if (C.Playing()) {
  		    		    	BtMsg.SendRestartPlayMessage();
  		    		    	BridgeU12Activity.RestartGamePlayNetwork();
  		    			}
  		    			BridgeU12Activity.ReSizeMainView();
  					  container.setVisibility(View.GONE);
   		    			 String stTemp =  btnClose.getText().toString();
  					  // Unlike the close button, an "Abandon" label does not close Bluetooth here;
  					  // the hands are sent and a game started in both cases, and only a connected
  					  // label sets mConnected.
  					  if (stTemp.contains("Abandon")) {
  					  }
  					  else {
  						  BridgeU12Activity.mConnected = true;
  					  }
   				      Log.i(TAG, "SendHandsPlayed from PlayAsOppos");
  		    				BtMsg.SendHandsPlayed();
  		  		    		BridgeU12Activity.PrepareAndStartNewGame(BidCtl.mDealer);
  				  }
  			});			
  		}

  		radGroup.setOnCheckedChangeListener(radioGroupChanged);
  		chkMainWest.setOnCheckedChangeListener(chkViewChanged);
  		chkMainEast.setOnCheckedChangeListener(chkViewChanged);
  		
 		Initialise();
 	}
	

	
	/**
	 * Only logs the change; the chosen radio button is not applied to any seat here.
	 */
	RadioGroup.OnCheckedChangeListener radioGroupChanged = new RadioGroup.OnCheckedChangeListener() {
	    @Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
	    Log.d(TAG,"onCheckedChanged");
	    }
	};
	/**
	 * Any tick on either extra-hand box just shows a notice; the box state is not used.
	 */
	CompoundButton.OnCheckedChangeListener chkViewChanged = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
		      Toast.makeText(BriJ.context(), "not implemented this release", Toast.LENGTH_LONG).show();
		}
	};	
	/**
	 * Both mode flags are cleared before the link is shut, and Initialise then puts the panel back
	 * in its start state.
	 */
	void CloseBt() {
		mServerMode = false;
		mClientMode = false;
		BridgeU12Activity.CloseDownBt();
		Initialise();
	}
	
	/**
	 * Raises the whole wizard and then its container, so it sits above other views of the root.
	 */
	void ReShow() {
		Log.i(TAG,"Reshow() in BtWizard");
		this.bringToFront();
		container.setVisibility(View.VISIBLE);
		container.bringToFront();		
	}
	/**
	 * Jumps the bar straight to 100 and swaps the stage checklist for the connected-to lines
	 * before showing the panel again.
	 */
	void ChangeHands() {
		prgBar.setProgress(100);
		txtExplain.setVisibility(View.VISIBLE);
		ctxtBtEnabled.setVisibility(View.GONE);
	 	ctxtMadeDiscoverable.setVisibility(View.GONE);
	 	ctxtServerSelected.setVisibility(View.GONE);
		txtConnectedTo.setVisibility(View.VISIBLE);
		edtConnectedTo.setVisibility(View.VISIBLE);
		ReShow();			
	}
	
	/**
	 * Returns the panel to its pre-connection look: full-size layout at the origin, both start
	 * buttons visible with their original text, bar at 0, and all stage and hand sections hidden.
	 * It does not reset mPrgIncrement, the intro text or the play-as-opposition button. A
	 * half-second fade from 0.1 to full alpha makes the reset visible.
	 */
	private void Initialise() {

	
		AbsoluteLayout.LayoutParams prms = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, AbsoluteLayout.LayoutParams.MATCH_PARENT, 0, 0);
		this.setLayoutParams(prms);
		mServerMode = false;
		btnStartServer.setText(R.string.start_bt_game);
		btnStartServer.setVisibility(View.VISIBLE);
		mClientMode = false;
		btnStartClient.setText(R.string.join_bt_game);
		btnStartClient.setVisibility(View.VISIBLE);
		prgBar.setProgress(0);
		btnClose.setText("Abandon attempt to connect");
		txtExplain.setText("");
		txtExplain.setVisibility(View.VISIBLE);
		linMainHands.setVisibility(View.GONE);
		linExtraHands.setVisibility(View.GONE);
  		ctxtBtEnabled.setVisibility(View.GONE);
	 	ctxtMadeDiscoverable.setVisibility(View.GONE);
	 	ctxtServerSelected.setVisibility(View.GONE);
	 	linNewInstructions.setVisibility(View.GONE);
	 	txtConnectedTo.setVisibility(View.GONE);
		edtConnectedTo.setVisibility(View.GONE);	 	
		this.bringToFront();
		this.setVisibility(View.VISIBLE);
		final AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f); // Change alpha from transparent to visible
		anim.setDuration(500); // duration - half a second
  		this.startAnimation(anim);		
 					
	}
	
	void SetStartServerOnClick(OnClickListener ocl) {
		btnStartServer.setOnClickListener(ocl);
	}
	void SetStartClientOnClick(OnClickListener ocl) {
		btnStartClient.setOnClickListener(ocl);
	}	
	
	/**
	 * Hosting hides the join button and uses a step of 50.
	 */
	void SetServerMode() {
		mServerMode = true;
		btnStartClient.setVisibility(View.GONE);
		ctxtServerSelected.setText(R.string.ctxtServerSelected);
		ctxtServerSelected.setVisibility(View.VISIBLE);
		mPrgIncrement = 50;
	}
	
	/**
	 * Joining hides the host button, the intro and the play-as-opposition choice, since only the
	 * host may pick opposition, and uses a step of 30.
	 */
	void SetClientMode() {
		mClientMode = true;
		btnStartServer.setVisibility(View.GONE);
		txtIntro.setVisibility(View.GONE);
		ctxtServerSelected.setText("BriJ Client selected");
		ctxtServerSelected.setVisibility(View.VISIBLE);
		mPrgIncrement = 30;
		btnPlayAsOppos.setVisibility(View.GONE);		 
	}
	
	void BtEnabled() {
		prgBar.setProgress(prgBar.getProgress()+mPrgIncrement);
  		ctxtBtEnabled.setVisibility(View.VISIBLE);
	}
	
	void BtDiscoverable() {
		prgBar.setProgress(prgBar.getProgress()+mPrgIncrement);
  		ctxtMadeDiscoverable.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Relabelling the close button here is what switches its handler from the abandon path to the
	 * game-start path. The text differs by role, and the opposition button is offered only to the
	 * host. Both start buttons now read as connected.
	 */
	void BtConnected(String pConnectedTo) {
		prgBar.setProgress(prgBar.getProgress()+mPrgIncrement);
		linNewInstructions.setVisibility(View.GONE);
		txtConnectedTo.setVisibility(View.VISIBLE);
		edtConnectedTo.setVisibility(View.VISIBLE);
		edtConnectedTo.setText(pConnectedTo);
		if (mServerMode) {
			btnClose.setText("Bid with partner");
		}
		else {
			btnClose.setText("Touch to start bidding");			
		}
		btnClose.setBackgroundResource(R.drawable.btn_default_normal_green);
		btnPlayAsOppos.setText("Bid as opposition");
		btnPlayAsOppos.setBackgroundResource(R.drawable.btn_default_normal_green);
		if (mServerMode) {
			btnPlayAsOppos.setVisibility(View.VISIBLE);
		}
		else {
			btnPlayAsOppos.setVisibility(View.GONE);
		}
		btnStartServer.setText(R.string.connected);
		btnStartClient.setText(R.string.connected);
		newlyConnected = true;
	}
	/**
	 * The log area is sized to a quarter of the table height in portrait and a fifth in landscape,
	 * e.g. a table 800 high gives 200 or 160.
	 */
	void StoreProgressExplanation(String stString) {
	  	if (C.isPortrait) {
	 		scrollExplain.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, C.mTableHeight/4));
	   	}
	   	else {
	  		scrollExplain.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, C.mTableHeight/5));
	   	}
		// Each message is appended on its own line, keeping earlier ones.
		txtExplain.setText(txtExplain.getText()+stString+"\n");
		// Scrolls toward the newest text; ScrollView limits the offset to the content height, so
		// short logs stop at their end.
		scrollExplain.scrollTo(0, 1000);
	}


}
