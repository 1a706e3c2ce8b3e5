package com.evlato.puma.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evlato.sonar.R;

/**
 * Holds references to the views of {@code layout/activity_vip_payment.xml}.
 */
public final class ActivityVipPaymentBinding implements ViewBinding {
    /**
     * The root view of this binding which will be returned in {@link #getRoot()}.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llAlipay;

    /**
     * Typed as ConstraintLayout despite the ll prefix. The view under id ll_pay must be a
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout llPay;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final LinearLayout llWechat;

    /**
     * RecyclerView视图
     */
    @NonNull
    public final RecyclerView recyclerviewPayment;

    @NonNull
    public final TextView tvTimeLimitValue;

    /**
     * The argument order follows the field declarations. The call in bind() must match it exactly.
     */
    public ActivityVipPaymentBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView ivBack,
                                      @NonNull LinearLayout llAlipay, @NonNull ConstraintLayout llPay,
                                      @NonNull LinearLayout llTitle, @NonNull LinearLayout llWechat,
                                      @NonNull RecyclerView recyclerviewPayment,
                                      @NonNull TextView tvTimeLimitValue) {
        this.rootLayout = rootLayout;
        this.ivBack = ivBack;
        this.llAlipay = llAlipay;
        this.llPay = llPay;
        this.llTitle = llTitle;
        this.llWechat = llWechat;
        this.recyclerviewPayment = recyclerviewPayment;
        this.tvTimeLimitValue = tvTimeLimitValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates the {@code rootView} and its immediate children
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_vip_payment.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @return an instance of {@code ActivityVipPaymentBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivityVipPaymentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the {@code rootView} and its immediate children
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_vip_payment.xml}</li>
     * </ul>
     *
     * @param inflater The inflater to use for inflating {@code rootView} and its children. It must
     * not be {@code null}.
     * @param parent The parent to use for inflating {@code rootView} and its children. It may be {@code null},
     * since it may not be used if {@code attachToParent} is false.
     * @param attachToParent Whether the inflated hierarchy should be attached to the
     * {@code parent} parameter. If false, {@code parent} is only used to create
     * the correct subclass of {@code LayoutParams}.
     * @return an instance of {@code ActivityVipPaymentBinding} for {@code rootView} and its children.
     */
    @NonNull
    public static ActivityVipPaymentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The layout is inflated unattached so bind() sees its root. Attaching is a separate step
        // below.
        View rootView = inflater.inflate(R.layout.activity_vip_payment, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true, or this throws a
            // NullPointerException.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Binds views present in the provided {@code rootView}
     * included in the following XML layout file:
     * <ul>
     *   <li>{@code layout/activity_vip_payment.xml}</li>
     * </ul>
     *
     * @param rootView The inflated root {@link View} of the layout.
     * @return an instance of {@code ActivityVipPaymentBinding} for {@code rootView} and its children.
     * @throws NullPointerException if any required views are missing from the provided {@code rootView}.
     */
    @NonNull
    public static ActivityVipPaymentBinding bind(@NonNull View rootView) {
        ConstraintLayout llPay;
        ImageView ivBack;
        LinearLayout llAlipay, llTitle, llWechat;
        RecyclerView recyclerviewPayment;
        TextView tvTimeLimitValue;

        String missingId;
        // Lookups follow the order below, and the first null breaks out. Later views are not
        // checked in that case.
        missingId: {
            ivBack = rootView.findViewById(R.id.iv_back);
            if (ivBack == null) {
                missingId = "ivBack";
                break missingId;
            }

            llAlipay = rootView.findViewById(R.id.ll_alipay);
            if (llAlipay == null) {
                missingId = "llAlipay";
                break missingId;
            }

            // Assignment casts the result to ConstraintLayout. A LinearLayout under ll_pay would
            // throw ClassCastException here.
            llPay = rootView.findViewById(R.id.ll_pay);
            if (llPay == null) {
                missingId = "llPay";
                break missingId;
            }

            llTitle = rootView.findViewById(R.id.ll_title);
            if (llTitle == null) {
                missingId = "llTitle";
                break missingId;
            }

            llWechat = rootView.findViewById(R.id.ll_wechat);
            if (llWechat == null) {
                missingId = "llWechat";
                break missingId;
            }

            recyclerviewPayment = rootView.findViewById(R.id.recyclerview_payment);
            if (recyclerviewPayment == null) {
                missingId = "recyclerviewPayment";
                break missingId;
            }

            tvTimeLimitValue = rootView.findViewById(R.id.tv_time_limit_value);
            if (tvTimeLimitValue == null) {
                missingId = "tvTimeLimitValue";
                break missingId;
            }

            // The root is cast to ConstraintLayout. Another root type throws ClassCastException.
            return new ActivityVipPaymentBinding((ConstraintLayout) rootView, ivBack, llAlipay, llPay, llTitle, llWechat,
                recyclerviewPayment, tvTimeLimitValue);
        }
        // The message reports the camel-case name of the first missing view, such as "llWechat".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
