/*
 * Holds a template string, set once at construction and returned unchanged.
 */
package com.accenture.msc.model;

public class VideoHtmlTemplate {

    private final String template;

    public VideoHtmlTemplate(String template) {
        this.template = template;
    }

    public String getTemplate() {
        return template;
    }
}
