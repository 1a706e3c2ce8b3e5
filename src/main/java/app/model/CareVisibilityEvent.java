/*
 * Event saying whether a notice exists; the bean constructor stores the notice statically.
 */
package app.model;

import com.evlato.puma.bean.VipDiscountNoticeBean;

public class CareVisibilityEvent {

    public boolean hasNotice;
    /**
     * Shared by all instances; the boolean constructor leaves it unchanged.
     */
    public static VipDiscountNoticeBean notice;

    public static VipDiscountNoticeBean getNotice() {
        return notice;
    }

    public CareVisibilityEvent(boolean hasNotice) {
        this.hasNotice = hasNotice;
    }

    public CareVisibilityEvent(VipDiscountNoticeBean noticeBean) {
        notice = noticeBean;
        hasNotice = notice != null;
    }
}
