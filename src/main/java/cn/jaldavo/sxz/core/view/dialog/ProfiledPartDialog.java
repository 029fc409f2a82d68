/*
 * Shows a bottom dialog that collects a length, width and height, checks each against a
 * configurable range, and passes the three floats to a submit callback. The constructor builds and
 * shows the dialog at once. initData first loads the six min/max fields from the cached setting,
 * and the text watchers and checkEdit both read those shared fields afterwards. While the user
 * types, the watchers set the submit button's look and warn about values above a maximum; on
 * submit, checkEdit enforces both bounds. The callback is looked up at click time, so
 * setOnClickSubmit may be called after construction.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.StoMmkv;

public class ProfiledPartDialog {
    private Dialog dialog;
    private OnClickSubmit mOnClickSubmit;

    /**
     * Default ranges, kept when no setting is cached or when part of it fails to parse; initData
     * may overwrite them, and checkEdit and the watchers read them.
     */
    private float lengthMaxValue = 400;
    private float lengthMinValue = 1;
    private float widthMaxValue = 200;
    private float widthMinValue = 1;
    private float heightMaxValue = 100;
    private float heightMinValue = 1;

    public ProfiledPartDialog(Context context) {
        createDialog(context);
    }

    private void createDialog(Context context) {
        // With no context nothing is built, so dialog stays null and isShow returns false.
        if (context == null)
            return;
        dialog = new Dialog(context, R.style.comm_bottomDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_profiled_part_dialog, null);
        EditText et_long = rootView.findViewById(R.id.et_long);
        EditText et_width = rootView.findViewById(R.id.et_width);
        EditText et_height = rootView.findViewById(R.id.et_height);
        TextView tv_submit = rootView.findViewById(R.id.tv_submit);

        dialog.setContentView(rootView);
        // Outside taps do not close it; the close icon, a passing submit or back do.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Ranges must be loaded before the hints are set and before any watcher or check reads
        // them.
        initData(et_long, et_width, et_height);

        dialog.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks short-circuit left to right, so only the first failing field's
                // warning shows; for example, an empty length stops before width is checked.
                if (checkEdit(et_long,"长度") && checkEdit(et_width,"宽度") && checkEdit(et_height,"高度")) {
                    // The dialog closes before parsing, so it is gone even when the callback is
                    // then skipped.
                    dialog.dismiss();
                    if (null != mOnClickSubmit) {
                        // A value that checkEdit let through only as 0 because it did not parse
                        // (possible when that minimum is 0 or below) throws here, and the catch
                        // skips the callback without a message.
                        try {
                            float lengthValue = Float.parseFloat(et_long.getText().toString().trim());
                            float widthValue = Float.parseFloat(et_width.getText().toString().trim());
                            float heightValue = Float.parseFloat(et_height.getText().toString().trim());
                            mOnClickSubmit.onSubmit(lengthValue, widthValue, heightValue);
                        } catch (Exception e) {

                        }

                    }
                }
            }
        });

        // setOnClickListener above already made the button clickable, so it takes the disabled
        // look only after a field is cleared while the other two are empty.
        setEditTextWatcher(et_long, et_width, et_height, tv_submit);
        // Shown straight from the constructor, so callers never call show themselves.
        dialog.show();
    }

    /*
     * 根据本地缓存的配置，设置异形件范围值和提示文字
     * 字符串格式为：长度最小值-长度最大值/宽度最小值-宽度最大值/高度最小值-高度最大值
     * 比如：1-400/1-200/1-100
     */
    private void initData(EditText et_long, EditText et_width, EditText et_height) {
        String isProfiledPart = StoMmkv.getInstance().getString("isProfiledPart");
        if(!TextUtils.isEmpty(isProfiledPart)){
            // With other than three parts nothing is parsed and the defaults stay, but the hints
            // below are still set.
            String[] itemArray = isProfiledPart.split("/");
            try {
            if(itemArray.length == 3){
                if(!TextUtils.isEmpty(itemArray[0])){
                    // split drops trailing empty pieces, so "5-" yields one piece and the pair is
                    // ignored; "-5" yields an empty min and sets only the max; a negative such as
                    // "-1-5" gives three pieces and is ignored.
                    String[] kv = itemArray[0].split("-");
                    if(kv.length == 2){
                        if(!TextUtils.isEmpty(kv[0])){
                            // A non-numeric piece throws NumberFormatException; the catch below
                            // restores all defaults.
                            lengthMinValue = Float.parseFloat(kv[0]);
                        }
                        if(!TextUtils.isEmpty(kv[1])){
                            lengthMaxValue = Float.parseFloat(kv[1]);
                        }
                    }
                }
                // Each pair is independent: in "1-400//1-100" the middle part is empty and the
                // width defaults stay.
                if(!TextUtils.isEmpty(itemArray[1])){
                    String[] kv = itemArray[1].split("-");
                    if(kv.length == 2){
                        if(!TextUtils.isEmpty(kv[0])){
                            widthMinValue = Float.parseFloat(kv[0]);
                        }
                        if(!TextUtils.isEmpty(kv[1])){
                            widthMaxValue = Float.parseFloat(kv[1]);
                        }
                    }
                }
                if(!TextUtils.isEmpty(itemArray[2])){
                    String[] kv = itemArray[2].split("-");
                    if(kv.length == 2){
                        if(!TextUtils.isEmpty(kv[0])){
                            heightMinValue = Float.parseFloat(kv[0]);
                        }
                        if(!TextUtils.isEmpty(kv[1])){
                            heightMaxValue = Float.parseFloat(kv[1]);
                        }
                    }
                }
            }
            } catch (NumberFormatException e) {
                lengthMaxValue = 400;
                lengthMinValue = 1;
                widthMaxValue = 200;
                widthMinValue = 1;
                heightMaxValue = 100;
                heightMinValue = 1;
            }

            // Hints are set only when a setting exists; float concatenation shows the values with
            // a decimal, e.g. 1.0~400.0.
            et_long.setHint("请输入"+lengthMinValue+"~"+lengthMaxValue+"之间数值");
            et_width.setHint("请输入"+widthMinValue+"~"+widthMaxValue+"之间数值");
            et_height.setHint("请输入"+heightMinValue+"~"+heightMaxValue+"之间数值");
        }

    }

    private void setEditTextWatcher(EditText et_long, EditText et_width, EditText et_height, TextView tv_submit) {
        // The four views come from the lookups in createDialog; if any is null, no watcher is
        // added.
        if (null == et_long || null == et_width || null == et_height || null == tv_submit) {
            return;
        }
        et_long.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text in any field gives the enabled look; the disabled look returns only when
                // this field empties while the other two are already empty.
                if (s.length() > 0) {
                    tv_submit.setBackgroundResource(R.drawable.btn_save_selected);
                    tv_submit.setClickable(true);
                } else if (et_width.length() == 0 && et_height.length() == 0) {
                    tv_submit.setBackgroundResource(R.drawable.btn_save_normal);
                    tv_submit.setClickable(false);
                }

                // Only the maximum is checked while typing: with max 400, typing 4, 40, 401 warns
                // at 401 and again on each further edit that stays above. Values below the minimum
                // are left to checkEdit.
                String lengthVAl = et_long.getText().toString().trim();
                if (TextUtils.isEmpty(lengthVAl)) {
                    return;
                }
                // Partial input such as "-" or "." does not parse and is ignored here.
                try {
                    if (Float.parseFloat(lengthVAl) > lengthMaxValue) {
                        MyToastUtils.showWarnToast("输入的长度值不符合条件");
                    }
                } catch (Exception e) {
                }
            }
        });

        et_width.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same enabling rule as the length watcher, with width as the field being edited.
                if (s.length() > 0) {
                    tv_submit.setBackgroundResource(R.drawable.btn_save_selected);
                    tv_submit.setClickable(true);
                } else if (et_long.length() == 0 && et_height.length() == 0) {
                    tv_submit.setBackgroundResource(R.drawable.btn_save_normal);
                    tv_submit.setClickable(false);
                }

                String widthVal = et_width.getText().toString().trim();
                if (TextUtils.isEmpty(widthVal)) {
                    return;
                }
                try {
                    // Same maximum-only warning, against widthMaxValue.
                    if (Float.parseFloat(widthVal) > widthMaxValue) {
                        MyToastUtils.showWarnToast("输入的宽度值不符合条件");
                    }
                } catch (Exception e) {
                }
            }
        });

        et_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    tv_submit.setBackgroundResource(R.drawable.btn_save_selected);
                    tv_submit.setClickable(true);
                } else if (et_width.length() == 0 && et_long.length() == 0) {
                    tv_submit.setBackgroundResource(R.drawable.btn_save_normal);
                    tv_submit.setClickable(false);
                }
                String heightVal = et_height.getText().toString().trim();
                if (TextUtils.isEmpty(heightVal)) {
                    return;
                }
                try {
                    // Height warns only above heightMaxValue.
                    if (Float.parseFloat(heightVal) > heightMaxValue) {
                        MyToastUtils.showWarnToast("输入的高度值不符合条件");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public boolean isShow(){
        // False when no context was given, since the dialog was never created.
        return null != dialog && dialog.isShowing();
    }

    /**
     * Starts from the length range and switches by tag, so any tag other than the width or height
     * text is checked as length.
     */
    private boolean checkEdit(EditText editText, String tag) {
        float min = this.lengthMinValue;
        float max = this.lengthMaxValue;
        String inputVal = editText.getText().toString().trim();
        // Empty or whitespace-only input fails with the same warning as an out-of-range value.
        if (TextUtils.isEmpty(inputVal)) {
            MyToastUtils.showWarnToast("输入的"+tag+"值不符合条件");
            return false;
        }
        float value;
        try {
            value = Float.parseFloat(inputVal);
        } catch (Exception e) {
             // Unparseable text counts as 0, so it fails unless that range's minimum is 0 or
             // below.
             value = 0;
        }


        if ("宽度".equals(tag)) {
            min = this.widthMinValue;
            max = this.widthMaxValue;
        } else if ("高度".equals(tag)) {
            min = this.heightMinValue;
            max = this.heightMaxValue;
        }
        // Both bounds are inclusive: with width 1 to 200, 200 passes and 200.5 fails.
        if (value < min || value > max) {
            MyToastUtils.showWarnToast("输入的"+tag+"值不符合条件");
            return false;
        }

        return true;
    }

    /**
     * Receives the three values only after all of them pass checkEdit and parse.
     */
    public interface OnClickSubmit {
        void onSubmit(float length, float width, float height);
    }

    /**
     * Stored and read on each submit click, so replacing it later takes effect.
     */
    public void setOnClickSubmit(OnClickSubmit mOnClickSubmit) {
        this.mOnClickSubmit = mOnClickSubmit;
    }
}
