/*
 * Builds the personal-information notice dialog. onPrepare loads the notice text from a string
 * resource, finds five fixed phrases in it and wraps them in spans before passing the text to the
 * shared message view. Two phrases become tappable links that open the user agreement or the
 * privacy policy in a web view. The other three are only bolded.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.config.ApiPaths;
import app.callback.DialogCallback;

import com.evlato.puma.MyApplication;
import com.evlato.puma.WebViewActivity;
import com.evlato.sonar.R;

/**
 * 隐私政策提醒
 */
public class PrivacyPolicyDialog extends CommonDialog {
  /**
   * Width is 75% of the screen, e.g. 1080 px gives 810; the height wraps its content.
   */
  public PrivacyPolicyDialog(@NonNull Context context, DialogCallback callback) {
    super(context, callback);
    setSize((int) (MyApplication.getInstance().getScreenWidth() * 0.75f), ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  /**
   * The type code picks the page to open: 1 opens the user agreement and 2 opens the privacy
   * policy. Any other value gives a link that does nothing when tapped. The range includes start
   * and excludes end.
   */
  public final void setClickableSpan(SpannableString spannableString, int start, int end,
                                int type) {
    spannableString.setSpan(new ClickableSpan() {
      @Override public void onClick(@NonNull View widget) {
        switch (type) {
          case 1:
            WebViewActivity.start(context, ApiPaths.AgreementUrls.userAgreement, "");
            break;
          case 2:
            WebViewActivity.start(context, ApiPaths.AgreementUrls.privacyPolicy, "");
            break;
        }
      }

      @Override public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(context.getResources().getColor(R.color.color_2556FF));
        ds.setUnderlineText(false);
      }
    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  @Override public void onPrepare() {
    super.onPrepare();
    setTitle("个人信息保护指引");

    String privacyStr = context.getResources().getString(R.string.user_privacy_content);
    int userStart = privacyStr.indexOf("《用户协议》");
    int privateStart = privacyStr.indexOf("《隐私权政策》");
    int locationStart = privacyStr.indexOf("位置信息");
    int phoneStart = privacyStr.indexOf("电话设备信息");
    int storageStart = privacyStr.indexOf("存储空间");

    SpannableString spannableString = new SpannableString(privacyStr);
    // Each end offset adds the phrase's character count to its start. 《用户协议》 is 6 characters
    // including the title marks, and 《隐私权政策》 is 7. The bolded phrases are 4, 6 and 4 characters.
    // Offsets come from the first occurrence only, so each phrase must appear in the resource
    // text.
    setClickableSpan(spannableString, userStart, userStart + 6, 1);
    setClickableSpan(spannableString, privateStart, privateStart + 7, 2);
    setBoldSpan(spannableString, locationStart, locationStart + 4);
    setBoldSpan(spannableString, phoneStart, phoneStart + 6);
    setBoldSpan(spannableString, storageStart, storageStart + 4);

    // Without this movement method the clickable spans are drawn but ignore taps.
    binding.tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
    setContentText(spannableString);
  }

  public final void setBoldSpan(SpannableString spannableString, int start, int end) {
    spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
  }
}
