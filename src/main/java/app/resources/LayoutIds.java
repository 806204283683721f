/*
 * Each field copies one R.layout id under a camelCase name for its snake_case resource; for
 * example, chatScreen is R.layout.chat_screen.
 */
package app.resources;

import com.draderen.careworkerapp.R;

/**
 * Layout resource ids under the names the bindings and views inflate them by.
 */
public final class LayoutIds {
    /**
     * Each field reads R directly, so deleting or renaming a layout file makes this class fail to
     * build instead of failing at runtime.
     */
    public static final int actionBar = R.layout.action_bar;
    public static final int avatarLayout = R.layout.avatar_layout;
    public static final int chatScreen = R.layout.chat_screen;
    public static final int contactItem = R.layout.contact_item;
    public static final int conversationItem = R.layout.conversation_item;
    public static final int detailScreen = R.layout.detail_screen;
    public static final int header = R.layout.header;
    public static final int inbox = R.layout.inbox;
    public static final int layoutCardAction = R.layout.layout_card_action;
    public static final int layoutCardForm = R.layout.layout_card_form;
    public static final int layoutCardSummary = R.layout.layout_card_summary;
    public static final int layoutScreenScroll = R.layout.layout_screen_scroll;
    public static final int messageBubble = R.layout.message_bubble;
    public static final int messageStatusLayout = R.layout.message_status_layout;
    public static final int notificationSetting = R.layout.notification_setting;
    public static final int participant = R.layout.participant;
    public static final int participantCompact = R.layout.participant_compact;
    public static final int popupItem = R.layout.popup_item;
    public static final int searchScreen = R.layout.search_screen;
    public static final int tabsScreen = R.layout.tabs_screen;
}
