package cn.solnedex.view;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Styles a tag of Html.fromHtml that Android does not know, such as
 * {@code <mfont color='#CC0000' size='45px'>1</mfont>}: the text inside gets the colour and the
 * size in pixels its attributes give. Html hands unknown tags to a TagHandler without their
 * attributes, so they are read from the parser's current element.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final String tagName;
    private final Deque<Open> openTags = new ArrayDeque<>();

    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tagName.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            Attributes attributes = attributes(xmlReader);
            openTags.push(new Open(output.length(),
                    attributes == null ? null : attributes.getValue("color"),
                    attributes == null ? null : attributes.getValue("size")));
            return;
        }
        Open open = openTags.poll();
        if (open == null || open.start >= output.length()) {
            return;
        }
        int end = output.length();
        if (open.color != null) {
            try {
                output.setSpan(new ForegroundColorSpan(Color.parseColor(open.color.trim())),
                        open.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (IllegalArgumentException ignored) {
                // not a colour Color can read: the text keeps its colour
            }
        }
        if (open.size != null) {
            String digits = open.size.replaceAll("\\..*", "").replaceAll("[^0-9]", "");
            if (!digits.isEmpty()) {
                output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(digits)),
                        open.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * The attributes of the element the parser (TagSoup's, inside Html) has just opened, or null
     * when they can't be read.
     */
    private static Attributes attributes(XMLReader xmlReader) {
        try {
            Object element = field(xmlReader, "theNewElement");
            Object attributes = element == null ? null : field(element, "theAtts");
            return attributes instanceof Attributes ? (Attributes) attributes : null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    private static Object field(Object target, String name) throws ReflectiveOperationException {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static final class Open {
        final int start;
        final String color;
        final String size;

        Open(int start, String color, String size) {
            this.start = start;
            this.color = color;
            this.size = size;
        }
    }
}
