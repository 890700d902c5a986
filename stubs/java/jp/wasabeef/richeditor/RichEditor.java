// Stand-in for RichEditor, the modified copy with setAfterEditorFinish (not served by any registry): a WebView whose HTML is kept in Java, since no JavaScript runs here; each change of the HTML goes to the text-change listener and to the page's RE script.
package jp.wasabeef.richeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.cysania.iq.cliwer.interfaces.AfterEditorFinishListener;

import org.json.JSONObject;

import java.util.ArrayList;

public class RichEditor extends WebView {
    private String mHtml = "";
    private final ArrayList<String> mUndo = new ArrayList<String>(), mRedo = new ArrayList<String>();
    private OnTextChangeListener mTextChangeListener;

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        loadUrl("file:///android_asset/editor.html");
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mTextChangeListener = listener;
    }

    // The editor counts as set up once this view is attached to a window; the listener is then called once.
    public void setAfterEditorFinish(final AfterEditorFinishListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.doSomething();
            }
        });
    }

    public void setHtml(String html) {
        change(html == null ? "" : html, true);
    }

    /**
     * The image is appended to the end of the HTML in this stub, while the library's RichEditor
     * inserts it at the caret through RE.prepareInsert and RE.insertImage.
     */
    public void insertImage(String url, String alt) {
        change(mHtml + "<img src=\"" + url + "\" alt=\"" + alt + "\" />", true);
    }

    public void insertLink(String href, String title) {
        change(mHtml + "<a href=\"" + href + "\">" + title + "</a>", true);
    }

    public void insertTodo() {
        long id = System.currentTimeMillis();
        change(mHtml + "<input type=\"checkbox\" name=\"" + id + "\" value=\"" + id + "\"/> &nbsp;", true);
    }

    /**
     * Undo and redo here swap whole HTML strings held in Java, so only changes made through this
     * class are on the stacks; the library instead calls RE.undo and RE.redo in its page.
     */
    public void undo() {
        if (!mUndo.isEmpty()) {
            mRedo.add(mHtml);
            change(mUndo.remove(mUndo.size() - 1), false);
        }
    }

    public void redo() {
        if (!mRedo.isEmpty()) {
            mUndo.add(mHtml);
            change(mRedo.remove(mRedo.size() - 1), false);
        }
    }

    private void change(String html, boolean record) {
        if (record) {
            mUndo.add(mHtml);
            mRedo.clear();
        }
        mHtml = html;
        exec("RE.setHtml(" + JSONObject.quote(html) + ")");
        if (mTextChangeListener != null) {
            mTextChangeListener.onTextChange(html);
        }
    }

    private void exec(String script) {
        evaluateJavascript(script, null);
    }

    // Settings and formatting of the selection belong to the page; they are sent to its RE script.
    public void setEditorHeight(int px) {
        exec("RE.setHeight('" + px + "px')");
    }

    public void setEditorFontSize(int px) {
        exec("RE.setBaseFontSize('" + px + "px')");
    }

    public void setEditorFontColor(int color) {
        exec("RE.setBaseTextColor('" + hex(color) + "')");
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        exec("RE.setBackgroundColor('" + hex(color) + "')");
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        exec("RE.setPadding('" + left + "px','" + top + "px','" + right + "px','" + bottom + "px')");
    }

    public void setPlaceholder(String placeholder) {
        exec("RE.setPlaceholder(" + JSONObject.quote(placeholder) + ")");
    }

    public void setBold() {
        exec("RE.setBold()");
    }

    public void setItalic() {
        exec("RE.setItalic()");
    }

    public void setSubscript() {
        exec("RE.setSubscript()");
    }

    public void setSuperscript() {
        exec("RE.setSuperscript()");
    }

    public void setStrikeThrough() {
        exec("RE.setStrikeThrough()");
    }

    public void setUnderline() {
        exec("RE.setUnderline()");
    }

    public void setHeading(int heading) {
        exec("RE.setHeading('" + heading + "')");
    }

    public void setTextColor(int color) {
        exec("RE.prepareInsert();RE.setTextColor('" + hex(color) + "')");
    }

    public void setTextBackgroundColor(int color) {
        exec("RE.prepareInsert();RE.setTextBackgroundColor('" + hex(color) + "')");
    }

    public void setIndent() {
        exec("RE.setIndent()");
    }

    public void setOutdent() {
        exec("RE.setOutdent()");
    }

    public void setAlignLeft() {
        exec("RE.setJustifyLeft()");
    }

    public void setAlignCenter() {
        exec("RE.setJustifyCenter()");
    }

    public void setAlignRight() {
        exec("RE.setJustifyRight()");
    }

    public void setBlockquote() {
        exec("RE.setBlockquote()");
    }

    private static String hex(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
