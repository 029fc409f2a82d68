/*
 * Abstract base for the scan draft tabs. It inflates a shared layout with a draft list, an
 * empty-state view and a top bar holding a select-all icon, then reads the logged-in user and
 * shows or hides that bar according to showAllDelete. Subclasses fill the list in changeUpdateUi
 * and supply the upload and delete-all actions. The base gives them a reflective upload-status
 * check and a delete confirmation dialog.
 */
package cn.jaldavo.sxz.core.ui.scan.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.dialog.CommonAlertDialogUtils;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.scan.db.IScanDataEngine;
import cn.jaldavo.sxz.base.BaseFragment;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.R;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.reflect.Field;

public abstract class BaseDraftFragment extends BaseFragment {

    protected RecyclerView rcvDraft;
    protected LinearLayout empty;
    protected User user;
    protected LinearLayout mLlTop;
    protected ImageView ivSelectAll;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_scan_draft;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        empty = view.findViewById(R.id.empty);
        // The empty view starts hidden; subclasses show it once a query finds nothing.
        empty.setVisibility(View.GONE);
        rcvDraft = view.findViewById(R.id.rcvDraft);
        rcvDraft.setLayoutManager(new LinearLayoutManager(getContext()));
        mLlTop=view.findViewById(R.id.ll_top);
        ivSelectAll=view.findViewById(R.id.ivSelectAll);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The user is read once here; subclasses query drafts under user.getCode() and skip the
        // query when it is null.
        user = LoginUserManager.getInstance().getUser();
        //根据 showAllDelete 决定顶部栏的显示隐藏
        mLlTop.setVisibility(showAllDelete()?View.VISIBLE:View.GONE);
    }

    /**
     * 判断是否已上传
     */
    public boolean checkWayBillNoISUpload(IScanDataEngine scanDataEngine, String uuid) {
        // The engine's load returns a plain Object whose type varies by engine, so sendStatus is
        // read by reflection. A value of "1" blocks the deletion with a toast. Any other value, or
        // any exception such as a null record or a missing field, is only printed and yields true,
        // so the caller goes on to delete.
        try {
            Object object = scanDataEngine.load(uuid);
            Field field = object.getClass().getDeclaredField("sendStatus");
            field.setAccessible(true);
            String result = field.get(object).toString();
            if (TextUtils.equals(result, "1")) {
                MyToastUtils.showErrorToast("该订单已上传，不能删除");
                return false;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    protected void showScanDialog(final QMUIDialogAction.ActionListener actionListener) {
        if (getActivity() == null) {
            return;
        }
        CommonAlertDialogUtils.showCommonAlertDialog(getContext(), "您确定要删除吗？", actionListener);
    }

    public abstract void changeUpdateUi(int i);

    public abstract void deleteAllData();

    public abstract void uploadData();

    /**
     *     true :显示顶部全部删除栏
     *     false :隐藏顶部全部删除栏
     */
    public abstract boolean showAllDelete();

}
