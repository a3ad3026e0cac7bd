/*
 * A header kept as a name and value; it adds nothing to NameValuePair.
 */
package com.app.model.net;

public class Header extends NameValuePair {
    public Header(String name, String value) {
        super(name, value);
    }
}
