/*
 * Static helpers shared across screens. They cover empty-value defaults, HALF_UP number and money
 * formatting, masking of phone, ID, name and email text, and colouring of search keys. They also
 * cover dialing, reading a picked contact, JSON list caching in preferences, view sizing, bitmap
 * capture, and turning customer and order beans into AddressBookReq. Helpers without a Context
 * parameter use ContextUtil.getContext. The address helpers build on join, the highlight helpers
 * on highlight, and the image helpers on view2Bitmap and decodeSampled.
 */
package cn.jaldavo.sxz.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.SPUtils;
import cn.jaldavo.db.table.basedata.RegionNew;
import cn.jaldavo.sxz.core.bean.AddressBookReq;
import cn.jaldavo.sxz.core.bean.CommonCustomerReq;
import cn.jaldavo.sxz.core.bean.CommonCustomerRes;
import cn.jaldavo.sxz.core.bean.LocationDetail;
import cn.jaldavo.sxz.core.bean.RespExcelOrderBean;
import cn.jaldavo.sxz.core.bean.RespExcelOrderBeanLast;
import cn.jaldavo.sxz.core.bean.RespOrderDetailBean;
import cn.jaldavo.sxz.core.R;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具：空值处理、数字格式、文字高亮、拨号、视图尺寸等；剪贴板沿用ClipboardUtils
 */
public class CommonUtils extends ClipboardUtils {
    /**
     * Preferences file for the JSON list caches below; the order voice switch is read through
     * SPUtils.getInstance(context) without this name.
     */
    private static final String CACHE_SP_NAME = "common_cache_json";
    private static final String ORDER_VOICE_KEY = "is_order_voice";

    /**
     * Application-wide context used by every helper that takes no Context argument.
     */
    private static Context context() {
        return ContextUtil.getContext();
    }

    // ---------------- 空值 ----------------

    /**
     * null返回""
     */
    public static String checkIsEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * 空串或null返回"0"
     */
    public static String checkIsEmptyReplaceZero(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * 空串、null或"null"返回""
     */
    public static String checkIsNull(String value) {
        // The check ignores case, so "NULL" and "Null" also become "".
        return TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value) ? "" : value;
    }

    /**
     * null返回0
     */
    public static Double checkIsNull(Double value) {
        return value == null ? Double.valueOf(0) : value;
    }

    // ---------------- 资源 ----------------

    public static int getColor(int colorId) {
        return ContextCompat.getColor(context(), colorId);
    }

    public static Drawable getDrawable(int drawableId) {
        return ContextCompat.getDrawable(context(), drawableId);
    }

    public static String getString(int stringId) {
        return context().getString(stringId);
    }

    public static String[] getArrays(int arrayId) {
        return context().getResources().getStringArray(arrayId);
    }

    public static String[] getStringArray(int arrayId) {
        return getArrays(arrayId);
    }

    /**
     * 按图片名取mipmap资源id，没有时为0
     */
    public static int getMipmapId(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        // The name must be the bare resource name: "ic_logo.png" finds nothing and yields 0.
        return context().getResources().getIdentifier(name, "mipmap", context().getPackageName());
    }

    /**
     * 颜色串无法解析时为黑色
     */
    public static int parseColor(String color) {
        try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names; anything
            // else, including null, throws and lands in the catch.
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.BLACK;
        }
    }

    /**
     * 物品类型编码(0001起)转名称(R.array.goodsType)
     */
    public static String getGoodsType(String code) {
        String[] names = getArrays(R.array.goodsType);
        try {
            // Codes are 1-based: "0003" parses to 3 and picks names[2]. "0000", values past the
            // array and non-numbers (null included) give "".
            int index = Integer.parseInt(code) - 1;
            return index >= 0 && index < names.length ? names[index] : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 物品类型名称转编码，不在列表中时为""
     */
    public static String getGoodsTypeCode(String name) {
        String[] names = getArrays(R.array.goodsType);
        for (int i = 0; i < names.length; i++) {
            if (TextUtils.equals(names[i], name)) {
                // Rebuilds the 1-based four-digit code, so the third entry gives "0003", the
                // inverse of getGoodsType.
                return String.format(Locale.CHINA, "%04d", i + 1);
            }
        }
        return "";
    }

    // ---------------- 数字 ----------------

    public static boolean isNumber(String value) {
        // Digits with an optional leading minus: "-12" passes, while "1.5" and "+3" do not.
        return !TextUtils.isEmpty(value) && value.matches("-?\\d+");
    }

    public static boolean isNumeric(String value) {
        // Like isNumber but without a sign, so "-12" fails.
        return !TextUtils.isEmpty(value) && value.matches("\\d+");
    }

    /**
     * 保留两位小数，去掉末尾的0，如 1.50 → 1.5
     */
    public static String getFormatterNum(double value) {
        return getFormatterNum(value, 2);
    }

    public static String getFormatterNum(double value, int decimals) {
        // BigDecimal.valueOf uses the double's decimal text, so 2.005 rounds HALF_UP to 2.01.
        // stripTrailingZeros turns 1.50 into 1.5, and toPlainString keeps 10.00 as "10" instead of
        // "1E+1".
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String getFormatterNum(String value) {
        try {
            // Unparsable text, null included, yields "0".
            return getFormatterNum(Double.parseDouble(value));
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * 两位小数，如 1.5 → "1.50"
     */
    public static String formatTwoDecimal(double value) {
        // setScale rounds HALF_UP before DecimalFormat (which would round HALF_EVEN), so 2.345
        // gives "2.35". The "0.00" pattern keeps both decimals and a leading zero, e.g. 0.5 gives
        // "0.50".
        return new DecimalFormat("0.00").format(BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP));
    }

    public static double formatTwoDecimalDouble(double value) {
        // Same HALF_UP rounding, returned as a double, e.g. 2.345 gives 2.35; trailing zeros are
        // not kept.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static String formatMoneyWithTwoDecemial(double money) {
        return formatTwoDecimal(money);
    }

    public static String formatMoneyWithTwoDecemial(String money) {
        try {
            return formatTwoDecimal(Double.parseDouble(money));
        } catch (Exception e) {
            // Unparsable or null text yields "0.00", unlike getFormatterNum(String), which yields
            // "0".
            return "0.00";
        }
    }

    /**
     * 经纬度保留6位小数
     */
    public static String getLongitudeOrLatitude(String value) {
        try {
            // "116.4" gives "116.400000" and "39.12345678" gives "39.123457". Unparsable text
            // comes back unchanged, and null comes back as "".
            return BigDecimal.valueOf(Double.parseDouble(value)).setScale(6, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return checkIsEmpty(value);
        }
    }

    /**
     * 两数之差，保留一位小数
     */
    public static String getFloatDistance(float target, float current) {
        // Each float widens to double first, so 0.1f becomes 0.10000000149011612, but the
        // one-decimal rounding hides such tails. 5.5 minus 2.25 is 3.25, which rounds HALF_UP to
        // "3.3"; 3.0 minus 1.0 gives "2".
        return BigDecimal.valueOf(target).subtract(BigDecimal.valueOf(current)).setScale(1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    // ---------------- 日期 ----------------

    public static Date setDate(int days) {
        return DateUtils.setDate(days);
    }

    /**
     * first晚于second时为true
     */
    public static boolean compareTime(Date first, Date second) {
        // Equal dates, or a null on either side, give false.
        return first != null && second != null && first.after(second);
    }

    public static String getStringByFormat(String time, String fromFormat, String toFormat) {
        return DateUtils.getStringByFormat(DateUtils.getDateByFormat(time, fromFormat), toFormat);
    }

    // ---------------- 文字 ----------------

    public static boolean isMobileExact(String phone) {
        // Eleven digits, starting with 1 and then 3–9: "13800138000" passes, while "12800138000"
        // and "+8613800138000" do not.
        return !TextUtils.isEmpty(phone) && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isTel(String phone) {
        // An optional area code (0 plus 2–3 digits and an optional hyphen), then a 7–8 digit
        // number, then an optional hyphen and 1–6 digit extension, e.g. "010-12345678-123" or
        // "12345678".
        return !TextUtils.isEmpty(phone) && phone.matches("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
    }

    public static String removeBlankSpaceAndLine(String value) {
        // Removes all whitespace and hyphens, e.g. "138 0013-8000" gives "13800138000"; null gives
        // "".
        return value == null ? "" : value.replaceAll("[\\s\\-]", "");
    }

    /**
     * 手机号中间四位按格式替换，如"$1****$2"
     */
    public static String getPhoneFormartNum(String phone, String format) {
        return ToolsUtil.getPhoneFormartNum(phone, format);
    }

    /**
     * 身份证号只显示首尾各4位
     */
    public static String getIdChartFormartNum(String idNo) {
        // Eight characters or fewer come back unmasked, since nothing lies between the kept ends.
        if (TextUtils.isEmpty(idNo) || idNo.length() <= 8) {
            return checkIsEmpty(idNo);
        }
        // An 18-character number keeps its first 4 and last 4 characters and gets 10 stars in
        // between.
        return idNo.substring(0, 4) + repeat('*', idNo.length() - 8) + idNo.substring(idNo.length() - 4);
    }

    /**
     * 证件号每4位空一格
     */
    public static String formatCardNum(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return "";
        }
        // Existing whitespace is dropped first. The lookahead (?=.) keeps a space from trailing
        // the last group, so 11 characters give "1234 5678 901" and 8 give "1234 5678".
        return cardNo.replaceAll("\\s", "").replaceAll("(.{4})(?=.)", "$1 ");
    }

    /**
     * 姓名只显示姓，其余为*
     */
    public static String getFormatName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // A three-character name gives its first character plus two stars; a one-character name
        // comes back unchanged.
        return name.substring(0, 1) + repeat('*', name.length() - 1);
    }

    /**
     * 名字隐藏：两个字隐藏后一个，多于两个字只留首尾
     */
    public static String toConceal(String name) {
        if (TextUtils.isEmpty(name) || name.length() == 1) {
            return checkIsEmpty(name);
        }
        if (name.length() == 2) {
            return name.charAt(0) + "*";
        }
        // Keeps the first and last characters, e.g. "abcd" gives "a**d".
        return name.charAt(0) + repeat('*', name.length() - 2) + name.charAt(name.length() - 1);
    }

    /**
     * 邮箱@前只显示前3位
     */
    public static String getEmailFormat(String email) {
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            return checkIsEmpty(email);
        }
        int at = email.indexOf('@');
        String head = email.substring(0, at);
        return (head.length() <= 3 ? head : head.substring(0, 3)) + "****" + email.substring(at);
    }

    private static String repeat(char c, int count) {
        StringBuilder builder = new StringBuilder();
        // A zero or negative count gives an empty string.
        for (int i = 0; i < count; i++) {
            builder.append(c);
        }
        return builder.toString();
    }

    public static String getImgExtension(String path) {
        if (TextUtils.isEmpty(path) || !path.contains(".")) {
            return "";
        }
        // Text after the last dot, lower-cased with Locale.ROOT, so "IMG.JPG" gives "jpg" whatever
        // the device locale.
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    public static String getStoImageUrl(Context context, String value) {
        return StoSpUtils.getStoImageUrl(context, value);
    }

    // ---------------- 高亮 ----------------

    /**
     * 把text中所有的key标成color
     */
    public static SpannableString matcherSearchText(int color, String text, String key) {
        SpannableString spannable = new SpannableString(checkIsEmpty(text));
        highlight(spannable, color, key);
        return spannable;
    }

    /**
     * keys[i]用colors[i]标色
     */
    public static SpannableString matcherSearchKey(int[] colors, String text, String[] keys) {
        SpannableString spannable = new SpannableString(checkIsEmpty(text));
        for (int i = 0; keys != null && i < keys.length; i++) {
            // With fewer colors than keys, later keys reuse the last color: three keys with two
            // colors paint the third with colors[1]. A null keys array paints nothing.
            highlight(spannable, colors[Math.min(i, colors.length - 1)], keys[i]);
        }
        return spannable;
    }

    public static SpannableString matcherSpannerString(int color, SpannableString text, String key) {
        // Adds spans to the given SpannableString in place and returns the same object.
        highlight(text, color, key);
        return text;
    }

    /**
     * key标色，other改为sizeSp大小
     */
    public static SpannableString matcherSpannerString(int color, SpannableString text, String key, int sizeSp, String other) {
        highlight(text, color, key);
        if (!TextUtils.isEmpty(other)) {
            // Size spans are added after the colour spans, and both can cover the same text; the
            // true flag makes sizeSp a size in sp, not pixels.
            Matcher matcher = Pattern.compile(Pattern.quote(other)).matcher(text);
            while (matcher.find()) {
                text.setSpan(new AbsoluteSizeSpan(sizeSp, true), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    private static void highlight(SpannableString text, int color, String key) {
        // An empty quoted pattern would match zero-length at every index, so null and empty keys
        // return early.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Pattern.quote makes the key literal, so "1.5" matches only "1.5", not "125", and every
        // non-overlapping match is coloured. EXCLUSIVE_EXCLUSIVE keeps a span from growing over
        // text inserted at its edges.
        Matcher matcher = Pattern.compile(Pattern.quote(key)).matcher(text);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // ---------------- 拨号 ----------------

    /**
     * 打开拨号盘
     */
    public static void dialPhone(String phone) {
        dialPhone(context(), phone);
    }

    public static void dialPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            MyToastUtils.showShortToast("号码为空");
            return;
        }
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved and the user still presses call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application context,
            // requires NEW_TASK; without it, startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goDailPhone(String phone) {
        dialPhone(phone);
    }

    /**
     * 通讯录选中的联系人，[姓名, 号码]；读不到时为null
     */
    public static String[] getPhoneContacts(Uri uri) {
        Context context = context();
        // try-with-resources closes both cursors on every path; a null cursor is allowed and
        // simply not closed.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // getColumnIndexOrThrow throws when a column is absent, and the outer catch turns that
            // into null, as it does for a denied contacts query.
            String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
            String number = "";
            // Looks up the phone table by contact id and takes only the first number; a contact
            // without one gives [name, ""].
            try (Cursor phone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null)) {
                if (phone != null && phone.moveToFirst()) {
                    number = phone.getString(phone.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
            }
            return new String[]{name, number};
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------- 缓存 ----------------

    /**
     * 取key对应的缓存JSON，没有时为""
     */
    public static String getCacheJson(List<?> list, String key) {
        // Returns the raw JSON that saveCacheJson stored under the same key; the caller does the
        // parsing.
        return SPUtils.getInstance(context(), CACHE_SP_NAME).getString(key, "");
    }

    public static void saveCacheJson(List<?> list, String key) {
        // fastjson serializes the whole list and replaces any earlier value under key; an empty
        // list stores "[]".
        SPUtils.getInstance(context(), CACHE_SP_NAME).put(key, JSON.toJSONString(list));
    }

    public static void clearCache(String key) {
        // Removes only this key from the cache file.
        SPUtils.getInstance(context(), CACHE_SP_NAME).remove(key);
    }

    /**
     * 新订单语音提醒开关，默认打开
     */
    public static boolean getIsOrderVoice(Context context) {
        return SPUtils.getInstance(context).getBoolean(ORDER_VOICE_KEY, true);
    }

    public static void setIsOrderVoice(Context context, boolean isOpen) {
        SPUtils.getInstance(context).put(ORDER_VOICE_KEY, isOpen);
    }

    // ---------------- 视图 ----------------

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Only MarginLayoutParams carry margins, so a view with plain LayoutParams, or none yet,
        // stays unchanged; requestLayout applies the edited params.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view with no layout params yet is left alone; the value is in pixels or is
        // MATCH_PARENT/WRAP_CONTENT.
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Same rules as setHeight, applied to the width.
        if (params != null) {
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    /**
     * 页面背景透明度，弹窗时变暗
     */
    public static void setBackgroundAlpha(Context context, float alpha) {
        // Only an Activity owns a window here, so other contexts are ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        // Window alpha runs from 0 (transparent) to 1 (opaque), e.g. 0.5 to dim and 1 to restore.
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * 只能输入汉字，最多maxLength个
     */
    public static void setChinese(EditText editText, int maxLength) {
        // Filters run in order: the first drops every non-Han character from the inserted text,
        // then LengthFilter caps the total, so pasting "ab中文" inserts "中文".
        editText.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder builder = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                    builder.append(c);
                }
            }
            // Returning null keeps the input as is; returning a shorter string replaces it, which
            // is how non-Han characters get dropped.
            return builder.length() == end - start ? null : builder.toString();
        }, new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 下划线
     */
    public static void setTextViewFlags(TextView textView) {
        // setFlags replaces all paint flags with the underline flag alone, so antialiasing is
        // switched back on right after.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * 不弹出软键盘
     */
    public static void forbidKeyBoard(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        editText.setInputType(InputType.TYPE_NULL);
    }

    // ---------------- 图片 ----------------

    public static Bitmap view2Bitmap(View view) {
        // Bitmap.createBitmap throws for a zero width or height, so a view not yet laid out still
        // yields a 1×1 bitmap; ARGB_8888 keeps transparency.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 按JPEG质量压缩
     */
    public static Bitmap compressByQuality(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG drops the alpha channel; the result keeps the original pixel size but carries the
        // quality loss, since it is decoded back from the compressed bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
    }

    /**
     * 按宽高缩小后转Base64(JPEG)
     */
    public static String compressBitmapToBase64(String path, int maxWidth, int maxHeight) {
        Bitmap bitmap = decodeSampled(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80; NO_WRAP yields a single line with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 按2的倍数缩小到不超过maxWidth×maxHeight后读入图片，读不到时为null
     */
    static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode reads outWidth and outHeight without allocating pixels. An
        // unreadable file leaves them at -1, so the loop below is skipped and the second decode
        // returns null.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles sample until both sides fit: a 4000×3000 image with 1000×1000 limits goes 1, 2,
        // 4, giving 1000×750.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 截取view的上面height像素保存为图片，返回路径；失败为""
     */
    public static String saveImage(View view, int height) {
        Bitmap full = view2Bitmap(view);
        // Height is clamped to between 1 and the view height, e.g. 2000 on a 1500-pixel view keeps
        // 1500; the crop starts at the top.
        Bitmap bitmap = Bitmap.createBitmap(full, 0, 0, full.getWidth(), Math.max(1, Math.min(height, full.getHeight())));
        // Named by the current millisecond under the app's external cache dir, so each call writes
        // a new file.
        File file = new File(context().getExternalCacheDir(), "share_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; an IOException while opening or writing the file gives "".
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }

    // ---------------- 地址簿转换 ----------------

    public static AddressBookReq convert2AddressBookReq(CommonCustomerRes.CommonCustomer customer) {
        AddressBookReq book = new AddressBookReq();
        // Field-by-field copy: cardNo is stored as idCard and the customer id as myId.
        book.setMyId(customer.getId());
        book.setName(customer.getName());
        book.setPhone(customer.getPhone());
        book.setIdCard(customer.getCardNo());
        book.setProv(customer.getProvince());
        book.setProvCode(customer.getProvinceCode());
        book.setCity(customer.getCity());
        book.setCityCode(customer.getCityCode());
        book.setArea(customer.getArea());
        book.setAreaCode(customer.getAreaCode());
        book.setAddress(customer.getAddress());
        return book;
    }

    public static AddressBookReq convert2AddressBookReq(CommonCustomerReq customer) {
        AddressBookReq book = new AddressBookReq();
        // Same mapping as the CommonCustomerRes overload, read from a request bean.
        book.setMyId(customer.getId());
        book.setName(customer.getName());
        book.setPhone(customer.getPhone());
        book.setIdCard(customer.getCardNo());
        book.setProv(customer.getProvince());
        book.setProvCode(customer.getProvinceCode());
        book.setCity(customer.getCity());
        book.setCityCode(customer.getCityCode());
        book.setArea(customer.getArea());
        book.setAreaCode(customer.getAreaCode());
        book.setAddress(customer.getAddress());
        return book;
    }

    public static AddressBookReq convert2Sender(CommonCustomerRes.CommonCustomer customer) {
        // A saved customer maps to a sender exactly as it does to any address book entry.
        return convert2AddressBookReq(customer);
    }

    public static AddressBookReq convert2Sender(RespOrderDetailBean bean) {
        // myId is left unset, and the order's customerNo goes to customerCode.
        AddressBookReq book = new AddressBookReq();
        book.setName(bean.getSenderName());
        book.setPhone(bean.getSenderMobile());
        book.setProv(bean.getSenderProv());
        book.setProvCode(bean.getSenderProvCode());
        book.setCity(bean.getSenderCity());
        book.setCityCode(bean.getSenderCityCode());
        book.setArea(bean.getSenderArea());
        book.setAreaCode(bean.getSenderAreaCode());
        book.setAddress(bean.getSenderAddress());
        book.setCustomerCode(bean.getCustomerNo());
        return book;
    }

    public static AddressBookReq convert2Receiver(RespOrderDetailBean bean) {
        // Besides the address, also carries the order's goods type code, pay mode, weight and
        // payForGoodsPrice, plus tranFee as freight.
        AddressBookReq book = new AddressBookReq();
        book.setName(bean.getReceiverName());
        book.setPhone(bean.getReceiverMobile());
        book.setProv(bean.getReceiverProv());
        book.setProvCode(bean.getReceiverProvCode());
        book.setCity(bean.getReceiverCity());
        book.setCityCode(bean.getReceiverCityCode());
        book.setArea(bean.getReceiverArea());
        book.setAreaCode(bean.getReceiverAreaCode());
        book.setAddress(bean.getReceiverAddress());
        book.setGoodsTypeCode(bean.getGoodsTypeCode());
        book.setPayMode(bean.getPayMode());
        book.setWeight(bean.getWeight());
        book.setCustomerCode(bean.getCustomerNo());
        book.setPayForGoodsPrice(bean.getPayForGoodsPrice());
        book.setFreight(bean.getTranFee());
        return book;
    }

    /**
     * 同convert2Receiver，另带上物品类型名称
     */
    public static AddressBookReq convert2ReceiverLast(RespOrderDetailBean bean) {
        AddressBookReq book = convert2Receiver(bean);
        // The name comes from R.array.goodsType through getGoodsType, so an unknown code gives an
        // empty name.
        book.setGoodsTypeName(getGoodsType(bean.getGoodsTypeCode()));
        return book;
    }

    public static AddressBookReq convert2Receiver(RespExcelOrderBean bean) {
        // Unlike the order-detail version, neither payForGoodsPrice nor freight is set here.
        AddressBookReq book = new AddressBookReq();
        book.setName(bean.getReceiverName());
        book.setPhone(bean.getReceiverMobile());
        book.setProv(bean.getReceiverProv());
        book.setProvCode(bean.getReceiverProvCode());
        book.setCity(bean.getReceiverCity());
        book.setCityCode(bean.getReceiverCityCode());
        book.setArea(bean.getReceiverArea());
        book.setAreaCode(bean.getReceiverAreaCode());
        book.setAddress(bean.getReceiverAddress());
        book.setGoodsTypeCode(bean.getGoodsTypeCode());
        book.setPayMode(bean.getPayMode());
        book.setWeight(bean.getWeight());
        book.setCustomerCode(bean.getCustomerCode());
        return book;
    }

    public static AddressBookReq convert2Receiver(RespExcelOrderBeanLast bean) {
        // goodsName is stored as goodsTypeName, so no lookup in R.array.goodsType is needed.
        AddressBookReq book = new AddressBookReq();
        book.setName(bean.getReceiverName());
        book.setPhone(bean.getReceiverMobile());
        book.setProv(bean.getReceiverProv());
        book.setProvCode(bean.getReceiverProvCode());
        book.setCity(bean.getReceiverCity());
        book.setCityCode(bean.getReceiverCityCode());
        book.setArea(bean.getReceiverArea());
        book.setAreaCode(bean.getReceiverAreaCode());
        book.setAddress(bean.getReceiverAddress());
        book.setGoodsTypeCode(bean.getGoodsTypeCode());
        book.setGoodsTypeName(bean.getGoodsName());
        book.setPayMode(bean.getPayMode());
        book.setWeight(bean.getWeight());
        book.setCustomerCode(bean.getCustomerCode());
        return book;
    }

    /**
     * 省市区+详细地址
     */
    public static String convert2Address(AddressBookReq book) {
        if (book == null) {
            return "";
        }
        // Parts are joined with no separator, null parts count as "", and town sits between area
        // and address: prov "A", city null, area "C", town null, address "D" gives "ACD".
        return checkIsEmpty(book.getProv()) + checkIsEmpty(book.getCity()) + checkIsEmpty(book.getArea())
                + checkIsEmpty(book.getTown()) + checkIsEmpty(book.getAddress());
    }

    /**
     * 同convert2Address，省市区和地址之间空一格
     */
    public static String convert2AddressNoEmpty(AddressBookReq book) {
        if (book == null) {
            return "";
        }
        // The prefix leaves out town; with no province, city or area, the result is just the
        // address.
        String pca = getProvinceCityArea(book);
        return TextUtils.isEmpty(pca) ? checkIsEmpty(book.getAddress()) : pca + " " + checkIsEmpty(book.getAddress());
    }

    public static String convert2NameAndPhone(AddressBookReq book) {
        if (book == null) {
            return "";
        }
        // trim drops the joining space when one side is empty, e.g. a name alone gives just the
        // name.
        return (checkIsEmpty(book.getName()) + " " + checkIsEmpty(book.getPhone())).trim();
    }

    public static String convert2NameAndPhoneAdapter(AddressBookReq book) {
        return convert2NameAndPhone(book);
    }

    /**
     * 省 市 区(空格分隔，空的跳过)
     */
    public static String packagePca(AddressBookReq book) {
        return book == null ? "" : join(" ", book.getProv(), book.getCity(), book.getArea());
    }

    public static String packagePca(LocationDetail detail) {
        // LocationDetail calls its third level district, and it fills the area slot.
        return detail == null ? "" : join(" ", detail.getProvince(), detail.getCity(), detail.getDistrict());
    }

    /**
     * 省市区连写
     */
    public static String getProvinceCityArea(AddressBookReq book) {
        return book == null ? "" : join("", book.getProv(), book.getCity(), book.getArea());
    }

    /**
     * 省市区及街道连写
     */
    public static String getProvinceCityAreaLast(AddressBookReq book) {
        return book == null ? "" : join("", book.getProv(), book.getCity(), book.getArea(), book.getTown());
    }

    /**
     * 省/市/区
     */
    public static String getProvinceCityAreaSymbol(AddressBookReq book) {
        return book == null ? "" : join("/", book.getProv(), book.getCity(), book.getArea());
    }

    /**
     * Skips null and empty parts, so separators never double or dangle: "/" with "A", null, "C"
     * gives "A/C", and all empty gives "".
     */
    private static String join(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * 换收件人时，新地址簿沿用旧地址簿里已填的物品、付款、运费、图片等信息
     */
    public static void saveOldData(AddressBookReq oldBook, AddressBookReq newBook) {
        if (oldBook == null || newBook == null) {
            return;
        }
        // Copies from oldBook into newBook; newBook's person and address stay untouched.
        newBook.setGoodsTypeCode(oldBook.getGoodsTypeCode());
        newBook.setGoodsTypeName(oldBook.getGoodsTypeName());
        newBook.setWeight(oldBook.getWeight());
        newBook.setPayMode(oldBook.getPayMode());
        newBook.setFreight(oldBook.getFreight());
        newBook.setEditFreight(oldBook.isEditFreight());
        newBook.setPayForGoodsPrice(oldBook.getPayForGoodsPrice());
        newBook.setProductType(oldBook.getProductType());
        newBook.setInsuredPrice(oldBook.getInsuredPrice());
        newBook.setGoodsInsuredPrice(oldBook.getGoodsInsuredPrice());
        newBook.setInsuranceRemark(oldBook.getInsuranceRemark());
        newBook.setShowImgUrl(oldBook.getShowImgUrl());
        newBook.setNotes(oldBook.getNotes());
    }

    /**
     * 用新地址簿的收件人及地址替换旧地址簿的，旧地址簿其余信息(如图片)保留
     */
    public static void replaceOldData(AddressBookReq oldBook, AddressBookReq newBook) {
        if (oldBook == null || newBook == null) {
            return;
        }
        // Runs opposite to saveOldData: newBook's person and address overwrite oldBook's.
        oldBook.setMyId(newBook.getMyId());
        oldBook.setName(newBook.getName());
        oldBook.setPhone(newBook.getPhone());
        oldBook.setProv(newBook.getProv());
        oldBook.setProvCode(newBook.getProvCode());
        oldBook.setCity(newBook.getCity());
        oldBook.setCityCode(newBook.getCityCode());
        oldBook.setArea(newBook.getArea());
        oldBook.setAreaCode(newBook.getAreaCode());
        oldBook.setTown(newBook.getTown());
        oldBook.setAddress(newBook.getAddress());
        // An empty pay mode in newBook keeps oldBook's.
        if (!TextUtils.isEmpty(newBook.getPayMode())) {
            oldBook.setPayMode(newBook.getPayMode());
        }
    }

    /**
     * 地址簿的省、市、区转成省市区选择列表
     */
    public static List<RegionNew> setRegionNew(AddressBookReq book) {
        List<RegionNew> regions = new ArrayList<>();
        if (book == null) {
            return regions;
        }
        // Levels are "1" province, "2" city and "3" area, each parented by the code of the level
        // above.
        addRegion(regions, book.getProvCode(), book.getProv(), "1", "");
        addRegion(regions, book.getCityCode(), book.getCity(), "2", book.getProvCode());
        addRegion(regions, book.getAreaCode(), book.getArea(), "3", book.getCityCode());
        return regions;
    }

    private static void addRegion(List<RegionNew> regions, String code, String name, String level, String parentCode) {
        // A level with an empty name is skipped, so the list holds 0 to 3 regions; a city added
        // without a province still carries provCode as its parent.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        RegionNew region = new RegionNew();
        region.setCode(code);
        region.setName(name);
        region.setLevel(level);
        region.setParentCode(parentCode);
        regions.add(region);
    }

}
