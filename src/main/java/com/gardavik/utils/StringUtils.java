package com.gardavik.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.gardavik.constants.Status;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Text helpers. A string is "invalid" when it is null, blank or the text "null" (what optString
 * gives for a JSON null).
 */
public final class StringUtils {

    /**
     * The session's bearer token, set on login and on every token refresh.
     */
    public static String bearerToken;

    /**
     * Id of the tanker shown on the diesel screen.
     */
    public static int MyTankerId;

    private StringUtils() {
    }

    // ------------------------------------------------------------------ checks

    public static boolean isInvalid(String value) {
        return value == null || value.trim().isEmpty() || value.trim().equalsIgnoreCase("null");
    }

    public static boolean isInvalid(EditText editText) {
        return editText == null || isInvalid(editText.getText().toString());
    }

    /**
     * Puts the message on the field as its error when its text is invalid.
     */
    public static boolean isInvalid(EditText editText, String errorMessage) {
        if (isInvalid(editText.getText().toString())) {
            editText.setError(errorMessage);
            editText.requestFocus();
            return true;
        }
        editText.setError(null);
        return false;
    }

    /**
     * "" for an invalid value, the value otherwise.
     */
    public static String checkEmptyOrNull(String value) {
        return isInvalid(value) ? "" : value;
    }

    public static String checkEmpty(String value) {
        return isInvalid(value) ? "-" : value;
    }

    public static String checkEmptyOrNullReturnHyphen(String value) {
        return isInvalid(value) ? "-" : value;
    }

    public static String checkNA(String value) {
        return isInvalid(value) ? "N/A" : value;
    }

    /**
     * An amount that is missing reads as "0".
     */
    public static String checkAmtEmptyOrNull(String value) {
        return isInvalid(value) ? "0" : value;
    }

    public static String getHyphenString(Object value) {
        return value == null || isInvalid(value.toString()) ? "-" : value.toString();
    }

    public static String getValidString(String value) {
        return isInvalid(value) ? "" : value.trim();
    }

    // ------------------------------------------------------------------ conversions

    public static String asString(int value) {
        return String.valueOf(value);
    }

    public static String asString(long value) {
        return String.valueOf(value);
    }

    /**
     * Whole numbers lose their ".0": 12.0 gives "12", 12.5 gives "12.5".
     */
    public static String asString(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    public static String asString(String value) {
        return checkEmptyOrNull(value);
    }

    /**
     * The header and value joined; "" when the value is invalid. A header ending in a letter or
     * digit gets a space before the value ("Requisition 12"), others are joined as they are.
     */
    public static String asStringWithHeader(String header, String value) {
        if (isInvalid(value)) {
            return "";
        }
        if (header == null || header.isEmpty()) {
            return value;
        }
        return Character.isLetterOrDigit(header.charAt(header.length() - 1)) ? header + " " + value : header + value;
    }

    public static String asStringWithHeader(String header, int value) {
        return asStringWithHeader(header, asString(value));
    }

    /**
     * "Header: value", with the fallback in place of an invalid value.
     */
    public static String asStringWithHeader(String header, String fallback, String value) {
        return header + ": " + (isInvalid(value) ? fallback : value);
    }

    /**
     * The value and footer joined; "" when the value is invalid. A footer starting with a letter
     * or digit gets a space after the value ("12 Ltrs"), others are joined as they are.
     */
    public static String asStringWithFooter(String value, String footer) {
        if (isInvalid(value)) {
            return "";
        }
        if (footer == null || footer.isEmpty()) {
            return value;
        }
        return Character.isLetterOrDigit(footer.charAt(0)) ? value + " " + footer : value + footer;
    }

    public static String asStringWithFooter(double value, String footer) {
        return asStringWithFooter(asString(value), isInvalid(footer) ? "" : footer);
    }

    /**
     * A number as plain text, never in exponent form: 1.0E7 gives "10000000".
     */
    public static String checkexpotional(double value) {
        return asString(value);
    }

    public static int strToInt(String value) {
        if (isInvalid(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return (int) strToDouble(value);
        }
    }

    public static double strToDouble(String value) {
        if (isInvalid(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double stringToDouble(String value) {
        return strToDouble(value);
    }

    public static double round(double value, int places) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    // ------------------------------------------------------------------ casing and cleaning

    public static String capitalize(String value) {
        if (isInvalid(value)) {
            return "";
        }
        return Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    /**
     * Upper-cases the first letter of each word: "hello world" gives "Hello World".
     */
    public static String toCapWord(String value) {
        if (isInvalid(value)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean startOfWord = true;
        for (char c : value.toCharArray()) {
            builder.append(startOfWord ? Character.toUpperCase(c) : c);
            startOfWord = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * Each word with its first letter upper case and the rest lower case: "IN TRANSIT" gives
     * "In Transit".
     */
    public static String toCapWordSentence(String value) {
        if (isInvalid(value)) {
            return "";
        }
        return toCapWord(value.trim().toLowerCase(Locale.getDefault()));
    }

    /**
     * Mode 0 turns underscores into spaces. Mode 2 also splits camel case: "InForService" and
     * "Re_Scheduled" give "In For Service" and "Re Scheduled". Spaces are collapsed and trimmed.
     */
    public static String filterString(int mode, String value) {
        if (isInvalid(value)) {
            return "";
        }
        String result = value.replace('_', ' ');
        if (mode == 2) {
            result = result.replaceAll("([a-z0-9])([A-Z])", "$1 $2");
        }
        return result.replaceAll("\\s+", " ").trim();
    }

    public static String replaceUnderscoreWithHyphen(String value) {
        return isInvalid(value) ? "" : value.replace('_', '-');
    }

    // ------------------------------------------------------------------ views

    public static void setText(TextView textView, String text) {
        setText(textView, text, "");
    }

    /**
     * Shows the text, or the fallback when the text is invalid.
     */
    public static void setText(TextView textView, String text, String fallback) {
        if (textView != null) {
            textView.setText(isInvalid(text) ? fallback : text);
        }
    }

    public static void setText(TextView textView, double value) {
        setText(textView, asString(value));
    }

    public static void setText(TextView textView, int value) {
        setText(textView, asString(value));
    }

    public static void setText(TextView textView, int value, String fallback) {
        setText(textView, asString(value), fallback);
    }

    /**
     * Shows a time in millis as a local date and time, or the fallback for 0 or less.
     */
    public static void setDateTime(TextView textView, long millis, String fallback) {
        setText(textView, millis > 0 ? DateUtils.toLocalString(millis) : null, fallback);
    }

    /**
     * As above for millis written as text; other text is shown as it is.
     */
    public static void setDateTime(TextView textView, String dateTime, String fallback) {
        if (!isInvalid(dateTime) && dateTime.trim().matches("\\d+")) {
            setDateTime(textView, Long.parseLong(dateTime.trim()), fallback);
        } else {
            setText(textView, dateTime, fallback);
        }
    }

    /**
     * "12 Ltrs"; a quantity of 0 or less shows "-".
     */
    public static void setQuantity(TextView textView, double quantity, String unit) {
        setText(textView, quantity > 0 ? asStringWithFooter(quantity, unit) : "-");
    }

    /**
     * Text in the given colour on a light shade of it.
     */
    public static void setTextAndBackgroundColor(TextView textView, int color) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(color);
        textView.setBackgroundColor(Color.argb(0x33, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * As above for a colour text such as "#FF0000"; text that is no colour leaves the view as it
     * is.
     */
    public static void setTextAndBackgroundColor(TextView textView, String color) {
        if (isInvalid(color)) {
            return;
        }
        try {
            setTextAndBackgroundColor(textView, Color.parseColor(color.trim()));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds "bullet text" as a new line of the view's text; an invalid text adds the fallback.
     */
    public static void appendText(TextView textView, String text, String bullet, String fallback) {
        String item = bullet + " " + (isInvalid(text) ? fallback : text.trim());
        CharSequence current = textView.getText();
        textView.setText(current == null || current.length() == 0 ? item : current + "\n" + item);
    }

    /**
     * Tab title with the loaded and total counts, "Open (20/57)"; just the title while the total
     * is 0.
     */
    public static void setCountInTab(TabLayout tabLayout, int index, String title, int count, int total) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.setText(total > 0 ? String.format(Locale.getDefault(), "%s (%d/%d)", title, count, total) : title);
        }
    }

    /**
     * The text with every occurrence of the search term in bold and the accent colour.
     */
    public static CharSequence colorSearchText(Context context, String search, String text) {
        if (isInvalid(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (isInvalid(search)) {
            return spannable;
        }
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerSearch = search.trim().toLowerCase(Locale.getDefault());
        int color = context.getResources().getColor(com.gardavik.R.color.colorAccent);
        int index = lowerText.indexOf(lowerSearch);
        while (index >= 0 && !lowerSearch.isEmpty()) {
            int end = index + lowerSearch.length();
            spannable.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerSearch, end);
        }
        return spannable;
    }

    /**
     * The loader text for a search: "Looking for "abc"..." or the default text without a term.
     */
    public static String getSearchMessage(String search, String defaultMessage) {
        return isInvalid(search) ? defaultMessage : "Looking for \"" + search.trim() + "\"...";
    }

    /**
     * Label for a comment's sending state; "" once it is sent.
     */
    public static String getCommentsStatus(int status) {
        switch (status) {
            case Status.Comment.TYPE_SENT_COMMENT_TEXT.PROCESSING:
            case Status.Comment.TYPE_SENT_COMMENT_FILE.PROCESSING:
            case Status.Comment.TYPE_RCVD_COMMENT_TEXT.PROCESSING:
            case Status.Comment.TYPE_RCVD_COMMENT_FILE.PROCESSING:
                return "Sending...";
            case Status.Comment.TYPE_SENT_COMMENT_TEXT.FAILURE:
            case Status.Comment.TYPE_SENT_COMMENT_FILE.FAILURE:
            case Status.Comment.TYPE_RCVD_COMMENT_TEXT.FAILURE:
            case Status.Comment.TYPE_RCVD_COMMENT_FILE.FAILURE:
                return "Failed";
            default:
                return "";
        }
    }

    // ------------------------------------------------------------------ errors

    /**
     * A message a user can read for a failed request: the server's own "message" when the body
     * has one, else one line per kind of failure.
     */
    public static String findDisplayableError(VolleyError error) {
        if (error == null) {
            return "Something went wrong!";
        }
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                JSONObject body = new JSONObject(new String(error.networkResponse.data, StandardCharsets.UTF_8));
                String message = body.optString("message");
                if (isInvalid(message)) {
                    message = body.optString("responseDescription");
                }
                if (!isInvalid(message)) {
                    return message;
                }
            } catch (Exception ignored) {
                // not a JSON body
            }
        }
        if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return "No internet connection!";
        }
        if (error instanceof TimeoutError) {
            return "Request timed out, please try again!";
        }
        if (error instanceof AuthFailureError) {
            return "Your session has expired, please login again!";
        }
        if (error instanceof ServerError) {
            return "Server error, please try again later!";
        }
        if (error instanceof ParseError) {
            return "Unexpected response from server!";
        }
        return isInvalid(error.getMessage()) ? "Something went wrong!" : toCapWordSentence(error.getMessage());
    }

    public static String getError(Exception exception) {
        if (exception instanceof VolleyError) {
            return findDisplayableError((VolleyError) exception);
        }
        if (exception == null || isInvalid(exception.getMessage())) {
            return "Something went wrong!";
        }
        return exception.getMessage();
    }

    // ------------------------------------------------------------------ encoding

    /**
     * Lower-case hex MD5 of the text; "" for null.
     */
    public static String getMD5Encrypted(String value) {
        if (value == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBase64(String value) {
        return Base64.encodeToString((value == null ? "" : value).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    // ------------------------------------------------------------------ versions

    /**
     * True when the store version ("6.6") is newer than the installed version name, compared part
     * by part as numbers.
     */
    public static boolean isUpdateAvailable(Context context, String storeVersion) {
        if (isInvalid(storeVersion)) {
            return false;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String installed = isInvalid(packageInfo.versionName) ? "0" : packageInfo.versionName;
            String[] store = storeVersion.trim().split("\\.");
            String[] current = installed.trim().split("\\.");
            for (int i = 0; i < Math.max(store.length, current.length); i++) {
                int s = i < store.length ? strToInt(store[i]) : 0;
                int c = i < current.length ? strToInt(current[i]) : 0;
                if (s != c) {
                    return s > c;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
