// Stand-in for the rich editor cn.qzb.richeditor (not served here): holds the editor's HTML and
// its text settings, and shows them in the RichEditor.
package cn.qzb.richeditor;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.util.TypedValue;

public class RE {

    /** Text size in sp for each HTML font size 1..7. */
    private static final int[] FONT_SIZE_SP = {10, 13, 16, 18, 24, 32, 48};

    private final RichEditor editor;
    private final KeyListener keyListener;
    private String html = "";
    private boolean settingHtml;
    private boolean editable = true;
    private int textSize = 3;
    private int textColor;

    private RE(RichEditor editor) {
        this.editor = editor;
        this.keyListener = editor.getKeyListener();
        this.textColor = editor.getCurrentTextColor();
        // What the user types becomes the held HTML.
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingHtml) {
                    html = Html.toHtml(s);
                }
            }
        });
    }

    /** The RE of an editor; the same one each time for the same editor. */
    public static RE getInstance(RichEditor editor) {
        if (editor.re == null) {
            editor.re = new RE(editor);
        }
        return editor.re;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html == null ? "" : html;
        settingHtml = true;
        // a <style> block styles the page: its text is not shown
        editor.setText(Html.fromHtml(this.html.replaceAll("(?is)<style[^>]*>.*?</style>", "")));
        settingHtml = false;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        editor.setKeyListener(editable ? keyListener : null);
        editor.setFocusable(editable);
        editor.setFocusableInTouchMode(editable);
        editor.setCursorVisible(editable);
    }

    /** HTML font size, 1 (smallest) to 7. */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int size) {
        textSize = Math.max(1, Math.min(size, FONT_SIZE_SP.length));
        editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE_SP[textSize - 1]);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
        editor.setTextColor(color);
    }

    public void setTextBackgroundColor(int color) {
        editor.setBackgroundColor(color);
    }
}
