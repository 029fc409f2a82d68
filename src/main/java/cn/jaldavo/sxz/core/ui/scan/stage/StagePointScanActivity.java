/*
 * Looks up a collection point by a scanned code and returns it to the caller. Scanning is paused
 * while the request runs. On success the first point of the first non-empty group becomes the
 * result; otherwise an error toast shows and scanning resumes.
 */
package cn.jaldavo.sxz.core.ui.scan.stage;

import android.content.Intent;

import cn.jaldavo.android.base.http.link.LinkApiFactory;
import cn.jaldavo.android.base.http.link.StoLinkResultCallBack;
import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.http.HttpManager;
import cn.jaldavo.android.http.utils.GsonUtils;
import cn.jaldavo.db.table.User;
import cn.jaldavo.sxz.base.data.LoginUserManager;
import cn.jaldavo.sxz.core.bean.StagePoint;
import cn.jaldavo.sxz.core.bean.StageResult;
import cn.jaldavo.sxz.core.engine.service.BusinessApi;
import cn.jaldavo.sxz.core.ui.scan.BaseScanQrCodeActivity;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * description: 扫描代收点码，找到的代收点以 STAGE_POINT_KEY 返回给驿站扫描
 */
public class StagePointScanActivity extends BaseScanQrCodeActivity {

    @Override
    public void scanSuccess(String scanCode) {
        // Stops scanning so no further codes are sent while this lookup is pending.
        stopScan();
        User user = LoginUserManager.getInstance().getUser();
        HashMap<String, String> map = new HashMap<>();
        // The scanned code is sent as the search text, along with the user's company code or an
        // empty one.
        map.put("search", scanCode);
        map.put("orgCode", user == null ? "" : user.getCompanyCode());
        Call call = LinkApiFactory.getApiService(BusinessApi.class).getStageResult(GsonUtils.toJson(map));
        HttpManager.getInstance().execute(call, getRequestId(), new StoLinkResultCallBack<List<StageResult>>() {
            @Override
            public void success(List<StageResult> result) {
                if (result != null) {
                    for (StageResult stageResult : result) {
                        if (stageResult.getAgentStationList() != null && !stageResult.getAgentStationList().isEmpty()) {
                            // Only the first match is used; later points and groups are ignored.
                            StagePoint stagePoint = stageResult.getAgentStationList().get(0);
                            setResult(RESULT_OK, new Intent().putExtra(ScanStageActivity.STAGE_POINT_KEY, stagePoint));
                            finish();
                            return;
                        }
                    }
                }
                // Reached when result is null or every group is null or empty.
                MyToastUtils.showErrorToast("未找到该代收点");
                startScan();
            }
        });
    }

    @Override
    public String supportTitle() {
        return "扫描代收点";
    }

    @Override
    public String supportTips() {
        return "扫描代收点二维码";
    }
}
