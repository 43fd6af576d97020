/*
 * Parses an XML resource of language blocks into a map from "language_country" tags to key/text
 * tables, held by a lazily created singleton. getValueByKey picks the table for the device locale,
 * or for defaultLanguageKey when that is set, and falls back to zh_CN. The first getInstance call
 * decides the source; later calls return the same object and ignore their arguments.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.util.Xml;

import com.obtalor.sdk.base.GLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class LocalizeUtil {

    /**
     * Not synchronized. Once it is set, the context and stream passed to either getInstance are
     * ignored.
     */
    private static LocalizeUtil instance = null;
    private Context mContext = null;

    /**
     * Outer key is the language tag, for example "en_US"; inner map goes from key name to text.
     */
    private HashMap<String, HashMap<String, String>> values = new HashMap<>();

    /**
     * When non-null, this replaces the device locale as the lookup tag in getValueByKey.
     */
    private String defaultLanguageKey = null;

    private LocalizeUtil(Context context) {
        mContext = context;
        try {
            // If the asset cannot be opened, the exception is printed and values stays empty.
            InputStream is = context.getAssets().open("localize.xml");
            init(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller keeps ownership of the stream; it is read here but not closed.
     */
    private LocalizeUtil(Context context, InputStream is) {
        mContext = context;
        init(is);
    }

    public static LocalizeUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocalizeUtil(context);
        }
        return instance;
    }

    public static LocalizeUtil getInstance(Context context, InputStream is) {
        if (instance == null) {
            instance = new LocalizeUtil(context, is);
        }
        return instance;
    }

    /**
     * A "language" element's first two attributes, in document order, are joined with '_' to form
     * its tag. Each following "key" element adds its first attribute as the key and the next text
     * event as the value. A key before any language leaves map null, and the resulting exception
     * stops parsing while keeping the entries read so far.
     */
    private void init(InputStream is) {
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, "UTF-8");
            int evtType = parser.getEventType();
            HashMap<String, String> map = null;
            while(evtType != XmlPullParser.END_DOCUMENT) {
                switch(evtType) {
                    case XmlPullParser.START_TAG :
                        if (parser.getName().equals("language")) {
                            map = new HashMap<>();
                            String tag = parser.getAttributeValue(0) + "_";
                            tag += parser.getAttributeValue(1);
                            values.put(tag, map);
                            break;
                        }
                        if (parser.getName().equals("key")) {
                            String key = parser.getAttributeValue(0);
                            // Moves to the element's content. For an empty element this is the
                            // END_TAG, whose getText is null, so the key maps to null.
                            parser.next();
                            String value = parser.getText();
                            map.put(key, value);
                            break;
                        }
                }
                evtType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a tag such as "en_US" from the default Locale. If that tag is absent it uses
     * Locale.SIMPLIFIED_CHINESE.toString(), which is "zh_CN". A key missing from the chosen table
     * returns null.
     */
    public String getValueByKey(String key) {
        String tag = "";
        if (defaultLanguageKey != null) {
            tag = defaultLanguageKey;
        } else {
            tag = Locale.getDefault().getLanguage() + "_";
            tag += Locale.getDefault().getCountry();
        }
        GLog.i("tag=" + tag);
        if (!values.containsKey(tag)) {
            tag = Locale.SIMPLIFIED_CHINESE.toString();
        }
        GLog.i("tag 111=" + tag);
        HashMap<String, String> map = values.get(tag);
        // If the zh_CN table is also absent, map is null here and the lookup throws
        // NullPointerException.
        return map.get(key);
    }
}
