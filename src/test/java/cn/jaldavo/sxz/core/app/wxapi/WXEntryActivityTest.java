/*
 * Checks that WXEntryActivity handles a share answer the user cancelled. A SendMessageToWX
 * response is packed into a Bundle and sent through the SDK's MMessageActV2 channel at this
 * activity. The intent Robolectric recorded for that start is then used to build the activity,
 * which is expected to show the toast and start finishing during setup.
 */
package cn.jaldavo.sxz.core.app.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.jaldavo.android.base.AppBaseWrapper;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

    @Test
    public void shareCancelledInWeChatIsToldAndThePageCloses() {
        Application app = RuntimeEnvironment.getApplication();
        AppBaseWrapper.init(app, null);
        // WeChat answers through the SDK's own channel, as the WeChat app does.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // MMessageActV2.send only records an activity start under Robolectric, so the intent is
        // taken back from the shadow application and delivered by hand.
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();
        // The WeChat app marks its intents with the open API token.
        fromWeChat.putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        // setup() runs create, start and resume, so the activity has handled the intent by the
        // time the assertions run.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();

        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
