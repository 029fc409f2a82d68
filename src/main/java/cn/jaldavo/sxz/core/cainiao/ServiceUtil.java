package cn.jaldavo.sxz.core.cainiao;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Finds the tool, share and statistic services that the hosting app provides (declared under
 * META-INF/services). Answers null when the host provides none; callers then skip the call.
 */
public class ServiceUtil {

    public static IToolService toolService() {
        return find(IToolService.class);
    }

    public static IShareService shareService() {
        return find(IShareService.class);
    }

    public static IStatisticService statisticService() {
        return find(IStatisticService.class);
    }

    private static <T> T find(Class<T> type) {
        Iterator<T> it = ServiceLoader.load(type, type.getClassLoader()).iterator();
        return it.hasNext() ? it.next() : null;
    }
}
