/*
 * Reads two per-user flags from a private preferences file.
 */
package com.obtalor.certification.certification;

import android.content.Context;

/**
 * 本地实名记录, per user: whether a local verification was submitted and whether it is still
 * being checked. Both set means the verification is pending.
 */
public class RealNameSaver {
    private static final String FILE = "certification_realname_file";

    public static boolean getInLocalCertifiactionStatus(Context context, String username) {
        // Keys join the user name and a suffix, for example u1_in_local_certification; a missing
        // key reads false.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(username + "_in_local_certification", false);
    }

    public static boolean isLocalCertifiaction(Context context, String username) {
        // The same file with another suffix, so both flags of one user sit side by side.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(username + "_local_certification", false);
    }
}
