/*
 * A portrait-only activity that passes its url, closeCBObjName and closeDBMethodName extras to
 * SingleAPI.showWebViewByDialog1. It hands over itself as the context, an empty parameter map and
 * null as the last argument. It sets no content view of its own; the web view is shown by that
 * call.
 */
package com.obtalor.gamecenter.sdk.offline.ui.brower;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.sdk.base.GLog;

import java.util.HashMap;

public class ShowH5Activty extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		String url = getIntent().getStringExtra("url");
		String closeCBObjName = getIntent().getStringExtra("closeCBObjName");
		String closeDBMethodName = getIntent().getStringExtra("closeDBMethodName");
		GLog.i("url "+url);
		GLog.i("closeCBObjName "+closeCBObjName);
		GLog.i("closeDBMethodName "+closeDBMethodName);
		
		HashMap<String,String> mhs = new HashMap<String,String>();
		SingleAPI.showWebViewByDialog1(this, url, mhs, closeCBObjName, closeDBMethodName, null);
	}

}
