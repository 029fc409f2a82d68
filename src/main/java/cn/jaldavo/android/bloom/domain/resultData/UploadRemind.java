package cn.jaldavo.android.bloom.domain.resultData;

/**
 * The upload reminder attached to an online-check direction.
 */
public class UploadRemind {
}
