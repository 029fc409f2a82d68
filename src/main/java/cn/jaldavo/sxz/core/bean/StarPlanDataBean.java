/*
 * Models a four-level tree that crosses Android Parcels. StarPlanDataBean holds four StarSecond
 * sections plus two strings, each StarSecond holds a list of StarThree, and each StarThree holds a
 * list of StarFour. At every level, writeToParcel and the protected Parcel constructor handle the
 * same fields in the same order, and each nested list is written with writeTypedList and rebuilt
 * through the element class's CREATOR. All four classes have only Parcel constructors, so an
 * instance is made through a CREATOR, or by a constructor call from this package or a subclass.
 */
package cn.jaldavo.sxz.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 网点之星计划 Bean
 */

public class StarPlanDataBean implements Parcelable {
    // 业拓
    private StarSecond businessDevelopment;
    // 服务
    private StarSecond qualityOfService;
    // 标准
    private StarSecond representedStandard;
    // 违规
    private StarSecond violation;
    // 制服描述
    private String clothDesc;
    // 更新时间
    private String updateTime;

    public String getClothDesc() {
        return clothDesc;
    }

    public void setClothDesc(String clothDesc) {
        this.clothDesc = clothDesc;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * The only constructor is protected and takes a Parcel, so code outside the package and
     * subclasses gets instances through CREATOR. It reads the four sections in this order:
     * businessDevelopment, qualityOfService, representedStandard, violation, then the strings
     * clothDesc and updateTime. Any of them may come back null if it was null when written.
     */
    protected StarPlanDataBean(Parcel in) {
        businessDevelopment = in.readParcelable(StarSecond.class.getClassLoader());
        qualityOfService = in.readParcelable(StarSecond.class.getClassLoader());
        representedStandard = in.readParcelable(StarSecond.class.getClassLoader());
        violation = in.readParcelable(StarSecond.class.getClassLoader());
        clothDesc = in.readString();
        updateTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four sections are written with writeParcelable, which stores each class name ahead
        // of the content, so a null section is recorded and read back as null.
        dest.writeParcelable(businessDevelopment, flags);
        dest.writeParcelable(qualityOfService, flags);
        dest.writeParcelable(representedStandard, flags);
        dest.writeParcelable(violation, flags);
        // The strings come after the four sections, matching the last two reads in the
        // constructor.
        dest.writeString(clothDesc);
        dest.writeString(updateTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the exact name CREATOR. createFromParcel hands the Parcel to
     * the protected constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<StarPlanDataBean> CREATOR = new Creator<StarPlanDataBean>() {
        @Override
        public StarPlanDataBean createFromParcel(Parcel in) {
            return new StarPlanDataBean(in);
        }

        @Override
        public StarPlanDataBean[] newArray(int size) {
            return new StarPlanDataBean[size];
        }
    };

    /**
     * Any of the four section getters can return null when the section was null on the write side
     * or was never set.
     */
    public StarSecond getBusinessDevelopment() {
        return businessDevelopment;
    }

    public void setBusinessDevelopment(StarSecond businessDevelopment) {
        this.businessDevelopment = businessDevelopment;
    }

    public StarSecond getQualityOfService() {
        return qualityOfService;
    }

    public void setQualityOfService(StarSecond qualityOfService) {
        this.qualityOfService = qualityOfService;
    }

    public StarSecond getRepresentedStandard() {
        return representedStandard;
    }

    public void setRepresentedStandard(StarSecond representedStandard) {
        this.representedStandard = representedStandard;
    }

    public StarSecond getViolation() {
        return violation;
    }

    public void setViolation(StarSecond violation) {
        this.violation = violation;
    }


    /**
     * One scored section: a bizName, a score and a violation text, all strings, plus a list of
     * StarThree entries. Its violation field is a String, unlike the outer field of the same name,
     * which is a whole StarSecond.
     */
    public static class StarSecond implements Parcelable {

        /**
         * Rebuilds a StarSecond through its protected constructor; the outer class reads each
         * section with readParcelable, which resolves this CREATOR from the stored class name.
         */
        public static final Creator<StarSecond> CREATOR = new Creator<StarSecond>() {
            @Override
            public StarSecond createFromParcel(Parcel in) {
                return new StarSecond(in);
            }

            @Override
            public StarSecond[] newArray(int size) {
                return new StarSecond[size];
            }
        };

        private String bizName;
        /**
         * The score is kept as a String, so no number parsing or range check happens here.
         */
        private String score;
        private String violation;
        private ArrayList<StarThree> starTypeList;

        /**
         * Reads bizName, score and violation as three strings, then starTypeList, in the order
         * writeToParcel writes them.
         */
        protected StarSecond(Parcel in) {
            bizName = in.readString();
            score = in.readString();
            violation = in.readString();
            starTypeList = in.createTypedArrayList(StarThree.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bizName);
            dest.writeString(score);
            dest.writeString(violation);
            // writeTypedList writes the list size, or a null marker, followed by each StarThree.
            // createTypedArrayList in the constructor reverses this, so a null list comes back
            // null and an empty one comes back empty.
            dest.writeTypedList(starTypeList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getBizName() {
            return bizName;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getViolation() {
            return violation;
        }

        public void setViolation(String violation) {
            this.violation = violation;
        }

        /**
         * Returns the list itself, not a copy, so changes made by the caller show up in this
         * object and in what writeToParcel later writes.
         */
        public ArrayList<StarThree> getStarTypeList() {
            return starTypeList;
        }

        public void setStarTypeList(ArrayList<StarThree> starTypeList) {
            this.starTypeList = starTypeList;
        }
    }

    /**
     * One star type inside a section: name, display text and score strings, a list of StarFour
     * detail rows, and four more strings for the standard and query details.
     */
    public static class StarThree implements Parcelable {

        private String starTypeName;
        private String displayText;
        private String score;
        /**
         * The StarFour rows are written inline in the middle of the record, so every string after
         * this list in the Parcel depends on the list being read completely first.
         */
        private ArrayList<StarFour> starDetailList;
        // 标准描述
        private String standardDesc;
        // 标准名称
        private String standardName;
        // 查询类型
        private String queryType;
        private String detailTitle;

        public String getStandardName() {
            return standardName;
        }

        public void setStandardName(String standardName) {
            this.standardName = standardName;
        }

        public String getStandardDesc() {
            return standardDesc;
        }

        public void setStandardDesc(String standardDesc) {
            this.standardDesc = standardDesc;
        }

        public String getQueryType() {
            return queryType;
        }

        public void setQueryType(String queryType) {
            this.queryType = queryType;
        }

        public String getDetailTitle() {
            return detailTitle;
        }

        public void setDetailTitle(String detailTitle) {
            this.detailTitle = detailTitle;
        }

        /**
         * The Parcel order is starTypeName, score, displayText, starDetailList, standardDesc,
         * standardName, queryType, detailTitle, which differs from the field
         * declaration order. writeToParcel uses the same sequence, so when adding values follow
         * that sequence, not the field list.
         */
        protected StarThree(Parcel in) {
            starTypeName = in.readString();
            score = in.readString();
            displayText = in.readString();
            starDetailList = in.createTypedArrayList(StarFour.CREATOR);
            standardDesc = in.readString();
            standardName = in.readString();
            queryType = in.readString();
            detailTitle = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(starTypeName);
            dest.writeString(score);
            dest.writeString(displayText);
            // The detail list sits between displayText and standardDesc, and StarFour's CREATOR
            // rebuilds it on the read side.
            dest.writeTypedList(starDetailList);
            dest.writeString(standardDesc);
            dest.writeString(standardName);
            dest.writeString(queryType);
            dest.writeString(detailTitle);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getStarTypeName() {
            return starTypeName;
        }

        public void setStarTypeName(String starTypeName) {
            this.starTypeName = starTypeName;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getDisplayText() {
            return displayText;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        /**
         * Returns the live list, which may be null if it was null when written or was never set.
         */
        public ArrayList<StarFour> getStarDetailList() {
            return starDetailList;
        }

        public void setStarDetailList(ArrayList<StarFour> starDetailList) {
            this.starDetailList = starDetailList;
        }

        /**
         * createTypedArrayList in StarSecond uses this to rebuild each StarThree element from the
         * Parcel.
         */
        public static final Creator<StarThree> CREATOR = new Creator<StarThree>() {
            @Override
            public StarThree createFromParcel(Parcel in) {
                return new StarThree(in);
            }

            @Override
            public StarThree[] newArray(int size) {
                return new StarThree[size];
            }
        };
    }

    /**
     * A single detail row with four strings: starTypeName, displayText, score and belongDate.
     * Unlike StarThree, its Parcel order follows the field declaration order.
     */
    public static class StarFour implements Parcelable {

        private String starTypeName;
        private String displayText;
        private String score;
        private String belongDate;

        /**
         * Reads the four strings in the same order writeToParcel writes them, and any of them may
         * be null.
         */
        protected StarFour(Parcel in) {
            starTypeName = in.readString();
            displayText = in.readString();
            score = in.readString();
            belongDate = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(starTypeName);
            dest.writeString(displayText);
            dest.writeString(score);
            dest.writeString(belongDate);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * createTypedArrayList in StarThree uses this to rebuild each StarFour row.
         */
        public static final Creator<StarFour> CREATOR = new Creator<StarFour>() {
            @Override
            public StarFour createFromParcel(Parcel in) {
                return new StarFour(in);
            }

            @Override
            public StarFour[] newArray(int size) {
                return new StarFour[size];
            }
        };

        public String getStarTypeName() {
            return starTypeName;
        }

        public void setStarTypeName(String starTypeName) {
            this.starTypeName = starTypeName;
        }

        public String getDisplayText() {
            return displayText;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        /**
         * belongDate is returned as stored, and no date format is checked here.
         */
        public String getBelongDate() {
            return belongDate;
        }

        public void setBelongDate(String belongDate) {
            this.belongDate = belongDate;
        }


    }
}
