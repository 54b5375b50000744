/*
 * Settings screen whose paired and triple buttons act as radio groups over AppManager's
 * isTrueNorth, isMetric and cordType fields. Each click writes the field and calls reloadData, so
 * the selected states always mirror the in-memory values. Changes are written to storage only in
 * onPause. A back press broadcasts SHOW_AD locally; the remaining buttons hand off to AppManager
 * for sharing by email or opening a privacy page.
 */
package com.ralvetec.compassmilitary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ralvetec.compassmilitary.utilities.AppManager;

public class SettingsActivity extends AppCompatActivity {
	/**
	 * Filled by findViews, which must run after setContentView and before reloadData, or these
	 * stay null.
	 */
	private TextView btnTrue,btnMagnetic,btnMetric,btnImperial,btnTell;
	private TextView btnDegree1,btnDegree2,btnDegree3;

	private void findViews() {
		btnTrue = findViewById(R.id.btnTrue);
		btnMagnetic = findViewById(R.id.btnMagnetic);
		btnMetric = findViewById(R.id.btnMetric);
		btnImperial = findViewById(R.id.btnImperial);
		btnDegree1 = findViewById(R.id.btnDegree1);
		btnDegree2 = findViewById(R.id.btnDegree2);
		btnDegree3 = findViewById(R.id.btnDegree3);
		btnTell = findViewById(R.id.btnTell);
	}

	/**
	 * Selection is derived entirely from AppManager: cordType 1 selects only btnDegree2, while a
	 * value outside 0 to 2 selects none of the three.
	 */
	private void reloadData() {
		btnTrue.setSelected(AppManager.getInstance().isTrueNorth);
		btnMagnetic.setSelected(!AppManager.getInstance().isTrueNorth);
		btnMetric.setSelected(AppManager.getInstance().isMetric);
		btnImperial.setSelected(!AppManager.getInstance().isMetric);
		btnDegree1.setSelected(AppManager.getInstance().cordType == 0);
		btnDegree2.setSelected(AppManager.getInstance().cordType == 1);
		btnDegree3.setSelected(AppManager.getInstance().cordType == 2);
	}

	@Override
	public void onBackPressed() {
		// The broadcast goes through LocalBroadcastManager, so only receivers inside this app
		// process get SHOW_AD.
		super.onBackPressed();
		LocalBroadcastManager
				.getInstance(this)
				.sendBroadcast(new Intent(RalveTecApplication.SHOW_AD));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// Views must be looked up first, because reloadData and the listener setup below
		// dereference them.
		findViews();
		reloadData();

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calls finish directly, so leaving via this button does not go through
				// onBackPressed and sends no SHOW_AD broadcast.
				finish();
			}
		});

		btnTrue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the in-memory singleton changes here; it is persisted in onPause.
				AppManager.getInstance().isTrueNorth = true;
				reloadData();
			}
		});
		btnMagnetic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().isTrueNorth = false;
				reloadData();
			}
		});

		btnMetric.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().isMetric = true;
				reloadData();
			}
		});
		btnImperial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().isMetric = false;
				reloadData();
			}
		});

		btnDegree1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cordType values 0, 1 and 2 must match the comparisons in reloadData, or no
				// button shows as selected.
				AppManager.getInstance().cordType = 0;
				reloadData();
			}
		});
		btnDegree2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().cordType = 1;
				reloadData();
			}
		});
		btnDegree3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().cordType = 2;
				reloadData();
			}
		});

		btnTell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppManager.getInstance().sendEmail(SettingsActivity.this,"Compass J.P.J  Military Multifunction GPS Compass( Camping Hiking Army Style Survival app) \n\n\nhttps://play.google.com/store/apps/details?id=com.ralvetec.compassmilitary","Hey, check this out.","");
			}
		});

		findViewById(R.id.btnPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().openUrl(SettingsActivity.this,"http://studio.example/PrivacyPolicy");
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on pause covers both ways out, the back button and finish, as well as the app
		// going to the background.
		AppManager.getInstance().save();
	}
}
