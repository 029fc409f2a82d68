package cn.jaldavo.sxz.base.data.download;

/**
 * Downloads one type of base data; true when the download went through.
 */
public interface IBaseDataDown {
    boolean download();
}
