// Stand-in for the core library's template text: ${name} is replaced by the map's value or a server-wide one.
package com.fr.base;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateUtils {
    // values the server sets for every template, such as servletURL
    public static final Map<String, Object> SERVER_PARAMETERS = new HashMap<String, Object>();
    private static final Pattern NAME = Pattern.compile("\\$\\{(\\w+)\\}");

    // an unknown name gives the empty text
    public static String renderParameter4Tpl(String text, Map parameters) {
        Matcher m = NAME.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Object v = parameters.containsKey(m.group(1)) ? parameters.get(m.group(1)) : SERVER_PARAMETERS.get(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? "" : v.toString()));
        }
        return m.appendTail(sb).toString();
    }
}
