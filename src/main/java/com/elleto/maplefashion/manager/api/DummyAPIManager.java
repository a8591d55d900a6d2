/*
 * Lazily created singleton that only keeps the application handed to init and does nothing else.
 */
package com.elleto.maplefashion.manager.api;

import com.elleto.maplefashion.MapleApplication;

public class DummyAPIManager {
	
	private static final String TAG = DummyAPIManager.class.getSimpleName();
	private static DummyAPIManager mInstance ;
	
	private MapleApplication mContext ;
	
	private DummyAPIManager() {
	}
	
	
	public void init(MapleApplication context) {
		mContext = context ;
	}
	
	public static DummyAPIManager getInstance(){
		// Creates the instance on first call; unlike DBManager.getInstance this is not
		// synchronized.
		if(mInstance == null)
			mInstance = new DummyAPIManager();
		return mInstance ;
	}
	

	
}
