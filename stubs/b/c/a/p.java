// Stand-in for the analytics SDK's event-name enum (not served by any registry): each constant hands
// out the event name that the app reports under.
package b.c.a;

public enum p {
    PAGE_VIEW_START("page_view_start"),
    PAGE_VIEW_END("page_view_end"),
    VIEW("view"),
    CLICK("click");

    private final String eventName;

    p(String eventName) {
        this.eventName = eventName;
    }

    public String a() {
        return eventName;
    }
}
