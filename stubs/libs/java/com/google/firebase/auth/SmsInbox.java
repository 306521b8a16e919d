/*
 * Stand-in for the phone that receives the SMS of Firebase phone sign-in (not served: there is no
 * SMS here). PhoneAuthProvider "sends" each verification code to this inbox; a test reads the code
 * from it as a user would read it on the phone.
 */
package com.google.firebase.auth;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The codes sent to each phone number, oldest first. */
public final class SmsInbox {

    private static final Map<String, List<String>> CODES = new LinkedHashMap<>();
    private static String lastCode;

    private SmsInbox() {
    }

    static synchronized void deliver(String phoneNumber, String code) {
        CODES.computeIfAbsent(phoneNumber, number -> new ArrayList<>()).add(code);
        lastCode = code;
    }

    /** The latest code sent to phoneNumber (as the app passed it), or null. */
    public static synchronized String getLastCode(String phoneNumber) {
        List<String> codes = CODES.get(phoneNumber);
        return codes == null ? null : codes.get(codes.size() - 1);
    }

    /** The latest code sent to any number, or null. */
    public static synchronized String getLastCode() {
        return lastCode;
    }

    /** Empties the inbox (codes already sent stay valid for sign-in). */
    public static synchronized void clear() {
        CODES.clear();
        lastCode = null;
    }
}
