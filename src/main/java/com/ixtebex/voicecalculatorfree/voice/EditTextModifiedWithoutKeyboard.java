/*
 * An EditText whose constructor turns off the soft keyboard on focus.
 */
package com.ixtebex.voicecalculatorfree.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The keypads' input field: it shows the cursor but never raises the soft keyboard, since the
 * calculator's own buttons type into it.
 */
public class EditTextModifiedWithoutKeyboard extends EditText {

    public EditTextModifiedWithoutKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setShowSoftInputOnFocus exists from API level 21 on.
        setShowSoftInputOnFocus(false);
    }
}
