/*
 * Shows a WebView that the caller already owns inside a full-screen layout. newInstance stores the
 * WebView in a field. onViewCreated gives it match-parent layout params and posts attachWebView,
 * which takes it out of its current parent and adds it to this layout's container. onDestroyView
 * only detaches it and does not destroy it, so the caller can use it again. The close icon, the
 * video event callbacks and onResume only show toasts and handle focus.
 */
package app.player;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.base.PageIndexProvider;
import app.fragment.FormFragment;
import app.navigation.FragmentHelper;
import app.navigation.TextViewUtils;

import com.accenture.base.util.FragmentUtils;
import com.accenture.base.util.Logger2;
import com.msccruises.mscforme.R;

public class FullScreenVideoFragment extends FormFragment implements PageIndexProvider, VideoJsBridge.VideoEventListener {

    private WebView webView;


    /**
     * A View can have only one parent, so the WebView is removed from its old parent before
     * addView, which would otherwise throw. Any failure here, such as a missing container, is
     * logged and not rethrown.
     */
    private void attachWebView (View rootView) {

        try {

            if (webView != null && webView.getParent() != null) {

                ViewGroup group = (ViewGroup) webView.getParent();
                group.removeView(webView);
            }

            // The view with id webView is the ViewGroup that holds the WebView, not a WebView
            // itself.
            ViewGroup root = rootView.findViewById(R.id.webView);
            root.addView(webView);

        } catch (Exception x) {

            Logger2.logException(x);
        }
    }

    /**
     * Does not remove the fragment. It shows a toast, moves focus back to this fragment and hides
     * the keyboard.
     */
    private void onCloseClicked (View view) {
        TextViewUtils.showToast(getContext(), "Click X button");
        FragmentUtils.requestFocusOnUiThread(this);
        hideKeyboard();
    }

    /**
     * The WebView is kept only in a field and not in the arguments Bundle. A fragment built any
     * other way has a null webView, and onViewCreated then attaches nothing.
     */
    public static FullScreenVideoFragment newInstance(WebView webView) {

        FullScreenVideoFragment fragment = new FullScreenVideoFragment();
        fragment.webView = webView;

        return fragment;
    }

    @Override
    public int getPageIndex() {

        // The same fixed index is returned in every state.
        return 0;
    }

    @Override
    public void openFullScreen() {

        TextViewUtils.showToast(getContext(), "open Full Screen");
    }

    @Override
    public void closeFullScreen() {

        TextViewUtils.showToast(getContext(), "clos eFull Screen");
    }

    @Override
    public void play() {

        TextViewUtils.showToast(getContext(), "on JS Play");
    }

    @Override
    public void pause() {

        TextViewUtils.showToast(getContext(), "on JS Pause");
    }

    @Override
    public void onPlayEnd() {

        TextViewUtils.showToast(getContext(), "on Player Play End");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_web_view_full_template, container, false);
    }

    @Override
    public void onDestroyView() {

        // The WebView is detached but not destroyed, so it stays usable by whoever passed it in.
        if (webView != null && webView.getParent() != null) {

            ViewGroup group = (ViewGroup) webView.getParent();
            group.removeView(webView);
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();

        TextViewUtils.showToast(getContext(), "On Resume");

        FragmentHelper.setBackStatus(true, this);
        FragmentHelper.setListFlag(true, this);

        FragmentUtils.requestFocusOnUiThread(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        TextViewUtils.showToast(getContext(), "on View Created");

        View rootView = view.findViewById(R.id.root);
        View webViewRoot = view.findViewById(R.id.playerLogger);
        TextView templateView = view.findViewById(R.id.template);
        TextView logView = view.findViewById(R.id.log);

        if (webView != null) {
            // The params are LinearLayout params with a weight, so the container must be a
            // LinearLayout for the weight to apply.
            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 17));
            // Posting runs the re-parenting after onViewCreated returns, once the new view
            // hierarchy is in place.
            view.post(() -> {this.attachWebView(view); });
        }

        view.findViewById(R.id.dx_icon_x).setOnClickListener((view1) -> this.onCloseClicked(view1));
    }
}
