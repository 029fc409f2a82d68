/*
 * Package-private contract with a single sendSms method for SMS sending.
 */
package cn.jaldavo.sxz.core.manager.smsScan;

interface SmsCommbineControl {
    void sendSms();
}
