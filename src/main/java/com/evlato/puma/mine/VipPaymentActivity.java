/*
 * Shows the membership purchase screen: a list of paid plans loaded from the server, a header with
 * the user's status, a footer with agreements and notes, and a button for each configured payment
 * channel. Picking a plan sets selectedPayment. Tapping a channel creates an order and hands its
 * charge to Pingpp, and the payment result that returns through onActivityResult starts a
 * server-side order check. That check may be retried after a delay, and while it runs the
 * verifying flag blocks plan changes and new orders. When an order is confirmed, the saved user is
 * marked as a member, events are posted, and the screen closes, possibly after a phone-binding
 * dialog.
 */
package com.evlato.puma.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AppConfig;
import app.account.UserManager;
import app.api.vip.VipApi;
import app.config.ApiPaths;
import app.model.CareVisibilityEvent;
import app.model.LoginEvent;
import app.model.UserInfoChangedEvent;
import app.ui.dialog.BindPhoneDialog;
import app.ui.dialog.PayGuideDialog;
import app.callback.EmptyCallback;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.DensityUtil;
import cn.lannenia.common.JSONObjectBuilder;
import cn.lannenia.common.LogUtils;
import cn.lannenia.common.SystemUtil;
import cn.lannenia.common.net.callback.ApiCallbackAdapter;
import cn.lannenia.common.net.exception.ApiException;
import cn.lannenia.common.span.SpannableStringUtils;
import cn.lannenia.common.statistics.StatisticsUtils;
import cn.lannenia.common.time.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pingplusplus.android.Pingpp;
import com.evlato.puma.MyApplication;
import com.evlato.puma.WebViewActivity;
import com.evlato.puma.bean.InitInfoBean;
import com.evlato.puma.bean.UserInfo;
import com.evlato.puma.bean.VipOrderBean;
import com.evlato.puma.bean.VipPayment;
import com.evlato.puma.bean.VipPaymentBean;
import com.evlato.puma.databinding.ActivityVipPaymentBinding;
import com.evlato.puma.databinding.LayoutVipPayFooterBinding;
import com.evlato.puma.databinding.LayoutVipPayHeaderBinding;
import com.evlato.sonar.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.view.util.ViewAlphaUtils;

public class VipPaymentActivity extends BaseActivity implements View.OnClickListener {

    public ActivityVipPaymentBinding binding;
    /**
     * Created by setupHeaderFooter. The scroll listener reads the screen position of its root, and
     * refreshHeader returns early while it is still null.
     */
    public LayoutVipPayHeaderBinding headerBinding;
    public LayoutVipPayFooterBinding footerBinding;
    /**
     * Read once in initViews before the header, footer and channel buttons are built, since all
     * three consult it. When it is null, the channel defaults apply and no stay dialog is shown.
     */
    public InitInfoBean initInfo;
    /**
     * Set to the first plan when the list loads and replaced on each item click; createOrder does
     * nothing while it is null.
     */
    public VipPayment selectedPayment; //已选中的支付项
    /**
     * Built on the first list load that reports more than a second of discount time, then reused
     * on later loads; onDestroy cancels it.
     */
    public OrderCountdownTimer timer;

    /**
     * Order from the last createOrder that returned a charge, carrying payType and itemId for the
     * success tracking event. It is cleared on payment failure, on any check error and on
     * confirmed success.
     */
    public VipOrderBean order;
    public PaymentAdapter adapter;

    /**
     * True from the start of an order check until a final outcome; while set, item clicks are
     * ignored and createOrder only shows a wait message.
     */
    public boolean verifying = false;
    /**
     * Runs the delayed check retries; onDestroy removes any callbacks still pending.
     */
    public Handler handler = new Handler();
    /**
     * Number of delayed retries already run for the current order's check.
     */
    public int retryCount = 0;

    /**
     * Does nothing for a null context.
     */
    public static void start(Context context) {
        if (context == null) return;
        context.startActivity(new Intent(context, VipPaymentActivity.class));
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built so LoginEvent reaches onEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        binding = ActivityVipPaymentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }

    public final void initViews() {
        // Loaded first because setupHeaderFooter and setupPayChannels both read it.
        initInfo = AppConfig.getInitInfo();

        StatisticsUtils.eventTongji(this, "view", -201L, 2, 0, "", "");
        int statusBarHeight = SystemUtil.getStatusBarHeight(this);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.llTitle.getLayoutParams();
        // The title bar is 46dp plus the status bar height, and the back icon is pushed down by
        // that same status bar height.
        layoutParams.height = DensityUtil.dip2px(this, 46) + statusBarHeight;
        binding.llTitle.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams backParams = (ConstraintLayout.LayoutParams) binding.ivBack.getLayoutParams();
        backParams.topMargin = statusBarHeight;
        binding.ivBack.setLayoutParams(backParams);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerviewPayment.setLayoutManager(manager);
        binding.recyclerviewPayment.setNestedScrollingEnabled(false);

        adapter = new PaymentAdapter(R.layout.item_vip_payment);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Ignored during an order check so the selection stays fixed while verifying.
                if (verifying) return;
                List<VipPayment> vipList = VipPaymentActivity.this.adapter.getData();
                // Clears every other item's flag so exactly one item is selected and
                // selectedPayment points at the clicked one; the full refresh then redraws every
                // background.
                for (int i = 0; i < vipList.size(); i++) {
                    vipList.get(i).isSelected = position == i;
                    if (position == i) {
                        selectedPayment = vipList.get(i);
                    }
                }
                VipPaymentActivity.this.adapter.notifyDataSetChanged();
            }
        });
        // Must come after the adapter exists, since it adds header and footer views to it, and
        // before the scroll listener, which reads headerBinding.
        setupHeaderFooter();
        binding.recyclerviewPayment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int titleHeight = binding.llTitle.getHeight();
                // Before layout the height is zero, so the ratio below is never computed against
                // it.
                if (titleHeight <= 0) return;

                int[] locations = new int[2];
                headerBinding.getRoot().getLocationOnScreen(locations);
                int y = locations[1]; //控件当前的屏幕坐标
                // y is the header's top on screen. While y is positive the title bar is
                // transparent. From 0 up to one title height the alpha rises linearly, e.g. a
                // title height of 200 and y of -50 gives 0.25. Beyond that the bar is opaque and
                // the icon switches from icon_back_white to ic_back.
                if (y > 0) {
                    ViewAlphaUtils.setAlpha(binding.llTitle, 0);
                } else if (Math.abs(y) <= titleHeight) {
                    float percent = Math.abs(y) / (float) titleHeight;
                    ViewAlphaUtils.setAlpha(binding.llTitle, percent);
                    binding.ivBack.setImageResource(R.mipmap.icon_back_white);
                } else {
                    ViewAlphaUtils.setAlpha(binding.llTitle, 1);
                    binding.ivBack.setImageResource(R.mipmap.ic_back);
                }
            }
        });
        binding.recyclerviewPayment.setAdapter(adapter);

        binding.ivBack.setOnClickListener(this);
        // The channel buttons depend only on initInfo, so they are wired before the plan list
        // request returns.
        setupPayChannels();
        VipApi.getVipList(new ApiCallbackAdapter<VipPaymentBean>() {
            @Override
            public void onNext(VipPaymentBean vipPaymentBean) {
                super.onNext(vipPaymentBean);
                if (vipPaymentBean == null) {
                    return;
                }
                // The first plan is preselected so a channel tap works without a prior click; an
                // empty or missing list leaves selectedPayment unchanged.
                if (vipPaymentBean.vips != null && vipPaymentBean.vips.size() > 0 && adapter != null) {
                    vipPaymentBean.vips.get(0).isSelected = true;
                    selectedPayment = vipPaymentBean.vips.get(0);
                    adapter.setList(vipPaymentBean.vips);
                    // The countdown starts only when more than 1000 ms remain. An existing timer
                    // is cancelled and restarted with the duration it was first built with, not
                    // the new value.
                    if (vipPaymentBean.discount_left_time > 1000) {
                        if (timer == null) {
                            timer = new OrderCountdownTimer(vipPaymentBean.discount_left_time, 1000);
                        }
                        timer.cancel();
                        timer.start();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // Shows the server message, or the network check text when no exception is given.
                if (e != null) {
                    showToast(e.getMessage());
                } else {
                    showToast(R.string.net_check);
                }
            }
        });
    }

    /**
     * 列表头部和尾部
     **/
    public final void setupHeaderFooter() {
        // A fresh header replaces any earlier one, so calling this again does not stack header
        // views.
        headerBinding = LayoutVipPayHeaderBinding.inflate(getLayoutInflater());
        adapter.removeAllHeaderView();
        adapter.addHeaderView(headerBinding.getRoot());

        footerBinding = LayoutVipPayFooterBinding.inflate(getLayoutInflater());
        // The agreement line alternates gray plain text with two clickable titles, each opening
        // its page in WebViewActivity.
        SpannableStringUtils.Builder builder = new SpannableStringUtils.Builder()
                .append("购买即同意")
                .setForegroundColor(getResources().getColor(R.color.color_9a9998))
                .append("《用户协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.start(mActivity, ApiPaths.AgreementUrls.USER_AGREEMENT_URL, "");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Draws the link text in the link color and drops the default underline.
                        ds.setColor(getResources().getColor(R.color.color_2556FF));
                        ds.setUnderlineText(false);
                    }
                })
                .append("和")
                .setForegroundColor(getResources().getColor(R.color.color_9a9998))
                .append("《隐私政策》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        WebViewActivity.start(mActivity, ApiPaths.AgreementUrls.PRIVACY_POLICY_URL, "");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(getResources().getColor(R.color.color_2556FF));
                        ds.setUnderlineText(false);
                    }
                });
        // LinkMovementMethod is what delivers taps on the text to the clickable spans' onClick.
        footerBinding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        footerBinding.tvAgreement.setText(builder.create());

        StringBuilder descBuilder = new StringBuilder();
        descBuilder.append("1.会员服务为计时制。每次购买后会增加相应服务时长并累计；到期后将停止服务，请注意时间").append("\n")
                .append("2.未成年人请在监护者的陪同下进行购买");
        // A third numbered note is added only when the config supplies non-empty tips.
        if (initInfo != null && !TextUtils.isEmpty(initInfo.vip_guid_tips)) {
            descBuilder.append("\n").append("3.").append(initInfo.vip_guid_tips);
        }

        footerBinding.tvDesc.setText(descBuilder);

        adapter.removeAllFooterView();
        adapter.addFooterView(footerBinding.getRoot());

        // Fills the newly inflated header with the current user data.
        refreshHeader();
    }

    /**
     * 动态添加支付方式
     **/
    public void setupPayChannels() {
        String[] channels;
        // With no configured list, both wx and alipay are offered. A value such as "wx,,alipay" is
        // split on commas, the empty entry is skipped, and unknown names are ignored, so only the
        // listed buttons are made visible and wired.
        if (initInfo == null || TextUtils.isEmpty(initInfo.pay_channel)) {
            channels = new String[]{"wx", "alipay"};
        } else {
            channels = initInfo.pay_channel.split(",");
        }
        if (channels == null) return;
        for (int i = 0; i < channels.length; i++) {
            final String channel = channels[i];
            if (TextUtils.isEmpty(channel)) continue;
            switch (channel) {
                case "alipay":
                    binding.llAlipay.setVisibility(View.VISIBLE);
                    binding.llAlipay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createOrder("alipay");
                        }
                    });
                    break;
                case "wx":
                    binding.llWechat.setVisibility(View.VISIBLE);
                    binding.llWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createOrder("wx");
                        }
                    });
                    break;
            }
        }
    }

    public final void refreshHeader() {
        // Returns early until setupHeaderFooter has inflated the header, so only the user data
        // that follows depends on it.
        if (headerBinding == null) return;
        // Tapping the header card asks for login through onClick.
        headerBinding.csTop.setOnClickListener(this);
        headerBinding.ivAvatar.setDisplayMode(2);
        headerBinding.ivAvatar.setImageCircleBorderColorAndWidth(MyApplication.getInstance().getResources().getColor(cn.lannenia.base.R.color.white),
                DensityUtil.dip2px(MyApplication.getInstance(), 2));
        headerBinding.ivAvatar.loadCircleImage(UserManager.getAvatar(), R.mipmap.ic_default_avatar);

        if (UserManager.isLoggedIn()) {
            headerBinding.tvNick.setText(UserManager.getNickName());
        } else {
            headerBinding.tvNick.setText("登录后保障账户安全");
        }
        //会员状态
        if (UserManager.isVip()) {
            String date = getString(R.string.app_name_vip);
            long expire = UserManager.getVipExpireTime();
            if (expire > 0) {
                date = "有效期至" + " " + TimeUtils.millis2String(UserManager.getVipExpireTime(), "yyyy.MM.dd HH:mm");
            }
            headerBinding.tvVipHint.setText(date);
        } else {
            headerBinding.tvVipHint.setText("暂未开通会员");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the Pingpp payment started in createOrder is handled here.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (data != null && data.getExtras() != null) {
                boolean isSuccess = false;
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                // pay_result is compared with "success" ignoring case; any other value, null
                // included, clears order and shows the failure toast.
                if ("success".equalsIgnoreCase(result)) {
                    isSuccess = true;
                    // The success event maps channel wx to wechat and adds the item id only when
                    // order is known.
                    JSONObjectBuilder builder = JSONObjectBuilder.build();
                    if (order != null) {
                        if ("wx".equals(order.payType)) {
                            builder.add("ord_type", "wechat");
                        } else if ("alipay".equals(order.payType)) {
                            builder.add("ord_type", "alipay");
                        }
                        builder.add("item", order.itemId);
                    }
                    StatisticsUtils.eventTongji(this, "pay_suc", -2L, 2, 1, "", builder.create().toString());
                } else {
                    order = null;
                    showToast("支付失败");
                }

                // A check starts only for a successful payment whose order has a server id above
                // zero; a result without extras just clears order.
                if (order != null && order.order_id > 0 && isSuccess) {
                    //开始进行订单的校验
                    // Each order's check gets its own three retries.
                    retryCount = 0;
                    checkOrder(order.order_id);
                }
                // Logs the raw result, error and extra messages for every handled payment result.
                LogUtils.d(VipPaymentActivity.class.getSimpleName(), result + ";" + errorMsg + ";" + extraMsg);
            } else {
                order = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A configured stay dialog intercepts back; the screen then closes only from that dialog's
        // cancel callback.
        if (showStayPopIfNeeded()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (showStayPopIfNeeded()) {
                    return;
                }
                closeActivity();
                break;
            // Header card tap, registered in refreshHeader.
            case R.id.cs_top:
                UserManager.requireLogin(VipPaymentActivity.this);
                break;
        }
    }

    /**
     * 校验订单
     **/
    public final void checkOrder(final long orderId) {
        // The order id is sent as a decimal string.
        VipApi.checkOrder("" + orderId, new ApiCallbackAdapter<VipOrderBean>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                // order is cleared on every error, even when a retry follows; the retry uses the
                // orderId parameter, not the field.
                order = null;
                if (e != null) {
                    if (e.getCode() == 306 || e.getCode() == 307) {
                        //错误码306、307时延时重试
                        checkOrderDelayed(orderId);
                    } else {
                        verifying = false;
                        order = null;
                        if (e != null) {
                            showToast(e.getMessage());
                        } else {
                            showToast("订单校验失败,请联系客服");
                        }
                    }
                } else {
                    verifying = false;
                    order = null;
                    showToast("订单校验失败,请联系客服");
                }
            }

            @Override
            public void onNext(VipOrderBean vipOrderBean) {
                super.onNext(vipOrderBean);
                // Success needs the response to echo the same order id and report success().
                // Anything else goes through onError(null), which ends verification with the
                // failure text and no retry.
                if (vipOrderBean != null &&
                        vipOrderBean.order_id == orderId &&
                        vipOrderBean.success()) {
                    showToast("支付成功");
                    CareVisibilityEvent event = new CareVisibilityEvent(null);
                    EventBus.getDefault().post(event);
                    // Sets vip to 1 on the saved user and saves it, then posts
                    // UserInfoChangedEvent so listeners can refresh user data.
                    UserInfo userInfo = UserManager.loadUser();
                    if (userInfo != null && userInfo.user_info != null) {
                        userInfo.user_info.vip = 1;
                    }
                    UserManager.saveUser(userInfo);
                    EventBus.getDefault().post(new UserInfoChangedEvent());
                    verifying = false;
                    order = null;
                    // With a bound phone the screen closes. Otherwise a dialog asks for binding
                    // and closes the screen when dismissed. If the activity is no longer alive,
                    // neither happens.
                    if (UserManager.isPhoneBound()) {
                        closeActivity(); //已经绑定手机号
                    } else {
                        if (SystemUtil.isLiving(mActivity)) {
                            BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(mActivity);
                            bindPhoneDialog.setMessage("会员已开通!");
                            bindPhoneDialog.setTipText("为防止账号信息丢失，请立即绑定手机号!");
                            bindPhoneDialog.setOnDismissListener(dialog -> closeActivity());
                            bindPhoneDialog.show();
                        }
                    }
                } else {
                    onError(null);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Set before the request is sent, so verifying stays true across retries until a
                // final outcome clears it.
                verifying = true;
            }
        });
    }

    public final void checkOrderDelayed(final long orderId) {
        // Retries are capped at three per order; retryCount is reset when an order's check starts.
        // After the third, a 306 or 307 ends verification with the failure text.
        if (retryCount < 3) {
            // Recreated on the main looper if the field has been nulled.
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
            // Each retry waits one second and increments retryCount before checking again, so one
            // order gets at most four check requests: the first plus three retries.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    retryCount++;
                    checkOrder(orderId);
                }
            }, 1000);
        } else {
            verifying = false;
            showToast("订单校验失败,请联系客服");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Only a LoginEvent with code 0 refreshes the header.
        if (event == null) return;
        if (event.code == 0) {
            refreshHeader();
        }
    }

    public final boolean showStayPopIfNeeded() {
        // With no stay popup configured it returns false, and back proceeds normally.
        if (initInfo == null || initInfo.stay_pop == null) {
            return false;
        }
        // After showing the dialog it returns true, so the caller does not close; the dialog's
        // cancel callback closes the activity.
        PayGuideDialog payGuideDialog = new PayGuideDialog(this, new EmptyCallback() {
            @Override
            public void onCancel() {
                super.onCancel();
                closeActivity();
            }
        });
        payGuideDialog.setPopData(initInfo.stay_pop);
        payGuideDialog.show();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the countdown so its ticks no longer update the label after destroy.
        if (timer != null) {
            timer.cancel();
        }
        // A pending order check retry would otherwise run after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public JSONObject getTrackProperties() {
        // Tracking properties for this screen, built by StatisticsUtils.
        return StatisticsUtils.buildJSONObject(-2L,
                2,
                "",
                "");
    }

    /**
     * Binds each plan to a row; as an inner class it uses the activity's assets to load the digit
     * font.
     */
    public class PaymentAdapter extends BaseQuickAdapter<VipPayment, BaseViewHolder> {

        public Typeface digitTypeface;

        public PaymentAdapter(int layoutId) {
            super(layoutId);
            // Loaded once per adapter and applied to the price text in every row.
            digitTypeface = Typeface.createFromAsset(getAssets(), "DIN_Alternate_Bold.ttf");
        }

        @Override
        public void convert(BaseViewHolder helper, VipPayment item) {
            // isSelected drives the card background and the fill and text color of the price
            // description.
            helper.setText(R.id.tv_pay_title, item.name)
                    .setText(R.id.tv_pay_value, item.price_show) //当前支付金额
                    .setText(R.id.tv_value_desc1, item.price_desc) //价格描述
                    .setText(R.id.tv_value_desc2, item.origin_price_show) //原始金额，需要添加中划线
                    .setBackgroundResource(R.id.cs_pay, item.isSelected ?
                            R.drawable.shape_vip_payment_selected : R.drawable.shape_vip_payment)
                    .setBackgroundResource(R.id.tv_value_desc1, item.isSelected ?
                            R.drawable.shape_solid_c48554_r16 : R.drawable.shape_stroke_c48554_r16)
                    .setTextColorRes(R.id.tv_value_desc1, item.isSelected ?
                            cn.lannenia.base.R.color.white : R.color.color_C48554);
            if (!TextUtils.isEmpty(item.origin_price_show)) { //添加原价的中划线
                TextView textView = helper.getView(R.id.tv_value_desc2);
                if (textView != null) {
                    // setFlags replaces all paint flags with the strike-through flag, so
                    // anti-aliasing is switched back on right after.
                    textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    textView.getPaint().setAntiAlias(true);
                }
            }
            // The discount label is shown only with non-empty text and is hidden otherwise, so a
            // reused row drops an earlier label.
            if (!TextUtils.isEmpty(item.discount_desc)) {
                helper.setVisible(R.id.tv_discount, true)
                        .setText(R.id.tv_discount, item.discount_desc);
            } else {
                helper.setVisible(R.id.tv_discount, false);
            }

            //设置字体
            TextView textView = helper.getView(R.id.tv_pay_value);
            if (textView != null && digitTypeface != null) {
                textView.setTypeface(digitTypeface);
            }
        }
    }

    /**
     * 倒计时折扣时间
     **/
    public class OrderCountdownTimer extends CountDownTimer {

        /**
         * Both values are in milliseconds: the remaining discount time and the tick interval,
         * passed as 1000.
         */
        public OrderCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Splits seconds into hours, minutes and seconds: 3725 gives 1小时02分05秒, 65 gives 01分05秒
         * and 5 gives 05秒. A zero minute part is left out, so 3605 gives 1小时05秒.
         */
        public String formatTime(long second) {
            int hour = (int) (second / 3600L);
            int minute = (int) ((second - hour * 3600L) / 60L);
            int second1 = (int) (second - hour * 3600L - minute * 60L);
            StringBuilder sb = new StringBuilder();
            if (hour > 0) {
                sb.append(hour + "小时");
            }
            if (minute > 0) {
                if (minute < 10) {
                    sb.append("0" + minute + "分");
                } else {
                    sb.append(minute + "分");
                }
            }
            if (second1 < 10) {
                sb.append("0" + second1 + "秒");
            } else {
                sb.append(second1 + "秒");
            }
            return sb.toString();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Converts the remaining milliseconds to whole seconds before formatting, and shows
            // the label on every tick.
            if (binding != null && binding.tvTimeLimitValue != null) {
                binding.tvTimeLimitValue.setVisibility(View.VISIBLE);
                binding.tvTimeLimitValue.setText("限时优惠  " + formatTime(millisUntilFinished / 1000) + "后过期");
            }
        }

        @Override
        public void onFinish() {
            if (binding != null && binding.tvTimeLimitValue != null) {
                // Hides the label once the discount time has run out.
                binding.tvTimeLimitValue.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 创建支付订单
     **/
    public final void createOrder(final String payChannel) {
        // Blocked while an order is being verified, so no second order starts before the check
        // ends.
        if (verifying) {
            showToast("校验订单中，请稍后");
            return;
        }
        // With no plan selected, for example before the list loads, nothing happens.
        if (selectedPayment == null) return;
        JSONObjectBuilder builder = JSONObjectBuilder.build();
        if ("wx".equals(payChannel)) {
            builder.add("ord_type", "wechat");
        } else if ("alipay".equals(payChannel)) {
            builder.add("ord_type", "alipay");
        }
        builder.add("item", selectedPayment.id);
        // Records a submit event with the channel and item before the request is sent.
        StatisticsUtils.eventTongji(this, "sub_ord", -202L, 2, 1, "", builder.create().toString());
        VipApi.createOrder("" + selectedPayment.id, 1, payChannel, new ApiCallbackAdapter<VipOrderBean>() {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (e != null) {
                    showToast(e.getMessage());
                } else {
                    showToast("支付异常");
                }
            }

            @Override
            public void onNext(VipOrderBean obj) {
                super.onNext(obj);
                // Only a response with a non-empty charge continues. It is stored with the channel
                // and item id for onActivityResult, and then Pingpp starts the payment, whose
                // result returns with REQUEST_CODE_PAYMENT.
                if (obj != null && !TextUtils.isEmpty(obj.charge)) {
                    if (!UserManager.isLoggedIn()) {
                        //此时未登录
                        EventBus.getDefault().post(new UserInfoChangedEvent());
                    }
                    order = obj;
                    order.payType = payChannel;
                    if (selectedPayment != null) {
                        order.itemId = selectedPayment.id;
                    }
                    Pingpp.createPayment(VipPaymentActivity.this, obj.charge);
                }
            }
        });
    }
}
