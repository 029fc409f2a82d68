/*
 * Contract for dialogs that DialogManager queues and asks to show.
 */
package cn.jaldavo.sxz.core.ui.coverall;

public interface IPriorityDialog {

    void showDialog();

    void hideDialog();

    int getPriority();
}
