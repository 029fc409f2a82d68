/*
 * Pairs an audio URL with a list of content entries, each holding a body text and a fromName
 * value. All values are read-only.
 */
package cn.jaldavo.sxz.core.bean;

import java.util.List;

public class QueryRecordRes {

    private String audioUrl;
    private List<Content> content;

    public String getAudioUrl() {
        return audioUrl;
    }

    public List<Content> getContent() {
        return content;
    }

    public static class Content {
        private String body;
        private String fromName;

        public String getBody() {
            return body;
        }

        public String getFromName() {
            return fromName;
        }

    }
}
