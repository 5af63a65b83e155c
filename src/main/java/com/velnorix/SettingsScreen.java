/*
 * Shows the sound and vibration checkboxes from an XML resource and copies each change into the
 * DataEngine flags, which then take effect at once. The flags are saved to preferences when the
 * screen stops.
 */
package com.velnorix;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.papaya.social.R;

public class SettingsScreen extends PreferenceActivity implements Preference.OnPreferenceChangeListener{
	CheckBoxPreference sound, vibration;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preference);
		
		// The casts assume the XML defines both keys as checkbox preferences; findPreference
		// returning null would fail at the listener call.
		sound = (CheckBoxPreference) findPreference("sound");
		sound.setOnPreferenceChangeListener(this);
		
		vibration = (CheckBoxPreference) findPreference("vibration");
		vibration.setOnPreferenceChangeListener(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		DataEngine.savePreferences(this);
	}

	/**
	 * Returning false rejects the framework's own update, so the checkbox state is set here by
	 * hand together with the shared flag. For a checkbox, newValue arrives as a Boolean.
	 */
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("sound")) {
			DataEngine.isSoundOn = (Boolean) newValue;
			sound.setChecked((Boolean) newValue);
		}
		if (preference.getKey().equals("vibration")) {
			DataEngine.isVibroOn = (Boolean) newValue;
			vibration.setChecked((Boolean) newValue);
		}		
		return false;
	}
	
	
}
