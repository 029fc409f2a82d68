/*
 * Holds one pending dialog per integer type in a lazily created map and shows them one at a time
 * in a fixed order. Callers register dialogs with addDialog, and once four types are registered
 * showDialog runs and displays the highest-ranked entry. The shown dialog stays in the map until
 * removeCurrentDialog drops its type, so the next showDialog call moves on to the next entry. All
 * three instance methods synchronize on the one shared instance.
 */
package cn.jaldavo.sxz.core.ui.coverall;

import java.util.HashMap;
import java.util.Map;

public class DialogManager {

    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile DialogManager instance;

    /**
     * Created on the first add; a later put with the same type replaces the earlier dialog.
     */
    private Map<Integer, IPriorityDialog> dialogMap;

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addDialog(int dialogType, IPriorityDialog dialog) {
        if (dialogMap == null) {
            dialogMap = new HashMap<>(6);
        }
        dialogMap.put(dialogType, dialog);

        // Only the put that brings the count to exactly four triggers a show; replacing an
        // existing type leaves the size unchanged and shows nothing.
        if (dialogMap.size() == 4) {
            showDialog();
        }
    }

    public synchronized void showDialog() {
        if (dialogMap == null || dialogMap.size() == 0) {
            return;
        }
        if (dialogMap != null) {
            // Ranking is UPLOAD, COVERALL, TASK_CENTER, ANSWER, ADVERT; a null entry is removed
            // and the search restarts, except for ADVERT.
            if (dialogMap.containsKey(DialogEnum.UPLOAD)) {
                IPriorityDialog dialog = dialogMap.get(DialogEnum.UPLOAD);
                if (dialog != null) {
                    dialog.showDialog();
                } else {
                    dialogMap.remove(DialogEnum.UPLOAD);
                    showDialog();
                }
            } else if (dialogMap.containsKey(DialogEnum.COVERALL)) {
                IPriorityDialog dialog = dialogMap.get(DialogEnum.COVERALL);
                if (dialog != null) {
                    dialog.showDialog();
                } else {
                    dialogMap.remove(DialogEnum.COVERALL);
                    showDialog();
                }
            } else if (dialogMap.containsKey(DialogEnum.TASK_CENTER)) {
                IPriorityDialog dialog = dialogMap.get(DialogEnum.TASK_CENTER);
                if (dialog != null) {
                    dialog.showDialog();

                } else {
                    dialogMap.remove(DialogEnum.TASK_CENTER);
                    showDialog();
                }

            } else if (dialogMap.containsKey(DialogEnum.ANSWER)) {
                IPriorityDialog dialog = dialogMap.get(DialogEnum.ANSWER);
                if (dialog != null) {
                    dialog.showDialog();
                } else {
                    dialogMap.remove(DialogEnum.ANSWER);
                    showDialog();
                }
            } else if (dialogMap.containsKey(DialogEnum.ADVERT)) {
                IPriorityDialog dialog = dialogMap.get(DialogEnum.ADVERT);
                if (dialog != null) {
                    dialog.showDialog();
                } else {
                    dialogMap.remove(DialogEnum.ADVERT);
                }
            } else {
                // When none of the five ranked types is present, entries of any other type are
                // discarded.
                dialogMap.clear();
            }
        }
    }

    public synchronized void removeCurrentDialog(int dialogType) {
        if (dialogMap != null) {
            dialogMap.remove(dialogType);
        }
    }
}
