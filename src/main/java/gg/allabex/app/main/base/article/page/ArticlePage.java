package gg.allabex.app.main.base.article.page;

import java.util.HashMap;
import java.util.Map;

/**
 * One page of an article: its properties ("color", "textColor", each stored with a wrapping
 * character on either side) and its content, HTML made of the article tags.
 */
public class ArticlePage {

    private Map<String, String> properties = new HashMap<>();
    private String content = "";

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
