/*
 * Stores per-key lists of strings as JSON in one shared-preferences file. save first removes later
 * copies of the first entry and then writes the list, getList parses it back into a new list, and
 * reset writes "", which getList reads as no data.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.android.utils.SPUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchCacheUtils {

    private static final String SAVEKEY="drafts_history";
    private static final Gson gson = new Gson();
    private SearchCacheUtils() {
    }


    /**
     * This changes the caller's list in place and removes only entries equal to the first item.
     * For example, [a,b,a,c,a] becomes [a,b,c], while [a,b,b] stays as it is. A null or empty list
     * clears the key.
     */
    public static void save(ArrayList<String> bizList, String key) {

        if (bizList != null && bizList.size() > 0) {
            String s = bizList.get(0);
            if(bizList.size()>1){
                for(int i=1;i<bizList.size();i++){
                   if(bizList.get(i).equals(s)){
                      bizList.remove(i);
                      // Stepping back one index re-checks the element that moved into the removed
                      // slot.
                      i--;
                   }
                }
            }
            String json = gson.toJson(bizList);
            SPUtils.getInstance(AppBaseWrapper.getApplication(), SAVEKEY).put(key, json);
        } else {
            reset(key);
        }
    }


    /**
     * Returns null when the key is missing or was reset, and otherwise a new ArrayList the caller
     * is free to modify.
     */
    public static List<String> getList(String key) {

        String businessJsonString = SPUtils.getInstance(AppBaseWrapper.getApplication(), SAVEKEY).getString(key);
        Type businessType = new TypeToken<ArrayList<String>>() {
        }.getType();
        if (!TextUtils.isEmpty(businessJsonString)) {
            List<String> bizList = new ArrayList<>();
            bizList.addAll(gson.fromJson(businessJsonString, businessType));
            return bizList;
        }
        return null;
    }

    public static void reset(String key) {
        SPUtils.getInstance(AppBaseWrapper.getApplication(), SAVEKEY).put(key, "");
    }
}
