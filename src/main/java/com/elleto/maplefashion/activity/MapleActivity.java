/*
 * Base fragment activity that, right after the superclass's onCreate, applies the language chosen
 * in the app through the application object, and hands out that application object already cast.
 */
package com.elleto.maplefashion.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.elleto.maplefashion.MapleApplication;

public class MapleActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getMapleApplication().updateLanguage(this);
	}

	public MapleApplication getMapleApplication() {
		return (MapleApplication) getApplication();
	}
}
