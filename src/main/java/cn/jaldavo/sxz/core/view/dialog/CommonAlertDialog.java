/*
 * Builds and shows one-off Android dialogs and bottom sheets for payment, privacy consent, keyword
 * editing, fee details, account and waybill choices and similar prompts. Every method follows the
 * same pattern: create a Dialog with the comm_bottomDialog style, inflate a layout, size and place
 * the window, fill the views from the arguments, wire the buttons, then call show(). Buttons that
 * end the dialog dismiss it first and then pass the user's choice to the caller's listener, often
 * as a small integer or string code. The two waybill methods instead fill a
 * CommonBottomListSheetBuild and show the QMUIBottomSheet it builds. No state is kept between
 * calls.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.dialog.CommonBottomListSheetBuild;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.date.utils.TimeUtil;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.android.utils.ViewClickUtils;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.AuthWaybillTypeBean;
import cn.jaldavo.sxz.core.bean.OrderDetailRes;
import cn.jaldavo.sxz.core.bean.OrderPayDetailBean;
import cn.jaldavo.sxz.core.bean.SimpleOrderDetailBean;
import cn.jaldavo.sxz.core.bean.SxzFunction;
import cn.jaldavo.sxz.core.bean.WuTongAccountInfo;
import cn.jaldavo.sxz.core.cache.HomeFunctionCache;
import cn.jaldavo.sxz.core.listener.OnDialogCallBack;
import cn.jaldavo.sxz.core.listener.OnHandleAuthListener;
import cn.jaldavo.sxz.core.listener.OnHandleAuthListenerNew;
import cn.jaldavo.sxz.core.listener.OnHandlerListenr;
import cn.jaldavo.sxz.core.listener.onSelectYeanQuarterListener;
import cn.jaldavo.sxz.core.ui.delivery.bean.RepeatKeyWordBean;
import cn.jaldavo.sxz.core.ui.orders.OrderHelper;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.utils.KeyboardUtils;
import cn.jaldavo.sxz.core.utils.ScanEditFilterUtils;
import cn.jaldavo.sxz.core.utils.StatisticUtils;
import cn.jaldavo.sxz.core.utils.SxzFunctionClickHelper;
import cn.jaldavo.sxz.core.view.DialogPayPasswordInput;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.cainiao.wireless.sdk.router.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Has only static methods and no fields, so each call builds its own dialog and its own listeners.
 * A dialog stays alive only through the listeners that hold it, until it is dismissed.
 */
public class CommonAlertDialog {


    /**
     * Shows a centred message with one button. The button closes the dialog and then runs the
     * optional listener. Tapping outside closes it with no callback.
     */
    public static void showSmsChargeCommonDialog(final Context context, String content, String buttonText, final View.OnClickListener onOkButtonListener) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_sms_common_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // The width is read in pixels from the default display and scaled. For example, a 1080 px
        // screen gives (int)(1080 * 0.72) = 777 px, because the cast drops the fraction.
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.72);
        window.setAttributes(layoutParams);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvButton = (TextView) view.findViewById(R.id.tv_button);
        tvContent.setText(content);
        tvButton.setText(buttonText);
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means any dialog the listener opens is not
                // stacked under this one.
                dialog.dismiss();
                if (onOkButtonListener != null) {
                    onOkButtonListener.onClick(v);
                }

            }
        });
        dialog.show();
    }


    /**
     * Shows a centred pay-password prompt with the amount, a close button and a forgot-password
     * link. When the password input reports it is complete, the entered password goes to the
     * caller.
     */
    public static void showInputWalletPwdDialog(final Context context, String title, String amount, final View.OnClickListener forgetListener, final DialogPayPasswordInput.onPasswordListener listener) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_input_wallet_pwd_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.8);
        window.setAttributes(layoutParams);
        TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        DialogPayPasswordInput payInput = view.findViewById(R.id.payInput);
        tvTitle.setText(title);
        // The amount is inserted exactly as passed, with no formatting. For example, "12.50"
        // becomes "支付12.50元".
        tvAmount.setText(String.format("支付%s元", amount));
        view.findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (forgetListener != null) {
                    forgetListener.onClick(v);
                }
            }
        });

        // Focusing the password widget first makes typed digits go to it as soon as the dialog
        // appears.
        payInput.requestFocus();
        // Only inputFinished forwards anything. The two compare callbacks in the same listener are
        // left empty, so equal or different password checks are ignored here.
        payInput.setComparePassword(new DialogPayPasswordInput.onPasswordListener() {
            @Override
            public void inputFinished(String inputPsw) {
                dialog.dismiss();
                // The context must be an Activity, or this cast throws ClassCastException once
                // input finishes.
                KeyboardUtils.hideSoftInput((Activity) context);
                if (listener != null) {
                    listener.inputFinished(inputPsw);
                }
            }

            @Override
            public void onEqual(String psw) {

            }

            @Override
            public void onDifference(String oldPsw, String newPsw) {

            }
        });
        dialog.show();
    }


    /**
     * Shows a prefix, an empty input and a suffix so the user can fill in the missing part of a
     * value, with editContent shown as explanatory text above. Confirm returns the typed text and
     * cancel returns nothing.
     */
    public static void showCompletePhoneDialog(final Context context, String prefix, String suffix, String editContent, int index, final OnHandlerListenr listenr) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_complete_phone_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.8);
        window.setAttributes(layoutParams);
        TextView tvContent = (TextView) view.findViewById(R.id.content);
        TextView tvPrefix = (TextView) view.findViewById(R.id.prefix);
        TextView tvSuffix = (TextView) view.findViewById(R.id.suffix);
        TextView btnCancle = (TextView) view.findViewById(R.id.btn_cancle);
        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        EditText et = (EditText) view.findViewById(R.id.et);
        // Only a positive index calls setMaxEms, which caps the field's width in ems. Zero or a
        // negative index keeps the width from the layout.
        if (index > 0) {
            et.setMaxEms(index);
        }
        tvContent.setText(editContent);
        tvPrefix.setText(prefix);
        tvSuffix.setText(suffix);

        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The typed text is trimmed before it is handed over, so " 1234 " arrives as
                // "1234" and blank input arrives as "".
                if (listenr != null) listenr.onHandler(et.getText().toString().trim());
            }
        });
        dialog.show();
    }


    /**
     * Shows a full-screen panel anchored to the bottom, with a four-column grid of shortcut
     * functions read from the cache. Tapping a tile closes the panel, records a statistic and runs
     * the function. A settings link routes to the shortcut settings page.
     */
    public static void showFastFunctionDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fast_function_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // With MATCH_PARENT on both axes, the window covers the whole screen. The bottom gravity
        // and animation only affect how it enters.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Router.getInstance().build("/sto/fast_enter/setting").route();

            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // ll_content fills the area around the panel, so tapping that backdrop closes the dialog
        // in the same way as the close icon.
        dialog.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Swallows clicks so taps on the bottom panel don't reach the dismissing background
        dialog.findViewById(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        RecyclerView mRecyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // The grid has four columns, so for example nine shortcuts lay out as rows of 4, 4 and 1.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // This same list object backs the adapter and the click handler, so a click position maps
        // straight to the function drawn at that tile.
        final List<SxzFunction> functions = HomeFunctionCache.getInstance().getFunctions("fast_enter");
        BaseQuickAdapter<SxzFunction, BaseViewHolder> mAdapter = new BaseQuickAdapter<SxzFunction, BaseViewHolder>(R.layout.item_sxz_function, functions) {

            @Override
            protected void convert(BaseViewHolder helper, SxzFunction item) {
                helper.setText(R.id.tv, item.getTitle());
                // If getMipmapId throws for an image name, the exception is only printed and the
                // tile keeps the layout's default background, with the title still shown.
                try {
                    helper.setBackgroundRes(R.id.iv, CommonUtils.getMipmapId(item.getImage()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The badge is hidden and cleared on every bind, so a recycled tile never shows a
                // count left over from another item.
                helper.setVisible(R.id.tv_countBadge, false);
                helper.setText(R.id.tv_countBadge, "");
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // A tap that ViewClickUtils treats as too fast is ignored, which stops a double
                // tap from launching the same function twice.
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                dialog.dismiss();
                SxzFunction functionView = functions.get(position);
                WeakHashMap<String, String> map = new WeakHashMap<>();
                map.put("type", functionView.getTitle());
                // The statistic event carries the tapped tile's title under the key "type".
                StatisticUtils.clickStatistic("fast_enter_function", map);
                Log.e("tag", "点击类：" + GsonUtils.toJson(functionView));
                // The context must be an Activity here as well, because functionClick receives it
                // cast. The final argument is passed as 0.
                SxzFunctionClickHelper.functionClick((Activity) context, functionView, 0);
            }
        });
        dialog.show();
    }


    /**
     * Shows a centred consent dialog that the user cannot close by tapping outside or by pressing
     * back. It reports 0 for cancel, 1 for confirm and 2 for a tap on the text itself.
     */
    public static void showEnterPrivacyDialog(final Context context, final OnItemSelectedListener listener) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_enter_privicy_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.8);
        window.setAttributes(layoutParams);
        TextView tvContent = dialog.findViewById(R.id.tv_content);

        // Consume the back key so the dialog can only be closed via its buttons
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });


        // The highlight is placed relative to the end of the resource string: the characters from
        // length-20 up to, but not including, length-7 are coloured. The string must be at least
        // 20 characters long, or setSpan throws.
        String content = context.getResources().getString(R.string.tips_enter_priva);
        SpannableStringBuilder spannableString;
        spannableString = new SpannableStringBuilder(content);
        ForegroundColorSpan spanwhite = new ForegroundColorSpan(Color.parseColor("#ff6f00"));
        spannableString.setSpan(spanwhite, content.length() - 20, content.length() - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // Tapping the text reports 2 but leaves the dialog open, so the caller can show related
        // content and the user can still choose cancel or confirm afterwards.
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemSelected(2);
            }
        });
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel dismisses and reports 0. Confirm, below, reports 1.
                if (listener != null) listener.onItemSelected(0);
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onItemSelected(1);
            }
        });
        dialog.show();
    }


    /**
     * Shows a full-width form for adding or editing a keyword, with optional rows for group and
     * waybill type and an optional delete action. The result comes back through OnDialogCallBack
     * as a code and a text value.
     */
    public static void showAddKeyWordsDialog(final Context context, String groupText, String waybillTypeText, String keywordText, String title, String deletText, final OnDialogCallBack listenr) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_key_words_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = width;
        window.setAttributes(layoutParams);
        dialog.findViewById(R.id.ll_tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tips row opens a second one-button alert on top of this dialog and leaves
                // this dialog open.
                CommonAlertDialogUtils.showOneActionCommonAlertDialog(context, context.getResources().getString(R.string.tips_add_key_words));
            }
        });
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvDelete = (TextView) dialog.findViewById(R.id.tv_delete);
        final EditText etKey = (EditText) dialog.findViewById(R.id.et_key);
        RelativeLayout rlWay = (RelativeLayout) dialog.findViewById(R.id.rl_waybill);
        RelativeLayout rlGroup = (RelativeLayout) dialog.findViewById(R.id.rl_group);
        TextView tvWay = (TextView) dialog.findViewById(R.id.tv_waybill);
        TextView tvGroup = (TextView) dialog.findViewById(R.id.tv_group);
        QMUIRoundButton btn_left = (QMUIRoundButton) dialog.findViewById(R.id.btn_left);
        QMUIRoundButton btn_right = (QMUIRoundButton) dialog.findViewById(R.id.btn_right);
        tvTitle.setText(title);
        // deletText only decides whether the delete action is visible. The text shown on it comes
        // from the layout.
        if (!TextUtils.isEmpty(deletText)) {
            tvDelete.setVisibility(View.VISIBLE);
        }
        // When a keyword is supplied, it is prefilled and the cursor is moved to its end, so
        // typing continues after the existing text.
        if (!TextUtils.isEmpty(keywordText)) {
            etKey.setText(keywordText);
            etKey.setSelection(keywordText.length());
        }

        // The waybill and group rows are made visible only when their text is non-empty. Otherwise
        // they keep the visibility set in the layout.
        if (!TextUtils.isEmpty(waybillTypeText)) {
            rlWay.setVisibility(View.VISIBLE);
            tvWay.setText(waybillTypeText);
        }

        if (!TextUtils.isEmpty(groupText)) {
            rlGroup.setVisibility(View.VISIBLE);
            tvGroup.setText(groupText);
        }

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listenr != null) {
                    // Code 2 means delete and always comes with empty text.
                    listenr.callBack(2, "");
                }
            }
        });


        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listenr != null) {
                    // Code 0 means the left button and carries empty text, so the keyword typed so
                    // far is discarded.
                    listenr.callBack(0, "");
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listenr != null) {
                    // Code 1 returns the keyword exactly as typed, without trimming, so it may be
                    // empty or contain spaces.
                    listenr.callBack(1, etKey.getText().toString());
                }
            }
        });
        dialog.show();
    }


    /**
     * Lists keywords that already exist, each with its group, and asks whether to remove them.
     * Only confirm calls back, with code 1 and empty text. Cancel and outside taps close the
     * dialog silently.
     */
    public static void showRepeatKeyWordsDialog(final Context context, List<RepeatKeyWordBean> datas, final OnDialogCallBack listener) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_repeat_key_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.8);
        window.setAttributes(layoutParams);
        String content = "以下关键词已存在，暂不可添加。是否删除原有关键词？";
        SpannableStringBuilder spannableString;
        spannableString = new SpannableStringBuilder(content);
        ForegroundColorSpan spanwhite = new ForegroundColorSpan(Color.parseColor("#ff6f00"));
        // In the fixed prompt, indices 17 to 23 (the end index 24 is exclusive) are coloured,
        // which covers the phrase about deleting the existing keywords. Changing the sentence
        // requires updating both offsets.
        spannableString.setSpan(spanwhite, 17, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvTips = dialog.findViewById(R.id.tv_tips);
        tvTips.setText(spannableString);
        RecyclerView mRecyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.callBack(1, "");
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows the keyword on the left and its group name on the right. The list is
        // passed straight to the adapter.
        mRecyclerView.setAdapter(new BaseQuickAdapter<RepeatKeyWordBean, BaseViewHolder>(R.layout.item_repeat_key, datas) {
            @Override
            protected void convert(BaseViewHolder helper, RepeatKeyWordBean item) {
                helper.setText(R.id.tv_left, item.getKeyword());
                helper.setText(R.id.tv_right, item.getGroupName());
            }
        });
        dialog.show();
    }


    /**
     * Works like the entry privacy dialog, with the codes 0 for cancel, 1 for confirm and 2 for a
     * text tap. Unlike that dialog, it can be closed by tapping outside or by pressing back, and
     * those closes make no callback.
     */
    public static void showWalletPrivacyDialog(final Context context, final OnItemSelectedListener listener) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wallet_privicy_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.8);
        window.setAttributes(layoutParams);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        String content = context.getResources().getString(R.string.tips_wallet_agretment);
        SpannableStringBuilder spannableString;
        spannableString = new SpannableStringBuilder(content);
        ForegroundColorSpan spanwhite = new ForegroundColorSpan(Color.parseColor("#ff6f00"));
        // The coloured range is from length-14 up to length-1, so the final character stays
        // uncoloured. For example, a 50-character string colours indices 36 to 48. The string must
        // be at least 14 characters long.
        spannableString.setSpan(spanwhite, content.length() - 14, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemSelected(2);
            }
        });
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onItemSelected(0);
            }
        });

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onItemSelected(1);
            }
        });
        dialog.show();
    }


    /**
     * Shows a full-screen list of accounts, each with a name and ID number, and outlines the one
     * at currentPosition in orange. Picking a row returns its index.
     */
    public static void showSelectAuthInfoDialog(final Context context, final List<WuTongAccountInfo> list, final int currentPosition, final OnItemSelectedListener listenr) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_auth_info_dialog, null);
        dialog.setContentView(view);
        // Outside taps do not close this dialog, but the back key and the back icon still do, and
        // neither makes a callback.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RecyclerView mRecyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        BaseQuickAdapter<WuTongAccountInfo, BaseViewHolder> mAdapter = new BaseQuickAdapter<WuTongAccountInfo, BaseViewHolder>(R.layout.item_select_auth_info, list) {

            @Override
            protected void convert(BaseViewHolder helper, WuTongAccountInfo item) {
                helper.setText(R.id.tv_name, item.getRealName());
                helper.setText(R.id.tv_idcard, item.getIdcard());
                // The highlight compares currentPosition with the row's layout position. A
                // currentPosition of -1, or any value past the end of the list, leaves every row
                // grey.
                if (currentPosition == helper.getLayoutPosition()) {
                    helper.getView(R.id.content).setBackground(context.getResources().getDrawable(R.drawable.shape_stroke_orange_corner));
                } else {
                    helper.getView(R.id.content).setBackground(context.getResources().getDrawable(R.drawable.shape_stroke_gray_corner));
                }
            }
        };

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (ViewClickUtils.isFastClick()) {
                    return;
                }
                dialog.dismiss();
                if (listenr != null) {
                    // The index passed back is the adapter position, which matches the index in
                    // the list given to the adapter.
                    listenr.onItemSelected(position);
                }
            }
        });
        dialog.show();
    }


    /**
     * Shows an incoming-call card at the top of the screen with phone, name and address. Tapping
     * the content area dismisses it and calls back with empty text.
     */
    public static void showComingCallDialog(final Context context, String phone, String name, String address, final OnHandlerListenr listenr) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_coming_call_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // The window is full screen with top gravity. Outside taps are disabled, so only the
        // content area or the back key closes it.
        window.setGravity(Gravity.TOP);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView tvPhone = dialog.findViewById(R.id.tv_phone);
        TextView tvName = dialog.findViewById(R.id.tv_name);
        TextView tvAddress = dialog.findViewById(R.id.tv_address);
        tvPhone.setText(phone);
        tvName.setText(name);
        tvAddress.setText(address);
        dialog.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listenr != null) listenr.onHandler("");
            }
        });
        dialog.show();
    }


    /**
     * Shows two bottom wheels, one for the year and one for the quarter. Confirm passes both
     * chosen labels as strings.
     */
    public static void  showSelectYearAndQuarterDialog(final Context context, final onSelectYeanQuarterListener listenr) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_year_quarter_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WheelView wheelLeft = dialog.findViewById(R.id.wheel_left);
        WheelView wheelRight = dialog.findViewById(R.id.wheel_right);

        String[] quarter = new String[]{"第一季度","第二季度","第三季度","第四季度"};

        // NumericWheelAdapter covers every year from 2022 up to and including the current year,
        // read from TimeUtil's "yyyy" format and parsed as an int. Index n maps to 2022 + n, so
        // index 0 is always 2022.
        WheelAdapter yearAdapter = new NumericWheelAdapter(2022,Integer.valueOf(TimeUtil.getCurrentDate("yyyy")));
        WheelAdapter quarterAdapter = new ArrayWheelAdapter<>(Arrays.asList(quarter));
        // With both wheels non-cyclic, scrolling stops at the first and last entries instead of
        // wrapping round.
        wheelLeft.setCyclic(false);
        wheelRight.setCyclic(false);
        wheelLeft.setAdapter(yearAdapter);
        wheelRight.setAdapter(quarterAdapter);

        dialog.findViewById(R.id.tv_cancle).setOnClickListener((view1)-> dialog.dismiss());
        dialog.findViewById(R.id.tv_confirm).setOnClickListener((view1)-> {
            if (listenr != null){
                int yearIndex = wheelLeft.getCurrentItem();
                int quarterIndex = wheelRight.getCurrentItem();
                // The wheel indices are turned back into labels through the same adapters. For
                // example, year index 1 gives "2023" and quarter index 2 gives "第三季度".
                listenr.onSelect(String.valueOf(yearAdapter.getItem(yearIndex)),(String)quarterAdapter.getItem(quarterIndex));
            }
            // The dialog is dismissed after the callback, and also when no listener is set.
            dialog.dismiss();
        });
        dialog.show();
    }


    /**
     * Fills the fee-detail sheet from OrderPayDetailBean, one labelled line per non-empty field,
     * and closes it from the close icon. A null bean hides only the channel and weight lines and
     * leaves the other lines as the layout defines them.
     */
    public static void showOrderFeeDetailDialog(final Context context, OrderPayDetailBean bean) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_fee_detail_dialog_old, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvTime = (TextView) dialog.findViewById(R.id.tv_settle_time);
        TextView tvAmount = (TextView) dialog.findViewById(R.id.tv_amount);
        TextView tvEmpIncome = (TextView) dialog.findViewById(R.id.tv_emp_income);
        TextView tvDeliver = (TextView) dialog.findViewById(R.id.tv_delivery_fee);
        TextView tvService = (TextView) dialog.findViewById(R.id.tv_service_fee);
        TextView tvChannel = (TextView) dialog.findViewById(R.id.tv_pay_channel);
        TextView tvWeight = (TextView) dialog.findViewById(R.id.tv_weight);
        TextView tvCoupon = (TextView) dialog.findViewById(R.id.tv_coupon);
        TextView tvMinusAmount = (TextView) dialog.findViewById(R.id.tv_emp_minus);
        TextView tvInsurePrice = (TextView) dialog.findViewById(R.id.tv_insure_fee);

        if (bean != null) {
            // Time, employee income, delivery and service lines follow show-or-hide logic. The
            // channel, coupon, adjustment and insurance lines below are only ever turned visible,
            // so when their value is absent they keep the layout's visibility.
            if (!TextUtils.isEmpty(bean.getAccountDate())) {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(String.format("结算时间：%s", bean.getAccountDate()));
            } else {
                tvTime.setVisibility(View.GONE);
            }

            // The total amount is set only when present. An empty value leaves the layout's
            // placeholder text.
            if (!TextUtils.isEmpty(bean.getFeeSetl())) {
                tvAmount.setText(bean.getFeeSetl());
            }

            if (!TextUtils.isEmpty(bean.getFeeSetlEmp())) {
                tvEmpIncome.setVisibility(View.VISIBLE);
                tvEmpIncome.setText(String.format("小件员收入：%s元", bean.getFeeSetlEmp()));
            } else {
                tvEmpIncome.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getFeeSetlOrg())) {
                tvDeliver.setVisibility(View.VISIBLE);
                tvDeliver.setText(String.format("面单/中转/派费：%s元", bean.getFeeSetlOrg()));
            } else {
                tvDeliver.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getFeeSetlCom())) {
                tvService.setVisibility(View.VISIBLE);
                tvService.setText(String.format("服务费：%s元", bean.getFeeSetlCom()));
            } else {
                tvService.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.getChannel())) {
                tvChannel.setVisibility(View.VISIBLE);
                tvChannel.setText(String.format("支付渠道：%s", bean.getChannel()));
            }


            if (!TextUtils.isEmpty(bean.getFeeSetlCoupon())) {
                tvCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setText(String.format("优惠寄：-%s元", bean.getFeeSetlCoupon()));
            }



            if (!TextUtils.isEmpty(bean.getFeeSetlCustomized())) {
                tvMinusAmount.setVisibility(View.VISIBLE);
                tvMinusAmount.setText(String.format("小件员调价：-%s元", bean.getFeeSetlCustomized()));
            }


            // The insured fee must be both non-empty and parse to a value above zero. For example,
            // "0.00" stays hidden and "2.5" shows "保价费：2.5元". Text that is not a number makes
            // Double.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(bean.getFeeSetlStore()) && Double.valueOf(bean.getFeeSetlStore()) > 0) {
                tvInsurePrice.setVisibility(View.VISIBLE);
                tvInsurePrice.setText(String.format("保价费：%s元", bean.getFeeSetlStore()));
            }

        } else {
            tvChannel.setVisibility(View.GONE);
        }

        // Weight is checked separately for null and empty values, so it is hidden whenever it is
        // missing and the unit KG is added, for example "3" becomes "…3KG".
        if (bean != null && !TextUtils.isEmpty(bean.getWeight())) {
            tvWeight.setVisibility(View.VISIBLE);
            tvWeight.setText(String.format("快递员核价重量：%sKG", bean.getWeight()));
        } else {
            tvWeight.setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.iv_close).setOnClickListener((view1)-> dialog.dismiss());
        dialog.show();
    }


    /**
     * Overload for SimpleOrderDetailBean that lists the bill's title and value pairs in a list.
     * The bean must be non-null, because its getters are called without a check.
     */
    public static void showOrderFeeDetailDialog(final Context context, SimpleOrderDetailBean bean) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_order_fee_detail_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        TextView tvTime = (TextView) dialog.findViewById(R.id.tv_settle_time);
        TextView tvAmount = (TextView) dialog.findViewById(R.id.tv_amount);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is created without data. Rows appear only if setNewData is called below with
        // the bean's list.
        BaseQuickAdapter<SimpleOrderDetailBean.BillProperty,BaseViewHolder>adapter = new BaseQuickAdapter<SimpleOrderDetailBean.BillProperty, BaseViewHolder>(R.layout.item_bill_fee_detail) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleOrderDetailBean.BillProperty item) {
                // A row is bound only when both title and value are non-empty, for example "运费"
                // and "10" give "运费：10". Otherwise this bind writes no text into the row.
                if (item != null
                        && !TextUtils.isEmpty(item.getTitle())
                        && !TextUtils.isEmpty(item.getValue())){
                    helper.setText(R.id.tv_content,String.format("%s：%s",item.getTitle(),item.getValue()));
                }
            }
        };
        // A null property list leaves the list empty rather than passing null to the adapter.
        if (bean.getBillPropertyList() != null) {
            adapter.setNewData(bean.getBillPropertyList());
        }
        recyclerView.setAdapter(adapter);
        if (!TextUtils.isEmpty(bean.getAccountDate())) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(String.format("结算时间：%s", bean.getAccountDate()));
        } else {
            tvTime.setVisibility(View.GONE);
        }

        // The income string is shown as given, and an empty value leaves the layout's text.
        if (!TextUtils.isEmpty(bean.getOrderIncome())) {
            tvAmount.setText(bean.getOrderIncome());
        }

        dialog.findViewById(R.id.iv_close).setOnClickListener((view1)-> dialog.dismiss());
        dialog.show();
    }


    /**
     * Shows a reward result with one of two titles, button labels and descriptions. The button
     * dismisses and calls back with empty text, while the close icon only dismisses.
     */
    public static void showStarPlanRewardDialog(final Context context, Boolean isCashReward, final OnHandlerListenr listenr) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_star_plan_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.8);
        window.setAttributes(layoutParams);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        Button btn = (Button) view.findViewById(R.id.btn);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        // isCashReward is a Boolean that is unboxed here, so passing null throws
        // NullPointerException.
        title.setText(isCashReward ? "现金奖励" : "继续努力");
        btn.setText(isCashReward ? "去查看" : "我知道了");

        if (isCashReward) {
            SpannableStringBuilder builder = new SpannableStringBuilder(context.getResources().getString(R.string.star_plan_reward_desc));
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF6F00"));
            // Characters 19 to 35 of the reward description resource are coloured, so that string
            // must have at least 36 characters.
            builder.setSpan(span, 19, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(builder);
        } else {
            content.setText(R.string.star_plan_no_desc);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listenr != null) listenr.onHandler("");
            }
        });
        dialog.show();
    }


    /**
     * Inflates the same layout as the fast-function panel but connects only the close icon, the
     * backdrop dismissal and the click-swallowing bottom area. Nothing is reported to the caller.
     */
    public static void showCheckOrderWeightDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fast_function_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.comm_bottom_dialog_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The empty handler consumes taps on the bottom area so they do not fall through to
        // ll_content and close the dialog.
        dialog.findViewById(R.id.ll_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();

    }


    /**
     * Shows the Alipay switch description. Only confirm calls back, with code 1. Tapping the text,
     * cancel and outside taps all close the dialog silently.
     */
    public static void showAlipayWitchDialog(final Context context, final OnItemSelectedListener listener) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_alipay_switch_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.8);
        window.setAttributes(layoutParams);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        tvContent.setText(context.getResources().getString(R.string.tips_switch_alipay_desc));
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onItemSelected(1);
            }
        });
        dialog.show();
    }


    /**
     * Shows a full-width input that accepts only Chinese characters. Confirm returns the text
     * through CreateOrderInsureDialog.OnResultListener.
     */
    public static void showAddProductTypeDialog(final Context context, final CreateOrderInsureDialog.OnResultListener listener) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_product_type_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = width;
        window.setAttributes(layoutParams);
        EditText editText = dialog.findViewById(R.id.et);
        // The filter checks every inserted character with ScanEditFilterUtils. If any one fails,
        // the whole insertion is dropped and a warning toast appears. For example, pasting "abc中"
        // inserts nothing.
        editText.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        for (int i = start; i < end; i++) {
                            if (!ScanEditFilterUtils.isChineseWithoutCharacter(source.charAt(i))) {
                                MyToastUtils.showWarnToast("只能输入汉字");
                                // Returning "" replaces the attempted insertion with nothing, so
                                // the field keeps its previous text.
                                return "";
                            }
                        }
                        // Returning null accepts the insertion unchanged. Deletions have an empty
                        // source, so the loop never runs and they are always allowed.
                        return null;
                    }
                }
        });
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The text is returned untrimmed and may be empty.
                if (listener != null) listener.onResult(editText.getText().toString());
            }
        });
        dialog.show();
    }


    /**
     * Shows a full-width confirm dialog with caller-supplied title, content and button labels.
     * Only confirm calls back, with empty text. Cancel and outside taps report nothing.
     */
    public static void showCommonActionDailog(final Context context, String title, String content, String cancelText, String confirmText, final OnHandlerListenr listener) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_insureance_cancel_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = width;
        window.setAttributes(layoutParams);
        TextView tvTips = dialog.findViewById(R.id.tv_title);
        TextView tvContent = dialog.findViewById(R.id.t_content);
        Button btnCancle = dialog.findViewById(R.id.tv_cancle);
        Button btnConfirm = dialog.findViewById(R.id.tv_confirm);
        tvContent.setText(content);
        tvTips.setText(title);
        btnCancle.setText(cancelText);
        btnConfirm.setText(confirmText);
        // The handlers look the buttons up again by ID. These are the same views that received
        // their labels above.
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onHandler("");

            }
        });
        dialog.show();
    }

    /**
     * Shows whether the order's receiver address can be delivered to, using a matching background
     * image and title with the address text below. The button only dismisses.
     */
    public static void showAddressDeliverdDialog(final Context context, OrderDetailRes detailRes, Boolean isDeliverable) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_address_delivered_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.8);
        window.setAttributes(layoutParams);
        TextView title = view.findViewById(R.id.tv_title);
        TextView content = view.findViewById(R.id.tv_content);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);
        ImageView bg = view.findViewById(R.id.iv_image);
        // isDeliverable is unboxed here and again on the next line, so passing null throws
        // NullPointerException.
        bg.setBackgroundResource(isDeliverable ? R.mipmap.bg_address_delived_ok : R.mipmap.bg_address_delived_erro);
        title.setText(isDeliverable ? "查询地址可送达" : "查询地址不可送达");
        content.setText(OrderHelper.getDetailReceiverAddress(detailRes));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * Shows a full-width tip at the bottom of the screen with a title and content. It closes from
     * the close icon or an outside tap and makes no callback.
     */
    public static void showCommonBottomTipsDialog(final Context context, String title, String content) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_tips_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = width;
        window.setAttributes(layoutParams);
        TextView tvTitle = view.findViewById(R.id.title);
        TextView tvContent = view.findViewById(R.id.content);
        tvTitle.setText(title);
        tvContent.setText(content);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Explains why a contact cannot be made and offers a rules link, reported as "0", and an
     * offline-contact action, reported as "1". Confirm only dismisses.
     */
    public static void showCheckPhoneContactDialog(final Context context, OrderDetailRes.OrderAttibutes.PhoneContact contact, final OnHandlerListenr listenr) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_check_phone_contact_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.8);
        window.setAttributes(layoutParams);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvRule = view.findViewById(R.id.tv_rule);
        TextView tvOffline = view.findViewById(R.id.tv_offline);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        View line = view.findViewById(R.id.line);
        // contact is dereferenced here, so it must be non-null before the dialog is built.
        tvContent.setText(contact.getNoContactMessage());
        // An empty title hides the title view, so the message stands alone.
        if (TextUtils.isEmpty(contact.getNoContactTitle())) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(contact.getNoContactTitle());
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listenr != null) listenr.onHandler("0");

            }
        });


        tvOffline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When getCanOfflineNum() is zero or less, a warning toast is shown and the dialog
                // stays open. Otherwise the dialog closes and "1" is reported.
                if (contact!= null && contact.getCanOfflineNum() <= 0) {
                    MyToastUtils.showWarnToast("线下联系一天仅可操作一次");
                } else {
                    dialog.dismiss();
                    if (listenr != null) listenr.onHandler("1");
                }
            }
        });
        dialog.show();
    }


    /**
     * Shows a QMUI bottom sheet with one item per waybill type and a cancel entry. Picking an item
     * reports that entry's description and waybill type.
     */
    public static void showBillAuthDialog(final Context context, final List<AuthWaybillTypeBean> datas,final OnHandleAuthListener listenr) {
        CommonBottomListSheetBuild dialogBuild = new CommonBottomListSheetBuild(context);
        // datas must be non-null. An empty list gives a sheet that contains only the cancel entry.
        if (datas.size() > 0) {
            for (AuthWaybillTypeBean item : datas) {
                dialogBuild.addItem(item.getWaybillTypeDesc(),item.getWaybillType());
            }
        }
        dialogBuild.setCancelText("取消");
        dialogBuild.setOnSheetItemClickListener(new CommonBottomListSheetBuild.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position,String waybillType) {
                if (listenr != null){
                    // The position indexes datas directly, which works because items are added in
                    // list order. The listener runs before the sheet is dismissed.
                    listenr.onHandler(datas.get(position).getWaybillTypeDesc(), waybillType);
                }
                dialog.dismiss();
            }
        });
        QMUIBottomSheet sheet =dialogBuild.build();
        sheet.show();
    }


    /**
     * Same as showBillAuthDialog, except that the callback also receives the chosen entry's
     * getCusPwd() value as a third argument.
     */
    public static void showBillAuthDialogNew(final Context context, final List<AuthWaybillTypeBean> datas,final OnHandleAuthListenerNew listenr) {
        CommonBottomListSheetBuild dialogBuild = new CommonBottomListSheetBuild(context);
        if (datas.size() > 0) {
            for (AuthWaybillTypeBean item : datas) {
                dialogBuild.addItem(item.getWaybillTypeDesc(),item.getWaybillType());
            }
        }
        dialogBuild.setCancelText("取消");
        dialogBuild.setOnSheetItemClickListener(new CommonBottomListSheetBuild.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position,String waybillType) {

                if (listenr != null){
                    listenr.onHandler(datas.get(position).getWaybillTypeDesc(), waybillType,datas.get(position).getCusPwd());
                }
                dialog.dismiss();
            }
        });
        QMUIBottomSheet sheet =dialogBuild.build();
        sheet.show();
    }


    /**
     * Centred confirm dialog that reports "0" for cancel and "1" for confirm, where the older
     * variant reports only confirm. An outside tap closes it with no callback.
     */
    public static void showCommonActionDailogNew(final Context context, String title, String content, String cancelText, String confirmText, final OnHandlerListenr listener) {
        final Dialog dialog = new Dialog(context, R.style.comm_bottomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_action_dialog, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (width * 0.8);
        window.setAttributes(layoutParams);
        TextView tvTips = dialog.findViewById(R.id.tv_title);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        TextView tvCancle = dialog.findViewById(R.id.tv_cancle);
        TextView tvConfirm = dialog.findViewById(R.id.tv_confirm);
        tvContent.setText(content);
        // An empty title hides the title view. The text is still set on the next line, but the
        // view remains hidden.
        if (TextUtils.isEmpty(title)){
            tvTips.setVisibility(View.GONE);
        }
        tvTips.setText(title);
        tvCancle.setText(cancelText);
        tvConfirm.setText(confirmText);
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onHandler("0");
            }
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.onHandler("1");

            }
        });
        dialog.show();
    }
}
