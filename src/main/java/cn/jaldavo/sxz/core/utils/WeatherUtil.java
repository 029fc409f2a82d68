/*
 * Maps a Chinese weather description to a drawable icon by substring matching. Branches are tested
 * in order and the first match wins, so "晴转多云" gets the sunny icon because "晴" is checked before
 * "多云".
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;

import cn.jaldavo.sxz.core.R;

public class WeatherUtil {

    public static int getWeatherIconByDesc(String desc){
        if(!TextUtils.isEmpty(desc)){
            if(desc.contains("晴")){
                return R.drawable.icon_weather_sunny;
            }else if(desc.contains("少云")){
                return R.drawable.icon_weather_sunny;
            }else if(desc.contains("多云")){
                return R.drawable.icon_weather_dy;
            }else if(desc.contains("阴")){
                return R.drawable.icon_weather_yt;
            }else if(desc.contains("风")||desc.contains("扬沙")||desc.contains("沙尘")||desc.contains("浮沉")){
                return R.drawable.icon_weather_df;
            }else if(desc.contains("霾")){
                return R.drawable.icon_weather_wm;
            }else if(desc.contains("雷阵雨")){
                return R.drawable.icon_weather_lzy;
            }else if(desc.contains("阵雨")||desc.contains("毛毛雨")||desc.contains("小雨")||desc.contains("中雨")||desc.contains("大雨")){
                return R.drawable.icon_weather_y;
            }else if(desc.contains("暴雨")||desc.contains("强阵雨")||desc.contains("极端降雨")){
                return R.drawable.icon_weather_by;
            }else if(desc.contains("雨夹雪")||desc.contains("阵雨夹雪")||desc.contains("雨雪天气")||desc.contains("冻雨")){
                return R.drawable.icon_weather_yjx;
            }else if(desc.contains("阵雪")||desc.contains("小雪")||desc.contains("中雪")||desc.contains("大雪")||desc.contains("暴雪")){
                return R.drawable.icon_weather_x;
            }else if(desc.contains("雾")){
                return R.drawable.icon_weather_w;
            }
        }
        // Null, empty or unmatched descriptions all fall back to the sunny icon.
        return R.drawable.icon_weather_sunny;
    }
}
