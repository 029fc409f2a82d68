/*
 * Wraps a plain Dialog that lists previously used signer names from a RespSignEnumBean in two tag
 * flows. One flow holds home signatures and the other holds collection-point signatures. The
 * constructor builds the dialog and fills both flows, and show() displays it and then sets its
 * width. Tapping a tag reports the name, and which flow it came from, to the listener and closes
 * the dialog.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.bean.RespSignEnumBean;
import cn.jaldavo.sxz.core.view.FlowLayoutSignPerson;

import java.util.ArrayList;
import java.util.List;

public class HistoryDialog {

    private Dialog dialog;
    private Context mContext;
    private RespSignEnumBean respSignEnumBean;
    private FlowLayoutSignPerson fl_door;
    private FlowLayoutSignPerson fl_point;

    private IHistoryDialogClickListener mListener;
    /**
     * Copies of the two name lists, indexed by a tag's position to find its label.
     */
    private List<String> doorList = new ArrayList<>();
    private List<String> pointList = new ArrayList<>();

    public HistoryDialog(Context mContext, RespSignEnumBean respSignEnumBean) {
        this.mContext = mContext;
        this.respSignEnumBean = respSignEnumBean;
        createDialog();
    }

    public void createDialog() {
        dialog = new Dialog(mContext);
        View dialogView = View.inflate(mContext, R.layout.dialog_history_person, null);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so neither back nor an outside tap closes it; only the close icon or
        // picking a tag does.
        dialog.setCancelable(false);

        initView(dialogView);

        initData();
    }

    private void initData() {
        // A null bean or a null list leaves that flow and its copy empty, so taps there report
        // nothing.
        if (respSignEnumBean != null && respSignEnumBean.getHomeSignature() != null) {
            fl_door.setTagString(respSignEnumBean.getHomeSignature());
            if (doorList != null) {
                doorList.clear();
                doorList.addAll(respSignEnumBean.getHomeSignature());
            }
        }
        if (respSignEnumBean != null && respSignEnumBean.getCollectionPointSignature() != null) {
            fl_point.setTagString(respSignEnumBean.getCollectionPointSignature());
            if (pointList != null) {
                pointList.clear();
                pointList.addAll(respSignEnumBean.getCollectionPointSignature());
            }
        }
    }

    private void initView(View dialogView) {
        fl_door = dialogView.findViewById(R.id.fl_door);
        fl_point = dialogView.findViewById(R.id.fl_point);

        dialogView.findViewById(R.id.iv_close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryDialog.this.dismiss();
            }
        });

        fl_door.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                // The size check drops taps whose position has no matching entry. Door tags report
                // isPoint as false, and point tags report it as true.
                if (doorList != null && doorList.size() > position) {
                    sendClickResult(false, doorList.get(position));

                    HistoryDialog.this.dismiss();
                }
            }
        });

        fl_point.setOnTagClickListener(new FlowLayoutSignPerson.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position) {
                if (pointList != null && pointList.size() > position) {
                    sendClickResult(true, pointList.get(position));

                    HistoryDialog.this.dismiss();
                }
            }
        });
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            //设置Dialog宽度的方法，一定要在dialog.show()后面，先show在设置
            setDialog(dialog);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 设置dialog的宽度
     */
    public void setDialog(Dialog dialog) {
        // The width becomes 80% of the display width, so 1080 px gives 864 px; the height is left
        // unchanged.
        Display d = dialog.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * Does nothing when no listener is set, but the tag handlers still dismiss the dialog.
     */
    private void sendClickResult(boolean isPoint, String label) {
        if (mListener != null) {
            mListener.clickItem(isPoint, label);
        }
    }

    public void setOnClickItemListener(IHistoryDialogClickListener listener) {
        this.mListener = listener;
    }

    public interface IHistoryDialogClickListener {
        void clickItem(boolean isPoint, String label);
    }

}
