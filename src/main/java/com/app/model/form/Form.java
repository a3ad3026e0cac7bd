package com.app.model.form;

import java.io.Serializable;

/**
 * The parameters one screen hands to the next, carried in the intent's "param" extra.
 */
public class Form implements Serializable {
    public static final String KEY = "param";
}
