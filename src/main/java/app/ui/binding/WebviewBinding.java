/*
 * Binds the webview layout to its web view and progress bar. inflate creates the tree and passes
 * the root to bind, which finds the web view and then the progress bar, and throws naming the
 * first id that is missing. On success, the FrameLayout root and both views are stored for
 * callers.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import fr.belsavel.belsavel.R;

/**
 * Holds a FrameLayout root with the web view and its loading bar.
 */
public final class WebviewBinding {
    private final FrameLayout rootView;

    public final WebView webView;

    public final ProgressBar progressBar;

    private WebviewBinding(FrameLayout rootView, WebView webView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static WebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // False returns the layout's own root for bind; parent supplies layout parameters and must
        // not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebviewBinding bind(View rootView) {
        // Reports the resource name of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.web_view;
            WebView webView = (WebView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after both lookups succeed, so a missing child
            // is reported before a wrong root type.
            return new WebviewBinding((FrameLayout) rootView, webView, progressBar);
        }
        // id still holds the failing lookup; if web_view is missing, progress_bar is never
        // searched and web_view is named.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
