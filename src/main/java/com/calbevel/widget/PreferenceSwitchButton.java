package com.calbevel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.calbevel.patient.chat.PreferencesManager;

/**
 * SwitchButton bound to a boolean preference: setPreferenceName loads its state (never-written
 * keys count as on), savePreference writes the current state back.
 */
public class PreferenceSwitchButton extends SwitchButton {

	private String preferenceName;

	public PreferenceSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPreferenceName(String key) {
		preferenceName = key;
		if (PreferencesManager.getInstance().isEnabled(key)) {
			setOn();
		} else {
			setOff();
		}
	}

	public void savePreference() {
		PreferencesManager.getInstance().setFlag(preferenceName, isOn());
	}
}
