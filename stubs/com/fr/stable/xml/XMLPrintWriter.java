// Stand-in for the core library's XML writer: tags, attributes and text onto a Writer.
package com.fr.stable.xml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

public class XMLPrintWriter {
    private final Writer out;
    private final Deque<String> open = new ArrayDeque<String>();
    private boolean tagOpen;

    private XMLPrintWriter(Writer out) {
        this.out = out;
    }

    public static XMLPrintWriter create(Writer out) {
        return new XMLPrintWriter(out);
    }

    public XMLPrintWriter startTAG(String tag) {
        closeStart();
        write("<" + tag);
        open.push(tag);
        tagOpen = true;
        return this;
    }

    // a null value writes no attribute
    public XMLPrintWriter attr(String name, String value) {
        if (value != null) {
            write(" " + name + "=\"" + escape(value) + "\"");
        }
        return this;
    }

    public XMLPrintWriter end() {
        String tag = open.pop();
        if (tagOpen) {
            write("/>");
            tagOpen = false;
        } else {
            write("</" + tag + ">");
        }
        if (open.isEmpty()) {
            try {
                out.flush();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }

    private void closeStart() {
        if (tagOpen) {
            write(">");
            tagOpen = false;
        }
    }

    private void write(String s) {
        try {
            out.write(s);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
