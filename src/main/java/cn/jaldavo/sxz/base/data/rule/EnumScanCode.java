package cn.jaldavo.sxz.base.data.rule;

/**
 * What a scanned code was resolved as (ProcessScanCode.scanCodeResolve).
 */
public enum EnumScanCode {
    CODE_EMPTY,
    CODE_ILLEGAL,
    CODE_REPEAT,
    CODE_REPEAT_TWO_SECOND,
    CODE_EBAY_BILL,
    CODE_WAY_BILL,
    CODE_BAG_TYPE,
    CODE_SEAL_OK
}
