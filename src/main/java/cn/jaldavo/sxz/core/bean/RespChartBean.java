/*
 * Holds two summary strings, two String-to-String pie chart maps and a map from keys to string
 * lists for a line graph, and sends them through Android Parcels. writeToParcel writes each map as
 * its size followed by its entries, and the Parcel constructor reads the three maps back in the
 * same order. Because a null map is written as size 0, it arrives as an empty map.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图表表格类
 */

public class RespChartBean implements Parcelable {
    private String income;
    private String expend;
    /**
     * Keys and values are both strings; nothing here parses the values as numbers.
     */
    private Map<String, String> pieChartIncomeMap;
    private Map<String, String> pieChartExpendMap;
    // 线形图
    private Map<String, List<String>> linearGraph;

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getExpend() {
        return expend;
    }

    public void setExpend(String expend) {
        this.expend = expend;
    }

    public Map<String, String> getPieChartIncomeMap() {
        return pieChartIncomeMap;
    }

    public void setPieChartIncomeMap(Map<String, String> pieChartIncomeMap) {
        this.pieChartIncomeMap = pieChartIncomeMap;
    }

    public Map<String, String> getPieChartExpendMap() {
        return pieChartExpendMap;
    }

    public void setPieChartExpendMap(Map<String, String> pieChartExpendMap) {
        this.pieChartExpendMap = pieChartExpendMap;
    }

    public Map<String, List<String>> getLinearGraph() {
        return linearGraph;
    }

    public void setLinearGraph(Map<String, List<String>> linearGraph) {
        this.linearGraph = linearGraph;
    }

    /**
     * Static CREATOR required for unmarshalling; it delegates to the protected Parcel constructor.
     */
    public static final Creator<RespChartBean> CREATOR = new Creator<RespChartBean>() {
        @Override
        public RespChartBean createFromParcel(Parcel in) {
            return new RespChartBean(in);
        }

        @Override
        public RespChartBean[] newArray(int size) {
            return new RespChartBean[size];
        }
    };

    public RespChartBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each map becomes an int count followed by that many entries, taken in the map's own
     * iteration order, which a HashMap does not tie to insertion order. A null map counts as 0, so
     * after a round trip a field that was null is an empty HashMap instead.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.income);
        dest.writeString(this.expend);

        Map<String, String> incomeMap = this.pieChartIncomeMap == null ? new HashMap<String, String>() : this.pieChartIncomeMap;
        dest.writeInt(incomeMap.size());
        for (Map.Entry<String, String> stringStringEntry : incomeMap.entrySet()) {
            dest.writeString(stringStringEntry.getKey());
            dest.writeString(stringStringEntry.getValue());
        }

        Map<String, String> expendMap = this.pieChartExpendMap == null ? new HashMap<String, String>() : this.pieChartExpendMap;
        dest.writeInt(expendMap.size());
        for (Map.Entry<String, String> stringStringEntry : expendMap.entrySet()) {
            dest.writeString(stringStringEntry.getKey());
            dest.writeString(stringStringEntry.getValue());
        }

        Map<String, List<String>> graphMap = this.linearGraph == null ? new HashMap<String, List<String>>() : this.linearGraph;
        dest.writeInt(graphMap.size());
        for (Map.Entry<String, List<String>> stringListEntry : graphMap.entrySet()) {
            dest.writeString(stringListEntry.getKey());
            // writeStringList writes -1 for a null list, which createStringArrayList reads back as
            // null, so a null list inside linearGraph survives while a null linearGraph itself
            // does not.
            dest.writeStringList(stringListEntry.getValue());
        }
    }

    /**
     * Reads income and expend, then three size-prefixed blocks. Example: a two-entry income map
     * with null expend and graph maps is written as 2, k1, v1, k2, v2, 0, 0; reading yields a
     * two-entry map and two empty maps.
     */
    protected RespChartBean(Parcel in) {
        this.income = in.readString();
        this.expend = in.readString();

        int pieChartIncomeMapSize = in.readInt();
        this.pieChartIncomeMap = new HashMap<>(pieChartIncomeMapSize);
        for (int i = 0; i < pieChartIncomeMapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.pieChartIncomeMap.put(key, value);
        }

        int pieChartExpendMapSize = in.readInt();
        this.pieChartExpendMap = new HashMap<>(pieChartExpendMapSize);
        for (int i = 0; i < pieChartExpendMapSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.pieChartExpendMap.put(key, value);
        }

        int linearGraphSize = in.readInt();
        this.linearGraph = new HashMap<>(linearGraphSize);
        for (int i = 0; i < linearGraphSize; i++) {
            String key = in.readString();
            List<String> value = in.createStringArrayList();
            this.linearGraph.put(key, value);
        }
    }
}
