/*
 * Row model for a multi-type list adapter: through MultiItemEntity, getItemType reports mItemType,
 * which the adapter uses to choose a row layout. Each row carries an id, left and right text, left
 * and right icon resources and two text colors. Instances are built through the nested Builder,
 * whose build() passes everything to the eight-argument constructor. There are no setters, so a
 * row does not change after construction.
 */
package cn.jaldavo.sxz.core.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ListBean implements MultiItemEntity {

    private int mItemType = 0;
    private int mId = 0;
    private String mLeftText = null;
    private String mRightText = null;

    private int mResRightIcon = -1;
    private int mLeftTextColor = -1;
    private int mRightTextColor = -1;
    private int mResLeftIcon = -1;

    public int getId() {
        return mId;
    }

    /**
     * The argument order is type, id, left text, right text, right icon, left color, right color,
     * left icon; six of these are ints, so swapping two of them in build() still compiles but
     * silently mixes up icons and colors.
     */
    public ListBean(int mItemType, int mId, String mLeftText,
                    String mRightText, int mResRightIcon,
                    int mLeftTextColor, int mRightTextColor, int mResLeftIcon) {
        this.mItemType = mItemType;
        this.mId = mId;
        this.mLeftText = mLeftText;
        this.mRightText = mRightText;
        this.mResRightIcon = mResRightIcon;
        this.mLeftTextColor = mLeftTextColor;
        this.mRightTextColor = mRightTextColor;
        this.mResLeftIcon = mResLeftIcon;
    }

    public String getLeftText() {
        // Returns "" for a null text, so callers can pass the value to a text view without a null
        // check; getRightText below does the same.
        return mLeftText == null ? "" : mLeftText;
    }

    public String getRightText() {
        return mRightText == null ? "" : mRightText;
    }

    public int getResRightIcon() {
        return mResRightIcon;
    }

    public int getLeftTextColor() {
        return mLeftTextColor;
    }

    public int getRightTextColor() {
        return mRightTextColor;
    }

    public int getResLeftIcon() {
        return mResLeftIcon;
    }

    @Override
    public int getItemType() {
        return mItemType;
    }

    /**
     * Collects row values through chained setters, each returning this. Unset values keep these
     * defaults: item type 0, id 0, texts null (read back as "" from the built row), icons and
     * colors -1.
     */
    public final static class Builder {

        private int mItemType = 0;
        private int mId = 0;
        private String mLeftText = null;
        private String mRightText = null;

        private int mResRightIcon = -1;
        private int mResLeftIcon = -1;

        private int mLeftTextColor = -1;
        private int mRightTextColor = -1;

        public Builder setItemType(int mItemType) {
            this.mItemType = mItemType;
            return this;
        }

        public Builder setId(int mId) {
            this.mId = mId;
            return this;
        }

        public Builder setLeftText(String mLeftText) {
            this.mLeftText = mLeftText;
            return this;
        }

        public Builder setRightText(String mRightText) {
            this.mRightText = mRightText;
            return this;
        }

        public Builder setResRightIcon(int mResRightIcon) {
            this.mResRightIcon = mResRightIcon;
            return this;
        }

        public Builder setResLeftIcon(int mResLeftIcon) {
            this.mResLeftIcon = mResLeftIcon;
            return this;
        }

        public Builder setLeftTextColor(int mLeftTextColor) {
            this.mLeftTextColor = mLeftTextColor;
            return this;
        }

        public Builder setRightTextColor(int mRightTextColor) {
            this.mRightTextColor = mRightTextColor;
            return this;
        }

        /**
         * Each call creates a new ListBean from the current values, so one Builder can produce
         * several rows, and setters called later do not alter rows already built.
         */
        public ListBean build() {
            return new ListBean(mItemType, mId, mLeftText, mRightText,
                    mResRightIcon, mLeftTextColor, mRightTextColor, mResLeftIcon);
        }
    }


}
