package com.ellaro.android.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * Replaces {name} placeholders. For example, "Hi {name}" with name "Ram" renders "Hi Ram".
 */
public class TemplateFormatter {

    private final Map<String, Object>  replacements = new LinkedHashMap<String, Object>();
    private final String template;

    public static TemplateFormatter create(String template) {
        return new TemplateFormatter(template);
    }

    private TemplateFormatter(String template) {
        this.template = template;
    }

    public TemplateFormatter withValue(String name, Object value) {
        // The name is used inside a regex, so metacharacters in it keep their regex meaning.
        replacements.put("\\{" + name + "\\}", value);
        return this;
    }

    public String render() {
        String result = template;
        for(Map.Entry<String, Object> replacement : replacements.entrySet()) {
            // Values are quoted for replaceAll, so "$" and "\" in them are taken as typed; a null
            // value throws. Insertion order is kept, so a placeholder introduced by an earlier value
            // is also replaced.
            result = result.replaceAll(replacement.getKey(), Matcher.quoteReplacement(replacement.getValue().toString()));
        }
        return result;
    }

}
