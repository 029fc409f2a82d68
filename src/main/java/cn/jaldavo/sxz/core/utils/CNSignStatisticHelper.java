/*
 * Measures how long a chain of steps takes. addNode records named, timestamped steps, and a start
 * step wipes the earlier ones. end reports the time since the start step together with all steps
 * as JSON. The list is instance state kept between calls, so a start step must be added before end
 * can report a nonzero time.
 */
package cn.jaldavo.sxz.core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜鸟签收统计
 */
public class CNSignStatisticHelper {

    /**
     * Steps since the last start step; a start step is always first because addNode clears the
     * list before adding it.
     */
    private List<Node> mNodes = new ArrayList<>();

    public void addNode(String nodeName, boolean isStartNode) {

        Node node = new Node();
        node.nodeName = nodeName;
        node.timestamp = System.currentTimeMillis();
        node.isStartNode = isStartNode;

        if (isStartNode) {
            //从头开始一次新的计算
            mNodes.clear();
        }
        mNodes.add(node);

    }

    /**
     * Returns an empty Node (name null, time 0) when there are no steps or the source is excluded;
     * otherwise nodeName is the JSON of all steps and timestamp the elapsed ms, e.g. start at 1000
     * and end at 4500 gives 3500.
     */
    public Node end(String source) {

        Node node = new Node();
        if (mNodes.isEmpty()) {
            return node;
        }

        if (exclude(source)) {
            return node;
        }

        Node startNode = null;
        for (Node item : mNodes) {
            if (item.isStartNode) {
                startNode = item;
            }
        }

        long l1, l2;

        if (startNode != null) {
            l1 = startNode.timestamp;
        } else {
            l1 = 0;
        }

        l2 = System.currentTimeMillis();
        node.nodeName = JSON.toJSONString(mNodes);
        if (l1 != 0) {
            node.timestamp = l2 - l1;
        }

        // Restarts the start time at now, so the next end measures from this call while the
        // recorded steps stay listed.
        if (startNode != null) {
            startNode.timestamp = System.currentTimeMillis();
        }
        return node;
    }

    /**
     * 一些异常场景不统计时间，或者统计时间是错误的，不统计
     *
     * @param source 来源
     * @return 是否排除
     */
    private boolean exclude(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        if ("upload_scan_data_engine".equals(source)) {
            //不上传扫描引擎
            return true;
        }
        return false;
    }

    public class Node {
        //环节名字
        public String nodeName;
        //环节的时间戳
        public long timestamp;
        //是否是起始节点
        public boolean isStartNode;

    }

}
