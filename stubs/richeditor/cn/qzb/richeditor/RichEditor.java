// Stand-in for the rich editor cn.qzb.richeditor (not served here): an editable text view that
// shows HTML as styled text (android.text.Html), driven through RE.
package cn.qzb.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class RichEditor extends EditText {

    /** The RE driving this editor, made by RE.getInstance. */
    RE re;

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
