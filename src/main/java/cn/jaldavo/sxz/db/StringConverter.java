/*
 * Maps a list of strings to one comma-joined text column and back, so a greenDAO entity can keep
 * the list in a single column.
 */
package cn.jaldavo.sxz.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * 字符串列表与库中一列文本互转，元素以逗号分隔。
 */
public class StringConverter implements PropertyConverter<List<String>, String> {

    private static final String SEPARATOR = ",";

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // An empty column gives an empty list rather than a list holding one empty string.
        if (databaseValue.isEmpty()) {
            return new ArrayList<>();
        }
        // Limit -1 keeps trailing empties, so "a,,b," becomes [a, "", b, ""]; copying into an
        // ArrayList makes the result resizable.
        return new ArrayList<>(Arrays.asList(databaseValue.split(SEPARATOR, -1)));
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return TextUtils.join(SEPARATOR, entityProperty);
    }
}
