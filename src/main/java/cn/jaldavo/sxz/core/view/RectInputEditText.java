/*
 * Builds a text field from an inflated layout made of a TextInputLayout around an EditText, a
 * clear button and a password visibility toggle. XML attributes are read once in init. initLayout
 * applies each one through its public setter, so runtime calls to those setters take the same path
 * and update the cached fields. Text changes, focus changes and toggle clicks on the inner
 * EditText are relayed to optional listeners. The clear button's visibility follows showDelete,
 * focus and whether any text is present.
 */
package cn.jaldavo.sxz.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.jaldavo.sxz.core.R;

import com.google.android.material.textfield.TextInputLayout;

/**
 * @描述 自定义输入框
 */
public class RectInputEditText extends FrameLayout {

    /**
     * Protected, so subclasses can reach the inner field directly.
     */
    protected EditText inputEdit;
    private RelativeLayout mSeePwAction;
    private RelativeLayout mClearAction;
    private ImageView seePwsImg;
    private TextInputLayout mTextInput;

    /**
     * Stored in sp: init converts the attribute from pixels, and setTextSize passes this value to
     * the EditText.
     */
    private int textSize;
    private int hintColor;
    private int evePwImg;
    private boolean showDelete;
    private boolean showEyePw;
    private String hintText;
    /**
     * Recognised values are "number", "phone" and "password". Anything else, including null, means
     * plain text.
     */
    private String inputType;

    public RectInputEditText(Context context) {
        this(context, null);
    }

    public RectInputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View inflate = View.inflate(context, R.layout.view_rect_input_edittext, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RectInputEditText);
        // Defaults apply when an attribute is absent: the selector_default_see_pwd image, the
        // clear button on, and the eye toggle off.
        evePwImg = typedArray.getResourceId(R.styleable.RectInputEditText_comm_evePwImg, R.drawable.selector_default_see_pwd);
        showDelete = typedArray.getBoolean(R.styleable.RectInputEditText_comm_showDelete, true);

        hintText = typedArray.getString(R.styleable.RectInputEditText_comm_hintText);
        hintColor = typedArray.getColor(R.styleable.RectInputEditText_comm_hintColor, Color.parseColor("#D8D8D8"));
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // getDimension returns pixels, and dividing by scaledDensity converts back to sp. For
        // example 18sp at scaledDensity 2.0 is 36px, and 36 / 2.0 rounds to 18.
        textSize = Math.round(typedArray.getDimension(R.styleable.RectInputEditText_comm_textSize, 18 * scaledDensity) / scaledDensity);
        showEyePw = typedArray.getBoolean(R.styleable.RectInputEditText_comm_showEyePw, false);
        inputType = typedArray.getString(R.styleable.RectInputEditText_comm_inputType);
        // Recycled only after every attribute has been copied into fields.
        typedArray.recycle();

        inputEdit = inflate.findViewById(R.id.editTextName);
        mClearAction = inflate.findViewById(R.id.rect_clear_action);
        mSeePwAction = inflate.findViewById(R.id.seePwAction);
        seePwsImg = inflate.findViewById(R.id.seePwImg);
        mTextInput = inflate.findViewById(R.id.textInputLayoutName);

        // Must follow the view lookups, because every setter it calls dereferences those views.
        initLayout();

    }

    private void initLayout() {
        setHintText(hintText);
        setHintColor(hintColor);
        setShowDelete(showDelete);
        setTextSize(textSize);
        setInputType(inputType);
        setShowEyePw(showEyePw);
        setEvePwImg(evePwImg);

        // A tap anywhere on the wrapper moves focus to the inner field.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.requestFocus();

            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onTextWatcher != null) {
                    onTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onTextWatcher != null) {
                    onTextWatcher.onTextChanged(s, start, before, count);
                }
                // Runs on programmatic setText too, so the clear button can show whenever text is
                // present, even while the field lacks focus.
                if (showDelete) {
                    //如果有输入
                    mClearAction.setVisibility(inputEdit.getText().toString().length() > 0 ? VISIBLE : GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextWatcher != null) {
                    onTextWatcher.afterTextChanged(s);
                }
            }
        });
        inputEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the clear button. Regaining focus shows it again only
                // when showDelete is on and text is present.
                if (!hasFocus) {
                    mClearAction.setVisibility(GONE);
                } else if (showDelete) {
                    mClearAction.setVisibility(TextUtils.isEmpty(inputEdit.getText().toString()) ? GONE : VISIBLE);
                }

                // Called after the clear button has been updated, with the inner EditText as the
                // view.
                if (onFocusChange != null) {
                    onFocusChange.onChange(v, hasFocus);
                }

            }
        });
        mClearAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires onTextChanged, which hides the clear button again when showDelete
                // is on.
                inputEdit.setText("");
            }
        });
        mSeePwAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //密码是否显示
                if (!seePwsImg.isSelected()) {
                    inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    seePwsImg.setSelected(true);
                } else {
                    // Hiding restores the configured string type, so the text is masked again only
                    // when inputType is "password".
                    setInputType(inputType);
                    seePwsImg.setSelected(false);
                }
                // Keeps the cursor at the end of the text after the input type change.
                inputEdit.setSelection(inputEdit.getText().length()); //定位

                if (onSeePWListener != null) {
                    // Passes the new state: true when the text is now visible.
                    onSeePWListener.seePwClick(seePwsImg.isSelected());
                }
            }
        });
    }

    public void setHintText(String hintText) {
        this.mTextInput.setHint(hintText);
        this.hintText = hintText;
    }

    public void setHintColor(int hintColor) {
        this.inputEdit.setHintTextColor(hintColor);
        this.hintColor = hintColor;
    }

    public void setShowDelete(boolean showDelete) {
        // false hides the button at once. true does not show it: it appears only on the next text
        // change or focus gain with text present.
        if (!showDelete) {
            mClearAction.setVisibility(GONE);
        }
        this.showDelete = showDelete;
    }

    public void setTextSize(int textSize) {
        this.inputEdit.setTextSize(textSize);
        this.textSize = textSize;
    }

    public void setEvePwImg(int evePwImg) {
        this.seePwsImg.setBackgroundResource(evePwImg);
        this.evePwImg = evePwImg;
    }

    public void setShowEyePw(boolean showEyePw) {
        if (showEyePw){
            mSeePwAction.setVisibility(VISIBLE);
        }else {
            mSeePwAction.setVisibility(GONE);
        }
        this.showEyePw = showEyePw;
    }

    public void setInputType(String inputType) {
        if ("number".equals(inputType)) {
            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("phone".equals(inputType)) {
            inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("password".equals(inputType)) {
            // The class and variation flags are combined so the text is masked. Number and phone
            // use their class alone.
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        this.inputType = inputType;
    }

    public void setMaxLength(int maxLength) {
        // Replaces every existing input filter with this single length filter.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        this.inputEdit.setFilters(filters);
    }

    public CharSequence getText() {
        return this.inputEdit.getText();
    }

    public void setText(CharSequence text) {
        this.inputEdit.setText(text);
    }

    public void setSelection(int position) {
        try {
            // setSelection throws IndexOutOfBoundsException for a position outside the text, so
            // such calls are caught and only logged.
            this.inputEdit.setSelection(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置输入模式
     *
     * @param inputType
     */
    public void setInputType(int inputType) {
        // Sets raw flags without updating the cached inputType, so a later hide toggle restores
        // the string-based type instead of these flags.
        this.inputEdit.setInputType(inputType);
    }

    /**
     * 添加输入框监听
     */
    private OnTextWatcher onTextWatcher;

    /**
     * Holds a single watcher: a new call replaces the previous one, and null stops forwarding.
     */
    public void setTextChangedListener(OnTextWatcher onTextWatcher) {
        this.onTextWatcher = onTextWatcher;
    }


    private OnSeePWListener onSeePWListener;

    public void setOnSeePWListener(OnSeePWListener onSeePWListener) {
        // Notified after each toggle tap, once the input type and the image state have changed.
        this.onSeePWListener = onSeePWListener;
    }

    private OnFocusChange onFocusChange;

    public void setOnFocusChange(OnFocusChange onFocusChange) {
        // Called on every focus change of the inner field, after the clear button has been
        // updated.
        this.onFocusChange = onFocusChange;
    }


    /**
     * 自动监听输入事件
     */
    public interface OnTextWatcher {

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        // 输入稳定后
        void afterTextChanged(Editable s);
    }

    public interface OnSeePWListener {
        //密码是否可见
        void seePwClick(boolean isShowPw);
    }

    public interface OnFocusChange {
        //焦点变化回调
        void onChange(View v, boolean hasFocus);
    }


}
