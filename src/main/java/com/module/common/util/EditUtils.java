/*
 * Moves an EditText's cursor to the end of its text, or to 0 when the text is null.
 */
package com.module.common.util;

import android.widget.EditText;

public class EditUtils {

    /**
     * 光标移到文字末尾
     */
    public static void setSelection(EditText editText) {
        editText.setSelection(editText.getText() == null ? 0 : editText.getText().length());
    }
}
