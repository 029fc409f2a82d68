/*
 * Groups message templates by category for a picker. The outer bean is a plain holder whose
 * checked flag marks the category selected in the dialog. Each SubTemplatesBean is Parcelable, so
 * a single template can be passed in an Intent or Bundle. Parceling writes and reads its six
 * strings in one fixed order, and only the inner bean can be parceled.
 */
package cn.jaldavo.sxz.core.ui.leaveMessage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 留言模板分类（系统模板 sysList / 自定义模板 customList），每类下有若干模板；checked 是选择弹窗里当前选中的分类
 */
public class TemplateTypeBean {

    private String name;
    /**
     * Primitive, so a new category starts unchecked.
     */
    private boolean checked;
    private List<SubTemplatesBean> subTemplates;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returned as stored with no copy; null when no list was set.
     */
    public List<SubTemplatesBean> getSubTemplates() {
        return subTemplates;
    }

    public static class SubTemplatesBean implements Parcelable {

        private String id;
        private String parentCode;
        private String parentName;
        private String code;
        private String name;
        private String template;

        /**
         * Keeps a no-argument constructor available, since declaring the Parcel constructor would
         * otherwise remove the default one.
         */
        public SubTemplatesBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTemplate() {
            return template;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them: id, parentCode, parentName,
         * code, name, template; changing one side without the other puts values into the wrong
         * fields.
         */
        protected SubTemplatesBean(Parcel in) {
            id = in.readString();
            parentCode = in.readString();
            parentName = in.readString();
            code = in.readString();
            name = in.readString();
            template = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(parentCode);
            dest.writeString(parentName);
            dest.writeString(code);
            dest.writeString(name);
            dest.writeString(template);
        }

        /**
         * Returns 0 because no file descriptors are written to the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this to rebuild instances from a Parcel; it must stay public static and be
         * named CREATOR.
         */
        public static final Creator<SubTemplatesBean> CREATOR = new Creator<SubTemplatesBean>() {
            @Override
            public SubTemplatesBean createFromParcel(Parcel in) {
                return new SubTemplatesBean(in);
            }

            @Override
            public SubTemplatesBean[] newArray(int size) {
                return new SubTemplatesBean[size];
            }
        };
    }
}
