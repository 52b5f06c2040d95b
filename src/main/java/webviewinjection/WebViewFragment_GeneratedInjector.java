package webviewinjection;

import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewFragment;

/**
 * Hilt_WebViewFragment casts the fragment component to this, so the component must implement it.
 */
public interface WebViewFragment_GeneratedInjector {
  void injectWebViewFragment(WebViewFragment fragment);
}
