package cn.jaldavo.scan.db;

import java.io.Serializable;

/**
 * 问题件特征，随问题件以 JSON 保存在 feature 字段。
 */
public class IssueFeatureBean implements Serializable {

    public IssueFeatureBean() {
    }
}
