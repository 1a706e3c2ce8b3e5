package app.model;

import android.os.Bundle;

/**
 * Pairs a label with a Bundle. Neither field is checked, so args may be null.
 */
public class NavigationArgs {

    public String text;
    public Bundle args;

    public NavigationArgs(String text, Bundle args) {
        this.text = text;
        this.args = args;
    }
}
