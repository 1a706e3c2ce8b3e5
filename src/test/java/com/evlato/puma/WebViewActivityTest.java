/*
 * Follows the payment screen's agreement link into WebViewActivity and checks how that screen
 * reacts to its WebView clients. It checks the URL loaded, the progress shown in the bar, the
 * no-data view after a load error, and a reload on tapping that view. The test invokes the
 * registered chrome and web clients directly to play back the page's progress and failure.
 */
package com.evlato.puma;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebViewClient;

import com.evlato.puma.mine.VipPaymentActivity;
import com.evlato.sonar.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/**
 * The agreement link of the payment page opens WebViewActivity on the backend's page; its progress
 * shows in the bar, and a failed load shows the no-data view, whose tap loads again.
 */
public class WebViewActivityTest extends AppTestBase {

    @Test
    public void loadsTheAgreementPageAndShowsTheNoDataViewWhenLoadingFails() {
        // The SDKs are started first, as after privacy consent, before the payment screen opens.
        app.initSdks();
        VipPaymentActivity payment = start(VipPaymentActivity.class, new Intent());
        Spanned agreement = (Spanned) payment.footerBinding.tvAgreement.getText();
        // The agreement text is a Spanned holding a ClickableSpan. Calling its onClick does what a
        // tap on the link does and asks for WebViewActivity.
        agreement.getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(payment.footerBinding.tvAgreement);
        WebViewActivity web = next(payment, WebViewActivity.class);

        ShadowWebView page = shadowOf(web.binding.webView);
        String url = app.getString(R.string.api_base_url) + "h5/user_agreement.html";
        assertEquals(url, page.getLastLoadedUrl());
        page.getWebChromeClient().onProgressChanged(web.binding.webView, 40);
        assertEquals(View.VISIBLE, web.binding.progressBar.getVisibility());
        assertEquals(40, web.binding.progressBar.getProgress());

        // A host lookup error for the page's own URL switches the screen to the no-data view and
        // hides the WebView.
        page.getWebViewClient().onReceivedError(web.binding.webView, WebViewClient.ERROR_HOST_LOOKUP, "unreachable", url);
        assertEquals(View.VISIBLE, web.binding.llNodata.getVisibility());
        assertEquals(View.GONE, web.binding.webView.getVisibility());

        web.binding.llNodata.performClick();
        assertEquals(View.GONE, web.binding.llNodata.getVisibility());
        assertEquals(View.VISIBLE, web.binding.webView.getVisibility());
        // After the retry the bar is back at 0, showing the reload started over instead of keeping
        // the 40 from before.
        assertEquals(0, web.binding.progressBar.getProgress());
    }
}
