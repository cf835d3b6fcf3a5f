/*
 * Builds a horizontal row that wraps an inflated layout holding a text field, a clear icon and an
 * eye icon that switches password masking. init reads the styled attributes, inflates the row,
 * styles the field, moves the container's background onto the field and then calls initView to
 * attach the listeners. The flag visible is shared by init and the eye click handler and picks
 * both the icon and the masking. Each text change is passed to at most one outside listener, and
 * then the icons are shown only while the field holds text.
 */
package com.module.common.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import com.module.common.R;

public class PasswordClearEdittext extends LinearLayout {

    public PasswordClearEdittext(Context context) {
        super(context);
        init(context, null);
    }

    public PasswordClearEdittext(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PasswordClearEdittext(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private int textColorHint;
    private int textColor;
    private float textSize;
    private String hint;
    private Drawable clearDrawable;
    private Drawable eyeDrawable;
    private Drawable noEyeDrawable;
    private Drawable background;
    private AppCompatEditText acet;
    private AppCompatImageView clearAciv;
    private AppCompatImageView eyeAciv;
    /**
     * False means the text is masked and eyeDrawable is shown; each eye click flips it.
     */
    private boolean visible=false;

    private void init(Context context, AttributeSet attrs) {

        // Without attributes the colors fall back to the theme's primary text color and the size
        // to 16; hint and drawables stay null.
        textColorHint = themeColor(context, android.R.attr.textColorPrimary);
        textColor = textColorHint;
        textSize = 16;
        if (attrs != null) {
            // The style arguments are passed as 0, so the constructor's defStyleAttr has no effect
            // on these values.
            TypedArray t = getContext().getTheme().obtainStyledAttributes(
                    attrs, R.styleable.PasswordClearEdittext, 0, 0);
            try {
                textColorHint = t.getColor(R.styleable
                        .PasswordClearEdittext_stextColorHint, textColorHint);
                textColor = t.getColor(R.styleable
                        .PasswordClearEdittext_stextColor, textColor);
                // Read as a plain integer and later applied in sp, so a value of 18 gives 18sp; a
                // missing attribute gives 16.
                textSize = t.getInteger(R.styleable
                        .PasswordClearEdittext_stextSize, 16);
                hint = t.getString(R.styleable.PasswordClearEdittext_hints);
                clearDrawable = t.getDrawable(R.styleable
                        .PasswordClearEdittext_clearDrawable);
                eyeDrawable =  t.getDrawable(R.styleable
                        .PasswordClearEdittext_eyeDrawable);
                noEyeDrawable =  t.getDrawable(R.styleable
                        .PasswordClearEdittext_noEyeDrawable);
            } finally {
                // Recycling in finally returns the array even if one of the reads throws.
                t.recycle();
            }
        }

        // Inflating with a null parent drops the root's XML layout params, which is why
        // MATCH_PARENT params are set explicitly before addView.
        mView = LayoutInflater.from(context).inflate(R.layout.password_clear_edittext,null);
        acet = mView.findViewById(R.id.acet);
        clearAciv = mView.findViewById(R.id.clear_aciv);
        eyeAciv = mView.findViewById(R.id.eye_aciv);
        acet.setHintTextColor(textColorHint);
        acet.setTextColor(textColor);
        acet.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
        acet.setHint(hint);
        clearAciv.setImageDrawable(clearDrawable);
        eyeAciv.setImageDrawable(visible?noEyeDrawable:eyeDrawable);
        acet.setTransformationMethod(visible  ?
                HideReturnsTransformationMethod.getInstance() :
                PasswordTransformationMethod.getInstance());
        // getBackground() holds whatever the base constructor set from the XML attributes; it is
        // moved to the inner field and cleared here so it is not also drawn behind the icons.
        acet.setBackgroundDrawable(getBackground());
        setBackground(null);
        setOrientation(HORIZONTAL);


        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(layoutParams);
        addView(mView);
        initView(context);
    }
    private View mView;

    private int themeColor(Context context, int attr) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // Returns 0, a fully transparent color, when the attribute can't be resolved as a
            // color.
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    private void initView(final Context context) {

        // Every callback reaches the outside listener first; in afterTextChanged the icon
        // visibility is updated after the listener returns.
        acet.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onTextChangedListener!=null){
                    onTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextChangedListener!=null){
                    onTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangedListener!=null){
                    onTextChangedListener.afterTextChanged(s);
                }
                // Typing one character shows both icons, and deleting back to length 0 hides them
                // both again.
                if (s.length() > 0) {
                            clearAciv.setVisibility(VISIBLE);
                            eyeAciv.setVisibility(VISIBLE);
                        } else {
                            clearAciv.setVisibility(GONE);
                            eyeAciv.setVisibility(GONE);
                }
            }
        });
        clearAciv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null empties the field, and the watcher then hides both icons.
                acet.setText(null);
            }
        });
        eyeAciv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                visible=!visible;

                eyeAciv.setImageDrawable(visible?noEyeDrawable:eyeDrawable);
                // The same ternary as in init, so the icon and the masking always agree with
                // visible.
                acet.setTransformationMethod(visible  ?
                        HideReturnsTransformationMethod.getInstance() :
                        PasswordTransformationMethod.getInstance());
                // Puts the caret after the last character, for example at index 8 when the field
                // holds 8 characters.
                acet.setSelection(acet.getText().length());
            }
        });
    }


    /**
     * Goes through the field, so the watcher runs and the listener and icon visibility update as
     * they do for typed text.
     */
    public void setText(String text) {
        acet.setText(text);
    }

    public Editable getText() {
        // Returns the field's live Editable rather than a snapshot string.
        return acet.getText();
    }


    /**
     * 添加文本改变监听
     */
    public void addTextChangedListener(OnTextChangedListener listener) {
        // Only one listener is kept: a new call replaces the previous one, and passing null stops
        // forwarding.
        this.onTextChangedListener = listener;
    }

    private OnTextChangedListener onTextChangedListener;

    /**
     * Has the same three callbacks and arguments as TextWatcher, and the internal watcher passes
     * them through unchanged.
     */
    public interface OnTextChangedListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }
}
