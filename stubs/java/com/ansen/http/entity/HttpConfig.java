// Stand-in for ansen's okhttpencapsulation HttpConfig, written for this project's calls:
// agent = use the system proxy; debug = log each download under tagName; common fields are
// kept (a download is a plain GET, so they are only logged).
package com.ansen.http.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    private boolean agent;
    private boolean debug;
    private String tagName = "Http";
    private final Map<String, String> commonField = new LinkedHashMap<>();

    public boolean isAgent() {
        return agent;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void addCommonField(String key, String value) {
        commonField.put(key, value);
    }

    public Map<String, String> getCommonField() {
        return commonField;
    }
}
