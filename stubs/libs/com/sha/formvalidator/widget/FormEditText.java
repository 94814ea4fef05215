/*
 * Stand-in for FormEditText of FormValidator (com.sha.formvalidator), called members only: an
 * EditText that checks its own text against the rule its layout gives it and shows the error on
 * itself. Layout attributes (attrs_stubs.xml): fv_type any (default), email or phone;
 * fv_emptyAllowed (default false); fv_errorMessage, the text shown when the rule fails.
 */
package com.sha.formvalidator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Patterns;

import androidx.appcompat.widget.AppCompatEditText;

import com.calrenex.sanalmikroskopi.R;

public class FormEditText extends AppCompatEditText {
    private static final int TYPE_ANY = 0;
    private static final int TYPE_EMAIL = 1;
    private static final int TYPE_PHONE = 2;

    private int type = TYPE_ANY;
    private boolean emptyAllowed = false;
    private String errorMessage;

    public FormEditText(Context context) {
        super(context);
    }

    public FormEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormEditText);
        type = a.getInt(R.styleable.FormEditText_fv_type, TYPE_ANY);
        emptyAllowed = a.getBoolean(R.styleable.FormEditText_fv_emptyAllowed, false);
        errorMessage = a.getString(R.styleable.FormEditText_fv_errorMessage);
        a.recycle();
    }

    /** Checks the text; shows the error on this field when it fails and clears it when it passes. */
    public boolean validate() {
        String text = getText() == null ? "" : getText().toString().trim();
        String error = null;
        if (text.isEmpty()) {
            if (!emptyAllowed) error = "This field is required";
        } else if (type == TYPE_EMAIL && !Patterns.EMAIL_ADDRESS.matcher(text).matches()) {
            error = "Invalid e-mail address";
        } else if (type == TYPE_PHONE && !Patterns.PHONE.matcher(text).matches()) {
            error = "Invalid phone number";
        }
        if (error != null && errorMessage != null) error = errorMessage;
        setError(error);
        return error == null;
    }
}
