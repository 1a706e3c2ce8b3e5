package app.config;

/**
 * Paths of the backend API, relative to the base URL the app reads from the string resource
 * api_base_url.
 */
public final class ApiPaths {
    // emergency contacts
    public static final String emergencyContacts = "emergency/contacts";
    /**
     * Values carry no leading slash, as the paths are relative to the base URL.
     */
    public static final String submitPhone = "emergency/contacts/add";
    public static final String removeContact = "emergency/contacts/remove";
    public static final String requestHelp = "emergency/help";

    // friends
    public static final String FRIEND_LIST = "friend/list";
    public static final String CONFIRM_FRIEND = "friend/confirm";
    public static final String ADD_FRIEND_BY_PHONE = "friend/add";
    public static final String SET_FRIEND_ALIAS = "friend/alias";
    public static final String REMOVE_FRIEND = "friend/remove";
    public static final String SELF_INFO = "user/self";

    // location reminders and fences
    public static final String TRACE_REMIND = "trace_remind";
    public static final String TRACE_REMIND_UPDATE = "trace_remind/update";
    public static final String TRACE_REMIND_INFO = "trace_remind/report";
    public static final String TRACE_REMIND_STATUS = "trace_remind/status";
    /** String.format with the reminder id. */
    public static final String TRACE_REMIND_DELETE = "trace_remind/%d";
    /**
     * The track-service paths are not in this class; NetworkUtil.pathOf maps command numbers to
     * them.
     */
    public static final String FENCE_LIST = "fence/list";

    // vip
    public static final String VIP_LIST = "vip/list";
    public static final String VIP_ORDER = "vip/order";
    /**
     * VipApi.checkOrder uses this with GET, while VIP_ORDER and VIP_FREE_TRIAL are POSTed.
     */
    public static final String VIP_ORDER_CHECK = "vip/order/check";
    public static final String VIP_FREE_TRIAL = "vip/trial";
    public static final String VIP_DISCOUNT_NOTICE = "vip/discount_notice";

    // message centre
    public static final String MESSAGE_LIST = "message/list";

    // start, account and login
    public static final String INIT_INFO = "app/init";
    /**
     * StartupTasks fetches INIT_INFO, AD_CONFIG and UPDATE_INFO with only ver_code.
     */
    public static final String AD_CONFIG = "app/ad_config";
    public static final String UPDATE_INFO = "app/update";
    public static final String USER_INFO = "user/info";
    public static final String SMS_CODE = "sms/code";
    /**
     * The login paths and BIND_PHONE answer with a UserInfo carrying the new session.
     */
    public static final String SMS_LOGIN = "login/sms";
    public static final String ONE_KEY_LOGIN = "login/one_key";
    public static final String BIND_PHONE = "user/bind_phone";

    // settings
    public static final String FEEDBACK = "feedback";

    /**
     * H5 pages, relative to the base URL like the API paths. The agreement pages are named three
     * ways by their callers; each name of a page holds the same value.
     */
    public static final class AgreementUrls {
        public static final String userAgreement = "h5/user_agreement.html";
        public static final String USER_AGREEMENT = userAgreement;
        public static final String USER_AGREEMENT_URL = userAgreement;
        public static final String privacyPolicy = "h5/privacy_policy.html";
        public static final String PRIVACY_POLICY = privacyPolicy;
        public static final String PRIVACY_POLICY_URL = privacyPolicy;
        public static final String PERMISSION_GUIDE_URL = "h5/permission_guide.html";
        public static final String noLocationUrl = "h5/no_location.html";
        /** Callers append query parameters ("tab=4"), so it ends with '?'. */
        public static final String tutorialUrl = "h5/tutorial.html?";
    }
}
