/*
 * Binds each EmergencyBean to an item_emergency_contact row. The row shows a numbered label and
 * the phone number, and its delete icon calls FriendApi.removeContact with that row's phone.
 */
package com.evlato.puma.emergency.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.contact.FriendApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlato.puma.bean.EmergencyBean;
import com.evlato.sonar.R;

public class EmergencyContactAdapter extends BaseQuickAdapter<EmergencyBean, BaseViewHolder> {

    public EmergencyContactAdapter() {
        super(R.layout.item_emergency_contact);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, EmergencyBean item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPhone = helper.getView(R.id.tv_phone);
        ImageView ivDelete = helper.getView(R.id.iv_delete);

        // getAdapterPosition counts header rows, so with EmergencyFragment's single spacer header
        // the first contact reads 1, the second 2.
        tvName.setText("紧急联系人 " + helper.getAdapterPosition());
        tvPhone.setText(item.phone);
        ivDelete.setOnClickListener(v -> {
            FriendApi.removeContact(item.phone);
        });
    }
}
