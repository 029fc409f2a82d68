/*
 * Links outgoing phone calls to waybills. savePhone appends a phone, waybill and time record to
 * one persisted string. dealUpLoadPhoneAndWill later runs on a pool thread, matches each record
 * against today's outgoing calls from the system call log and passes matched call times to
 * TelephoneCallManager. The string under SAVE_PHONE_WILL is the shared state, emptied after each
 * run that finds both records and calls. Both entry points do nothing unless
 * PdaUtils.isNewBitTrue(63) holds, and reading calls needs READ_CALL_LOG.
 */
package cn.jaldavo.sxz.core.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.ui.scan.upload.StoImageUploadThreadPool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogManage {

    public static String CALL_OUT_PHONE = ""; // 打电话出去的号码所有数字、无其他标点符号
    public static String CALL_OUT_WILL_NUMBER = ""; // 打电话出去的 记录

    /**
     * Key of the persisted record string, e.g. "A_W1_1000/B_W2_2000" after two savePhone calls.
     */
    public static final String SAVE_PHONE_WILL = "save_phone_will"; // 保存用户所有打出去的电话记录

    /**
     * 将所有打出去的电话记录写入到里面
     * 格式为 phone_waybillNo_时间戳(long)
     * 每一条以 / 分割
     */
    public static void savePhone(String phone, String waybillNo) {
        // Any storage failure is caught and printed, so the caller gets no error and the record is
        // not kept.
        try {
            if (!PdaUtils.isNewBitTrue(63)) {
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                return;
            }
            if (TextUtils.isEmpty(waybillNo)) {
                return;
            }
            // The time is later read by splitting on "_" and taking index 2, so an underscore
            // inside the phone or waybill shifts that field; a "/" likewise splits one record in
            // two.
            String string = phone + "_" + waybillNo + "_" + System.currentTimeMillis();
            String savedRecords = StoMmkv.getInstance().getString(SAVE_PHONE_WILL);
            if (!TextUtils.isEmpty(savedRecords)) {
                string = savedRecords + "/" + string;
            }
            StoMmkv.getInstance().save(SAVE_PHONE_WILL, string);
        } catch (Exception e) {
         e.printStackTrace();
        }
    }

    /**
     * Logged-in user, looked up on the first match and reused by every later run.
     */
    private static User user;

    /**
     * 处理存储数据
     */
    public static void dealUpLoadPhoneAndWill() {
        try {
            Context context = ContextUtil.getContext();
            if (context == null) {
                return;
            }
            if (!PdaUtils.isNewBitTrue(63)) {
                return;
            }

            // The call-log query and the matching run off the calling thread.
            StoImageUploadThreadPool.getInstance().excute(new Runnable() {
                @Override
                public void run() {
                    List<String> data = getLoadPhoneData();
                    if (data == null || data.size() == 0) {
                        return;
                    }
                    // Mode 2 gives only today's outgoing calls, newest first, so calls from before
                    // today never match.
                    List<Map<String, Object>> dataList = CallLogManage.getDataList(2, ContextUtil.getContext());

                    if (dataList == null || dataList.size() == 0) {
                        return;
                    }

                    // Each saved record is compared with each call, so one record can update
                    // several calls and one call can match several records.
                    for (int i = 0; i < data.size(); i++) {
                        for (int i1 = 0; i1 < dataList.size(); i1++) {
                            Map<String, Object> map = dataList.get(i1);
                            if (map == null) {
                                continue;
                            }
                            String name = (String) map.get("number");
                            long callAnswerTime = (long) map.get("callAnswerTime");
                            long callHangupTime = (long) map.get("callHangupTime");
                            int callStatus = (int) map.get("callStatus");
                            if (TextUtils.isEmpty(name)) {
                                continue;
                            }
                            String[] split = data.get(i).split("_");
                            if (split == null || split.length <= 2) {
                                continue;
                            }
                            String numberTimeStr = split[2];
                            if (TextUtils.isEmpty(numberTimeStr)) {
                                continue;
                            }
                            try {
                                long numberTime = Long.parseLong(numberTimeStr);
                                Log.e("111", "callAnswerTime : " + callAnswerTime + "   记录时间：" + numberTime);
                                // A substring test: the record only has to contain the call-log
                                // number, which also holds when that number appears inside the
                                // waybill part.
                                if (data.get(i).contains(name)) {

                                    // Skips calls that began at or before the record time, e.g.
                                    // record 5000 with call 4000 or 5000; only later calls are
                                    // passed on.
                                    if (callAnswerTime - numberTime <= 0) {
                                        continue;
                                    }

                                    if (user == null) {
                                        user = LoginUserManager.getInstance().getUser();
                                    }
                                    // The id is the hangup time followed by the user code, e.g.
                                    // 31000 and code U1 give "31000U1"; with no user it is the
                                    // hangup time alone.
                                    String id = user != null ? (callHangupTime + "" + user.getCode()) : (callHangupTime + "");
                                    // Passes the record's waybill (split[1]) and phone (split[0])
                                    // along with the call's times and status.
                                    TelephoneCallManager.getInstance().updateByCustomerCallType(id, callAnswerTime, callHangupTime,
                                            callAnswerTime, 0, split[1], split[0], 3, callStatus);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    // All records are cleared, matched or not, once the loops finish; the early
                    // returns above keep them.
                    StoMmkv.getInstance().save(SAVE_PHONE_WILL, "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取需要上传的电话 + 意向数据
     *
     * @return 已保存的记录
     */
    private static List<String> getLoadPhoneData() {
        // Returns an empty list, never null, when nothing is stored.
        List<String> list = new ArrayList<>();

        String string = StoMmkv.getInstance().getString(SAVE_PHONE_WILL);
        if (!TextUtils.isEmpty(string)) {
            String[] split = string.split("/");
            if (split != null && split.length > 0) {
                list.addAll(Arrays.asList(split));
            }
        }
        return list;
    }


    /**
     * @param day     1：最近一条  2：今天打出的记录  其他：全部
     * @param context 上下文
     * @return 通话记录结果数组
     */
    public static List<Map<String, Object>> getDataList(int day, Context context) {
        // Without READ_CALL_LOG an empty list comes back, but a null cursor returns null, so
        // callers check for both.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        //设置查询的字段
        Uri uri = CallLog.Calls.CONTENT_URI;
        String[] projection = new String[]{
                CallLog.Calls.CACHED_NAME, //姓名
                CallLog.Calls.NUMBER, //号码
                CallLog.Calls.DATE, //日期
                CallLog.Calls.DURATION, //通话时长
                CallLog.Calls.TYPE}; //呼入/呼出(2)/未接
        //获取内容解析者
        ContentResolver resolver = context.getContentResolver();
        //查询通话记录 ， 获取其结果集cursor
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return list;
        }
        Cursor cursor = resolver.query(uri,
                projection, null,
                null, CallLog.Calls.DATE + " DESC");
        if (cursor == null) {
            return null;
        }
        //遍历结果集cursor
        if (day == 1) {
            if (cursor.moveToFirst()) {
                getCursorStr(cursor, list, day);
            }
        } else if (day == 2) {//解析当天通话记录
            // Rows come newest first and getCursorStr returns "今天" for rows dated today, so the
            // loop stops at the first older row; only today's outgoing calls get added.
            while (cursor.moveToNext() && "今天".equals(getCursorStr(cursor, list, day))) {
            }
        } else {
            while (cursor.moveToNext()) {
                getCursorStr(cursor, list, day);
            }
        }
        return list;
    }

    /**
     * Reads the cursor's current row into a map, adds it to list (for day 2 only when it is an
     * outgoing call from today) and returns the date label the day 2 loop tests. A column missing
     * from the cursor falls back to index 0.
     */
    private static String getCursorStr(Cursor cursor, List<Map<String, Object>> list, int day) {
        //获取通话记录姓名
        String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME) >= 0 ? cursor.getColumnIndex(CallLog.Calls.CACHED_NAME) : 0);
        //获取通话记录号码
        String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER) >= 0 ? cursor.getColumnIndex(CallLog.Calls.NUMBER) : 0);
        //获取通话日期
        long callDate = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE) >= 0 ? cursor.getColumnIndex(CallLog.Calls.DATE) : 0);

        String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(callDate));
        String timeStr = new SimpleDateFormat("HH:mm:ss").format(new Date(callDate));
        //获取通话时长，值为多少秒
        int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION) >= 0 ? cursor.getColumnIndex(CallLog.Calls.DURATION) : 0);
        //获取通话类型：1.呼入 2.呼出 3.未接
        int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE) >= 0 ? cursor.getColumnIndex(CallLog.Calls.TYPE) : 0);
        String typeStr = "";
        switch (type) {
            case CallLog.Calls.INCOMING_TYPE:
                typeStr = "打入";
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                typeStr = "打出";
                break;
            case CallLog.Calls.MISSED_TYPE:
                typeStr = "未接";
                break;
        }
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Yesterday is now minus 24 hours formatted as a date and compared as text with the call's
        // date; any other date keeps its yyyy-MM-dd form.
        String date1 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L));

        // 今天 / 昨天 按完整日期判断
        if (date.equals(dateStr)) {
            dateStr = "今天";
        } else if (date1.equals(dateStr)) {
            dateStr = "昨天";
        }
        if (name == null) {
            name = "未备注联系人";
        }

        // Hangup is start plus duration in ms, e.g. start 1000 with 30 s gives 31000; a duration
        // of 0 marks the call as not connected.
        long hangupTime = callDate + duration * 1000;
        int callStatus = 0; // 未接通
        if (duration != 0) { // 接通
            callStatus = 1;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", name);
        map.put("number", number);
        map.put("callAnswerTime", callDate);
        map.put("callHangupTime", hangupTime);
        map.put("callStatus", callStatus);

        map.put("type", typeStr);
        map.put("date", dateStr);
        map.put("time", timeStr);
        if (day == 2) {
            if ("今天".equals(dateStr) && "打出".equals(typeStr)) {
                list.add(map);
            }
        } else {
            list.add(map);
        }
        return dateStr;
    }
}
