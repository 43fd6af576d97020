// Stand-in for the in-house asset properties reader (com.fxlib): an asset read as Properties.
package com.fxlib.util.android;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public class FAProperty {
    public static Properties getProperty(Context context, String asset) {
        Properties props = new Properties();
        try (InputStream in = context.getAssets().open(asset)) {
            props.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return props;
    }
}
