package cn.jaldavo.android.bloom.domain.resultData;

/**
 * A range of waybill numbers (compared as text) that is always checked online.
 */
public class WaybillnoRange {
    private String bizbillnoStart;
    private String bizbillnoEnd;

    public String getBizbillnoStart() {
        return bizbillnoStart;
    }

    public void setBizbillnoStart(String bizbillnoStart) {
        this.bizbillnoStart = bizbillnoStart;
    }

    public String getBizbillnoEnd() {
        return bizbillnoEnd;
    }

    public void setBizbillnoEnd(String bizbillnoEnd) {
        this.bizbillnoEnd = bizbillnoEnd;
    }
}
