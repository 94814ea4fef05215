/*
 * Stand-in for Form of FormValidator (com.sha.formvalidator), called members only: a LinearLayout
 * whose validate() checks every FormEditText inside it, however deep, so that each
 * failing field shows its error, and answers whether all passed.
 */
package com.sha.formvalidator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sha.formvalidator.widget.FormEditText;

public class Form extends LinearLayout {

    public Form(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean validate() {
        return validate(this);
    }

    private static boolean validate(ViewGroup group) {
        boolean valid = true;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof FormEditText) {
                valid &= ((FormEditText) child).validate();
            } else if (child instanceof ViewGroup) {
                valid &= validate((ViewGroup) child);
            }
        }
        return valid;
    }
}
