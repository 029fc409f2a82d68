/*
 * A LinkedList whose add keeps the most recent element first, capped at MAX_SIZE.
 */
package cn.jaldavo.sxz.core.utils;

import java.util.LinkedList;

/**
 * 最近使用列表：再次加入的元素移到最前，最多保留MAX_SIZE个
 */
public class LruLinkList<T> extends LinkedList<T> {
    private static final int MAX_SIZE = 20;

    @Override
    public boolean add(T t) {
        // Removing first means each element is held at most once and a re-added one moves to the
        // front; with 20 elements held, adding a new one drops the oldest from the tail.
        remove(t);
        addFirst(t);
        while (size() > MAX_SIZE) {
            removeLast();
        }
        return true;
    }
}
