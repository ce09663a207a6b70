/*
 * Holds a page layout's ConstraintLayout root together with its TitleView and WebView, all set
 * once in the constructor; getRoot returns that root.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalnetro.anygoapp.view.TitleView;

public final class WebPageBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TitleView titleView;
    public final WebView webView;

    public WebPageBinding(ConstraintLayout root, TitleView titleView, WebView webView) {
        this.root = root;
        this.titleView = titleView;
        this.webView = webView;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
