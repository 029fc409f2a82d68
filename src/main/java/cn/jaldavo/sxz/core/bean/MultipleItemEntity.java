package cn.jaldavo.sxz.core.bean;

import java.util.LinkedHashMap;

/**
 * A row of a grouped list whose values are kept by key (see ui.orders.MultipleFields).
 */
public class MultipleItemEntity {

    /**
     * Insertion-ordered; nothing changes it after build fills it.
     */
    private final LinkedHashMap<Object, Object> fields = new LinkedHashMap<>();

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> T getField(Object key) {
        return (T) fields.get(key);
    }

    public static class Builder {
        private final LinkedHashMap<Object, Object> fields = new LinkedHashMap<>();

        /**
         * A repeated key replaces the value but keeps its first position.
         */
        public Builder setField(Object key, Object value) {
            fields.put(key, value);
            return this;
        }

        public MultipleItemEntity build() {
            MultipleItemEntity entity = new MultipleItemEntity();
            // Copies the entries, so reusing the builder does not alter entities already built;
            // the values themselves are shared.
            entity.fields.putAll(fields);
            return entity;
        }
    }
}
