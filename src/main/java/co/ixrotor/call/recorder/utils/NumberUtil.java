/*
 * Normalizes phone numbers one character at a time, keeping digits and an optional leading plus. A
 * null number throws NullPointerException at the first length call.
 */
package co.ixrotor.call.recorder.utils;

/**
 * Phone numbers in one comparable form. The result keys the contact cache and the ignored table
 * and is compared with incoming numbers, so every caller must clear numbers the same way.
 */
public class NumberUtil {

    /**
     * Drops formatting (spaces, dashes, brackets, dots) and keeps the digits, plus a leading '+'.
     * For example "+1 (555) 010-99" gives "+155501099". A value with no digits, such as "" or
     * "Private number", is returned unchanged.
     */
    public static String clearNumber(String number) {
        StringBuilder cleared = new StringBuilder(number.length());
        boolean hasDigits = false;
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '0' && c <= '9') {
                cleared.append(c);
                hasDigits = true;
            } else if (c == '+' && cleared.length() == 0) {
                cleared.append(c);
            }
        }
        // Returning the input also keeps a plus-only value such as "+" as it was.
        return hasDigits ? cleared.toString() : number;
    }
}
