/*
 * Section header model for a QMUI sectioned list, keyed by an op code. Headers with the same
 * opCode are the same item, and because isSameContent always returns true, a matching header never
 * counts as changed during diffing.
 */
package cn.jaldavo.sxz.core.bean;

import android.text.TextUtils;

import com.qmuiteam.qmui.widget.section.QMUISection;

public class SectionHeader implements QMUISection.Model<SectionHeader> {

    private final String opCode;

    public SectionHeader(String opCode) {
        this.opCode = opCode;
    }

    public String getOpCode() {
        return opCode;
    }

    @Override
    public SectionHeader cloneForDiff() {
        return new SectionHeader(getOpCode());
    }

    @Override
    public boolean isSameItem(SectionHeader other) {
        return TextUtils.equals(opCode, other.opCode);
    }

    @Override
    public boolean isSameContent(SectionHeader other) {
        return true;
    }
}
