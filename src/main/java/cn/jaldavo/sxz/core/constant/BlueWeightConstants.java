package cn.jaldavo.sxz.core.constant;

import cn.jaldavo.sxz.core.manager.BlueWeightEngine;

/**
 * 蓝牙秤设置
 */
public class BlueWeightConstants {

    /**
     * 可选的蓝牙秤型号，即 BlueWeightEngine 能读的型号
     */
    public static final String[] BLUE_WEIGHT_SETTING_TYPES = {
            BlueWeightEngine.K3190A1_type,
            BlueWeightEngine.K3190AX_type,
            BlueWeightEngine.K9190A1_add_type,
            BlueWeightEngine.K3190A7_type,
            BlueWeightEngine.equal_type,
            BlueWeightEngine.K3190A12_type,
            BlueWeightEngine.sh_qh_company,
            BlueWeightEngine.TDI300_type,
            BlueWeightEngine.TDI200A1_type
    };
}
