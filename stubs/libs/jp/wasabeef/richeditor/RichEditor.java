/*
 * Stand-in for the rich text editor view of jp.wasabeef:richeditor-android (the library is not
 * served here). It is a WebView that shows the HTML in an editable page. The HTML is also kept in
 * the view, so getHtml answers with what was set or typed even where the page's script does not
 * run (as under Robolectric). Edits made in the page come back through a script bridge and reach
 * the text change listener. Formatting commands run document.execCommand on the page.
 */
package jp.wasabeef.richeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public class RichEditor extends WebView {

    public interface OnTextChangeListener {
        void onTextChange(String text);
    }

    public interface OnInitialLoadListener {
        void onAfterInitialLoad(boolean isReady);
    }

    private String html = "";
    private String placeholder = "";
    private int textColor = Color.BLACK;
    private int fontSize = 16;
    private int editorHeight = 0;
    private boolean inputEnabled = true;
    private boolean loaded;
    private OnTextChangeListener textChangeListener;
    private OnInitialLoadListener initialLoadListener;

    public RichEditor(Context context) {
        this(context, null);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "RichEditorBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
                if (initialLoadListener != null) {
                    initialLoadListener.onAfterInitialLoad(true);
                }
            }
        });
        render();
    }

    /** Receives the page's content after each edit. */
    private class Bridge {
        @JavascriptInterface
        public void onContentChanged(final String content) {
            post(() -> updateHtml(content == null ? "" : content));
        }
    }

    private void updateHtml(String content) {
        html = content;
        if (textChangeListener != null) {
            textChangeListener.onTextChange(html);
        }
    }

    /**
     * Each setter reloads the whole page through this method, so the page finishes loading again
     * and the initial-load listener runs again; the library loads its page once and applies such
     * settings through its script.
     */
    private void render() {
        loaded = false;
        String color = String.format(Locale.US, "#%06X", 0xFFFFFF & textColor);
        String height = editorHeight > 0 ? "min-height:" + editorHeight + "px;" : "";
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>#editor{outline:none;color:" + color + ";font-size:" + fontSize + "px;" + height + "}"
                + "#editor:empty:before{content:attr(placeholder);color:#9E9E9E;}</style></head><body>"
                + "<div id=\"editor\" contenteditable=\"" + inputEnabled + "\" placeholder=\""
                + TextUtils.htmlEncode(placeholder) + "\">" + html + "</div>"
                + "<script>var e=document.getElementById('editor');"
                + "e.addEventListener('input',function(){RichEditorBridge.onContentChanged(e.innerHTML);});</script>"
                + "</body></html>";
        loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", null);
    }

    /**
     * A command issued before the page has loaded is dropped here, unlike the library, which
     * retries it after a short delay until the page is ready.
     */
    private void exec(String script) {
        if (loaded) {
            evaluateJavascript(script, null);
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnInitialLoadListener(OnInitialLoadListener listener) {
        initialLoadListener = listener;
    }

    /** Replaces the content; null counts as empty. */
    public void setHtml(String contents) {
        updateHtml(contents == null ? "" : contents);
        render();
    }

    public String getHtml() {
        return html;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder == null ? "" : placeholder;
        render();
    }

    public void setTextColor(int color) {
        textColor = color;
        render();
    }

    public void setEditorFontSize(int px) {
        fontSize = px;
        render();
    }

    public void setEditorHeight(int px) {
        editorHeight = px;
        render();
    }

    public void setInputEnabled(Boolean inputEnabled) {
        this.inputEnabled = inputEnabled == null || inputEnabled;
        render();
    }

    public void focusEditor() {
        requestFocus();
        exec("document.getElementById('editor').focus();");
    }

    public void removeFormat() {
        exec("document.execCommand('removeFormat',false,null);");
    }

    public void setBold() {
        exec("document.execCommand('bold',false,null);");
    }

    public void setItalic() {
        exec("document.execCommand('italic',false,null);");
    }

    public void setUnderline() {
        exec("document.execCommand('underline',false,null);");
    }
}
