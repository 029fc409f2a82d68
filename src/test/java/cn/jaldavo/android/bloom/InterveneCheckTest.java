package cn.jaldavo.android.bloom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.jaldavo.android.bloom.config.RegionConfig;
import cn.jaldavo.android.bloom.domain.requestvo.OnlineCheckVO;
import cn.jaldavo.android.bloom.domain.resultData.OnlineCheckResponse;
import cn.jaldavo.android.bloom.service.InterveneDataCacheService;
import cn.jaldavo.sxz.base.FoundationsTestSupport;
import cn.jaldavo.sxz.base.data.rule.InterceptManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.hash.BloomFilter;
import com.google.common.hash.Funnels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.backend.FoundationsEndpoints;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class InterveneCheckTest {
    private static final String INTERCEPTED = "773000000000001";
    private static final String CLEAN = "773000000000002";
    private static final String IN_RANGE = "773100000000005";

    /**
     * Job 3: the Bloom data is brought up to date from the link gateway; a waybill in it is
     * checked online and flagged, one not in it passes without asking the server, and one in a
     * configured range is always asked online.
     */
    @Test
    public void waybillInBloomDataIsCheckedOnlineOthersPassLocally() throws Exception {
        StubBackend b = FoundationsTestSupport.backend();
        b.state(FoundationsEndpoints.HQ_BLOOM_NOS, CopyOnWriteArrayList::new).add(INTERCEPTED);
        b.state(FoundationsEndpoints.INTERCEPTED, ConcurrentHashMap::newKeySet).add(INTERCEPTED);
        JSONObject range = new JSONObject();
        range.put("bizbillnoStart", "773100000000000");
        range.put("bizbillnoEnd", "773199999999999");
        b.state(FoundationsEndpoints.BLOOM_RANGES, JSONArray::new).add(range);
        Application app = FoundationsTestSupport.initApp(b.baseUrl());
        FoundationsTestSupport.login("900001001");
        RegionConfig.ONLINE.setLinkUrl(b.baseUrl() + "gateway/link.do");
        InterveneDataCacheService.setInterveneDataDto(null);
        storeEarlierDownload(new File(app.getFilesDir(), "intervene"));

        assertTrue(InterceptManager.getInstance().updateBloomData());

        OnlineCheckVO vo = new OnlineCheckVO();
        vo.setOpCode("520");
        vo.setBillNoList(Arrays.asList(INTERCEPTED, CLEAN, IN_RANGE));
        Map<String, OnlineCheckResponse> result = InterceptManager.getInstance().check(vo);

        assertTrue(result.get(INTERCEPTED).isHasIntervene());
        assertFalse(result.get(CLEAN).isHasIntervene());
        assertFalse(result.get(IN_RANGE).isHasIntervene());
        List<String> asked = b.state(FoundationsEndpoints.ONLINE_CHECKED, CopyOnWriteArrayList::new);
        assertEquals(Arrays.asList(INTERCEPTED, IN_RANGE), asked);
    }

    /** Empty filters and intervene.json as an earlier full download left them. */
    private static void storeEarlierDownload(File dir) throws Exception {
        dir.mkdirs();
        for (String key : new String[]{"hq.bloom", "org.bloom"}) {
            BloomFilter<String> filter = BloomFilter.create(Funnels.stringFunnel(StandardCharsets.UTF_8), 10_000, 0.0001);
            try (OutputStream out = new FileOutputStream(new File(dir, key))) {
                filter.writeTo(out);
            }
        }
        JSONObject json = new JSONObject();
        json.put("hqOssKey", "hq.bloom");
        json.put("orgOssKey", "org.bloom");
        json.put("hqVersionNo", "0");
        json.put("orgVersionNo", "0");
        json.put("bloomOnoff", 0);
        try (Writer writer = new FileWriter(new File(dir, "intervene.json"))) {
            writer.write(json.toJSONString());
        }
    }
}
