/*
 * Attaches weight-entry listeners to EditText fields and writes the parsed weight into a
 * ScanDataTemp record. The record is found either by list position or by a key taken from a list
 * by position. Both methods apply the same rules: empty text clears the weight, zero or negative
 * values are ignored, and values above MAX_WEIGHT are clamped and written back to the field.
 * Unparsable text is only logged.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;
import android.widget.EditText;

import cn.jaldavo.sxz.db.ScanDataTemp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 重量工具类
 */
public class WeightUtil {

    /**
     * Upper limit for an entered weight. String.valueOf turns it into "100.0", whose length places
     * the cursor after a clamp.
     */
    public static final double MAX_WEIGHT = 100;//标准最大重量

    /**
     * 监听输入框重量，写入列表中对应位置的数据，超过最大重量时截为最大重量
     */
    public static void checkWeight(ArrayList<ScanDataTemp> mBottomList, final int position,
                                   EditText editText) {
        // The callback is wrapped in ScanFocusChangeListener and set as the field's focus-change
        // listener, replacing any listener set before.
        editText.setOnFocusChangeListener(new ScanFocusChangeListener
                (new ScanFocusChangeListener.TextChangedCallBack() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Skips work when position is past the end of the list, e.g. position 3 with a
                // list of size 3.
                if (mBottomList == null || mBottomList.size() - 1 < position) {
                    return;
                }
                String inputWeight = text.toString().trim();
                if(TextUtils.isEmpty(inputWeight)) {
                    mBottomList.get(position).setInputWeight("");
                    return;
                }
                try {
                    double wight = Double.parseDouble(inputWeight);
                    // Zero or negative input leaves the record's previous weight untouched.
                    if (wight <= 0) {
                        return;
                    }
                    String standardWeight = String.valueOf(MAX_WEIGHT);
                    // Input 150 becomes 100.0: the field text is replaced with "100.0" and the
                    // cursor moves to index 5, its end.
                    if (wight > MAX_WEIGHT) {
                        wight = MAX_WEIGHT;
                        editText.setText(String.valueOf(wight));
                        editText.setSelection(standardWeight.length());
                    }
                    // Stored as the double's string form, so typing "12" saves "12.0".
                    mBottomList.get(position).setInputWeight(String.valueOf(wight));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 监听输入框重量，写入按 keys 中对应位置的键取出的数据，超过最大重量时截为最大重量
     */
    public static void check(EditText editText, final int position,
                             ArrayList<String> keys, HashMap<String, ScanDataTemp> datas) {
        editText.setOnFocusChangeListener(new ScanFocusChangeListener
                (new ScanFocusChangeListener.TextChangedCallBack() {
                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                        // Works like checkWeight, but keys turns the position into a map key. A
                        // key with no record in datas is skipped for both clearing and saving.
                        if (keys == null || keys.size() - 1 < position) {
                            return;
                        }
                        String inputWeight = text.toString().trim();
                        if(TextUtils.isEmpty(inputWeight)) {
                            if (datas.get(keys.get(position)) != null) {
                                datas.get(keys.get(position)).setInputWeight("");
                            }
                            return;
                        }
                        try {
                            double wight = Double.parseDouble(inputWeight);
                            if (wight <= 0) {
                                return;
                            }
                            String standardWeight = String.valueOf(MAX_WEIGHT);
                            if (wight > MAX_WEIGHT) {
                                wight = MAX_WEIGHT;
                                editText.setText(String.valueOf(wight));
                                editText.setSelection(standardWeight.length());
                            }
                            if (datas.get(keys.get(position)) != null) {
                                datas.get(keys.get(position)).setInputWeight(String.valueOf(wight));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }));
    }
}
