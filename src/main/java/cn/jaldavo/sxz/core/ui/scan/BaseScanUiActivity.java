/*
 * Adds to the waybill base a scanStop flag that follows the pause and open scan hooks, plus a
 * separate scanPhone flag that callers set.
 */
package cn.jaldavo.sxz.core.ui.scan;

public abstract class BaseScanUiActivity extends BaseWaybillNoHandleActivity {

  private boolean scanStop = false;
  private boolean scanPhone = false;

  public boolean isScanStop() {
    return scanStop;
  }

  public boolean isScanPhone() {
    return scanPhone;
  }

  public void setScanPhone(boolean phone) {
    scanPhone = phone;
  }

  public void setScanStop(boolean scanStop) {
    this.scanStop = scanStop;
  }

  /**
   * The flag changes only after the superclass hook has run.
   */
  @Override
  public void openScanCode() {
    super.openScanCode();
    setScanStop(false);
  }

  @Override
  public void pauseScanCode() {
    super.pauseScanCode();
    setScanStop(true);
  }
}
