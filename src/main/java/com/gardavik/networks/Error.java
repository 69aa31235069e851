/*
 * Wraps a network failure as a VolleyError, together with a message for display and an int naming
 * the fragment that made the request. Given a VolleyError, the message comes from
 * StringUtils.findDisplayableError. Given a plain string, the text is wrapped in a new VolleyError
 * and also turned into the message by StringUtils.toCapWordSentence.
 */
package com.gardavik.networks;

import com.android.volley.VolleyError;
import com.gardavik.utils.StringUtils;

/**
 * Custom Error class
 */
public class Error {

    //  VolleyError object to hold the raw error
    private VolleyError volleyError;

    //  String field to hold the human readable displayable message
    private String errorMessage;

    //  Helper field to send which fragment the request was made for
    private int requestedByFragment;

    /**
     * Leaves the error and the message null and requestedByFragment at 0.
     */
    public Error() {
    }

    public Error(VolleyError volleyError) {
        setVolleyError(volleyError);
    }

    public Error(String error) {
        this.volleyError = new VolleyError(error);
        this.errorMessage = StringUtils.toCapWordSentence(error);
    }

    public Error(VolleyError volleyError, int requestedByFragment) {
        this.requestedByFragment = requestedByFragment;
        setVolleyError(volleyError);
    }

    public Error(String error, int requestedByFragment) {
        this.requestedByFragment = requestedByFragment;
        this.volleyError = new VolleyError(error);
        this.errorMessage = StringUtils.toCapWordSentence(error);
    }

    /**
     * Replacing the VolleyError always recomputes errorMessage from it, so the two stay in step.
     */
    public void setVolleyError(VolleyError volleyError) {
        this.volleyError = volleyError;
        this.errorMessage = StringUtils.findDisplayableError(volleyError);
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public int getRequestedByFragment() {
        return requestedByFragment;
    }

    public void setRequestedByFragment(int requestedByFragment) {
        this.requestedByFragment = requestedByFragment;
    }

    @Override
    public String toString() {
        // Joins the raw error and its display message into one string.
        return this.volleyError + ", displayed as: " + this.errorMessage;
    }

}
