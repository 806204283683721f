/*
 * Holds int fields in two groups. The first is 142 fields set from fixed literals, named by letter
 * with an optional 0 or 1 suffix. The second is 138 fields, each copied from the R.id entry of the
 * same name. All are blank finals assigned in the one static block, so the first read of any field
 * runs every assignment, including every read from R.id.
 */
package app.resources;

import com.draderen.careworkerapp.R;

/**
 * Final and with no declared constructor, so Java supplies a public no-argument one; an instance
 * carries no state, since every member is static.
 */
public final class ViewIds {

    /**
     * Because these fields are assigned in the static block rather than at the declaration, they
     * are not constant variables. Their values are read at run time, so they cannot serve as
     * switch case labels or annotation element values. The compiler does not inline them into
     * other classes, so a changed literal reaches readers without recompiling them.
     */
    public static final int viewIdUpperA;
    /**
     * Java's definite-assignment rule requires the static block to assign each of these fields
     * exactly once; a missing or second assignment is a compile error rather than a run-time one.
     */
    public static final int viewIdUpperA0;
    /**
     * Names go letter by letter: a base field, a 0 field and, in the upper series, a 1 field only
     * for A through L.
     */
    public static final int viewIdUpperA1;
    public static final int viewIdUpperB;
    public static final int viewIdUpperB0;
    public static final int viewIdUpperB1;
    public static final int viewIdUpperC;
    public static final int viewIdUpperC0;
    public static final int viewIdUpperC1;
    public static final int viewIdUpperD;
    public static final int viewIdUpperD0;
    public static final int viewIdUpperD1;
    public static final int viewIdUpperE;
    public static final int viewIdUpperE0;
    public static final int viewIdUpperE1;
    public static final int viewIdUpperF;
    public static final int viewIdUpperF0;
    public static final int viewIdUpperF1;
    public static final int viewIdUpperG;
    public static final int viewIdUpperG0;
    public static final int viewIdUpperG1;
    public static final int viewIdUpperH;
    public static final int viewIdUpperH0;
    public static final int viewIdUpperH1;
    public static final int viewIdUpperI;
    public static final int viewIdUpperI0;
    public static final int viewIdUpperI1;
    public static final int viewIdUpperJ;
    public static final int viewIdUpperJ0;
    public static final int viewIdUpperJ1;
    public static final int viewIdUpperK;
    public static final int viewIdUpperK0;
    public static final int viewIdUpperK1;
    public static final int viewIdUpperL;
    public static final int viewIdUpperL0;
    public static final int viewIdUpperL1;
    /**
     * From M to Z the upper series has only the base and 0 fields, giving 26 base, 26
     * zero-suffixed and 12 one-suffixed upper fields.
     */
    public static final int viewIdUpperM;
    public static final int viewIdUpperM0;
    public static final int viewIdUpperN;
    public static final int viewIdUpperN0;
    public static final int viewIdUpperO;
    public static final int viewIdUpperO0;
    public static final int viewIdUpperP;
    public static final int viewIdUpperP0;
    public static final int viewIdUpperQ;
    public static final int viewIdUpperQ0;
    public static final int viewIdUpperR;
    public static final int viewIdUpperR0;
    public static final int viewIdUpperS;
    public static final int viewIdUpperS0;
    public static final int viewIdUpperT;
    public static final int viewIdUpperT0;
    public static final int viewIdUpperU;
    public static final int viewIdUpperU0;
    public static final int viewIdUpperV;
    public static final int viewIdUpperV0;
    public static final int viewIdUpperW;
    public static final int viewIdUpperW0;
    public static final int viewIdUpperX;
    public static final int viewIdUpperX0;
    public static final int viewIdUpperY;
    public static final int viewIdUpperY0;
    public static final int viewIdUpperZ;
    public static final int viewIdUpperZ0;
    /**
     * The lower series has all three fields for every letter, 78 in all, so the two series
     * together make 142 literal fields.
     */
    public static final int viewIdLowerA;
    public static final int viewIdLowerA0;
    public static final int viewIdLowerA1;
    public static final int viewIdLowerB;
    public static final int viewIdLowerB0;
    public static final int viewIdLowerB1;
    public static final int viewIdLowerC;
    public static final int viewIdLowerC0;
    public static final int viewIdLowerC1;
    public static final int viewIdLowerD;
    public static final int viewIdLowerD0;
    public static final int viewIdLowerD1;
    public static final int viewIdLowerE;
    public static final int viewIdLowerE0;
    public static final int viewIdLowerE1;
    public static final int viewIdLowerF;
    public static final int viewIdLowerF0;
    public static final int viewIdLowerF1;
    public static final int viewIdLowerG;
    public static final int viewIdLowerG0;
    public static final int viewIdLowerG1;
    public static final int viewIdLowerH;
    public static final int viewIdLowerH0;
    public static final int viewIdLowerH1;
    public static final int viewIdLowerI;
    public static final int viewIdLowerI0;
    public static final int viewIdLowerI1;
    public static final int viewIdLowerJ;
    public static final int viewIdLowerJ0;
    public static final int viewIdLowerJ1;
    public static final int viewIdLowerK;
    public static final int viewIdLowerK0;
    public static final int viewIdLowerK1;
    public static final int viewIdLowerL;
    public static final int viewIdLowerL0;
    public static final int viewIdLowerL1;
    public static final int viewIdLowerM;
    public static final int viewIdLowerM0;
    public static final int viewIdLowerM1;
    public static final int viewIdLowerN;
    public static final int viewIdLowerN0;
    public static final int viewIdLowerN1;
    public static final int viewIdLowerO;
    public static final int viewIdLowerO0;
    public static final int viewIdLowerO1;
    public static final int viewIdLowerP;
    public static final int viewIdLowerP0;
    public static final int viewIdLowerP1;
    public static final int viewIdLowerQ;
    public static final int viewIdLowerQ0;
    public static final int viewIdLowerQ1;
    public static final int viewIdLowerR;
    public static final int viewIdLowerR0;
    public static final int viewIdLowerR1;
    public static final int viewIdLowerS;
    public static final int viewIdLowerS0;
    public static final int viewIdLowerS1;
    public static final int viewIdLowerT;
    public static final int viewIdLowerT0;
    public static final int viewIdLowerT1;
    public static final int viewIdLowerU;
    public static final int viewIdLowerU0;
    public static final int viewIdLowerU1;
    public static final int viewIdLowerV;
    public static final int viewIdLowerV0;
    public static final int viewIdLowerV1;
    public static final int viewIdLowerW;
    public static final int viewIdLowerW0;
    public static final int viewIdLowerW1;
    public static final int viewIdLowerX;
    public static final int viewIdLowerX0;
    public static final int viewIdLowerX1;
    public static final int viewIdLowerY;
    public static final int viewIdLowerY0;
    public static final int viewIdLowerY1;
    public static final int viewIdLowerZ;
    public static final int viewIdLowerZ0;
    /**
     * Last field backed by a literal; the names that follow are bound to R instead.
     */
    public static final int viewIdLowerZ1;

    /**
     * View ids of the layouts under the names their bindings and screens look them up by; each
     * is the id aapt gives that name (R.id).
     */
    public static final int actionBarButton;
    /**
     * Unlike the literal fields, these depend on R at compile time: if an R.id name disappears,
     * its assignment below fails to compile.
     */
    public static final int actionBarTitleText;
    /**
     * Names keep the exact spelling of their R.id entry, camel case or underscored, because each
     * assignment refers to R.id by that same name.
     */
    public static final int actionChannelSettingsFragmentToConversationListFragment;
    public static final int actionChannelSettingsFragmentToUserSelection;
    public static final int action_messageFragment_to_channelSettingsFragment;
    public static final int action_messageFragment_to_errorOpeningAttachmentFragment;
    public static final int action_messageFragment_to_messageInfoFragment;
    /**
     * This field and action_open_message_fragment on the next line read two different R.id names;
     * removing one R entry breaks only its own assignment.
     */
    public static final int action_openMessageFragment;
    public static final int action_open_message_fragment;
    public static final int attachButton;
    public static final int attachImage;
    public static final int attachmentImage;
    public static final int avatar;
    public static final int avatarImage;
    public static final int backButton;
    public static final int bodyLayout;
    public static final int bodyText;
    public static final int bottomDivider;
    public static final int bubbleTimeText;
    public static final int cardView;
    public static final int chatContentLayout;
    public static final int chatFooterLayout;
    public static final int closeButton;
    public static final int contactAvatar;
    public static final int contactName;
    public static final int contactSubtitle;
    public static final int contentContainer;
    public static final int contentLayout;
    public static final int conversationAvatar;
    public static final int conversationTime;
    public static final int countText;
    public static final int dateText;
    public static final int detailIconImage;
    public static final int detailSubtitleText;
    public static final int detailText;
    public static final int detailTitleText;
    public static final int divider;
    public static final int editedText;
    public static final int emptyStateLayout;
    public static final int filterButton;
    public static final int footerText;
    public static final int frameBottom;
    public static final int frameTop;
    public static final int headerActionButton;
    public static final int headerSubtitleText;
    public static final int headerTitleText;
    public static final int iconImage;
    public static final int iconOne;
    public static final int iconThree;
    public static final int iconTwo;
    public static final int inboxSubtitle;
    public static final int inboxTitle;
    public static final int includedPanel;
    public static final int initialsText;
    public static final int input;
    public static final int inputContainer;
    public static final int inputLayout;
    public static final int labelFour;
    public static final int labelOne;
    public static final int labelText;
    public static final int labelThree;
    public static final int labelTwo;
    public static final int leftPanel;
    public static final int leftText;
    public static final int list;
    public static final int listContainer;
    public static final int loadingBar;
    public static final int logoImage;
    public static final int message;
    public static final int messageInput;
    public static final int messageList;
    public static final int messageStatus;
    public static final int nameText;
    public static final int no_args_action;
    public static final int notificationSwitch;
    public static final int onlineIndicator;
    /**
     * A third name close to the two action open-message fields, with its own R.id entry and its
     * own value source.
     */
    public static final int open_message_fragment;
    public static final int open_user_selection_fragment;
    public static final int participantAvatar;
    public static final int photoImage;
    public static final int pinnedIndicator;
    public static final int placeholder;
    public static final int popupClickTarget;
    public static final int popupDivider;
    public static final int popupIcon;
    public static final int popupTitle;
    public static final int primary;
    public static final int primaryCard;
    public static final int primaryList;
    public static final int progressBar;
    public static final int quoteLayout;
    public static final int reactionsLayout;
    public static final int recyclerList;
    public static final int replyLayout;
    public static final int replyText;
    public static final int resultList;
    public static final int retryButton;
    public static final int rightPanel;
    public static final int rightText;
    public static final int rowOne;
    public static final int rowThree;
    public static final int rowTwo;
    public static final int searchContainer;
    public static final int searchEmptyLayout;
    public static final int searchFooterLayout;
    public static final int searchLeftIcon;
    public static final int searchPrimaryFab;
    public static final int searchRightIcon;
    public static final int searchSecondaryFab;
    public static final int searchSubtitleText;
    public static final int searchTitleText;
    public static final int searchView;
    /**
     * Short names such as list, title, value, message, primary and secondary clash easily under a
     * static on-demand import. Writing ViewIds.title avoids an ambiguity error when another
     * imported class has a member of the same name.
     */
    public static final int secondary;
    public static final int secondaryCard;
    public static final int secondaryList;
    public static final int sendButton;
    public static final int senderName;
    public static final int sendingBar;
    public static final int separator;
    public static final int settingIcon;
    public static final int statusIcon;
    public static final int statusProgress;
    public static final int statusText;
    public static final int submitButton;
    public static final int subtitle;
    public static final int subtitleText;
    public static final int summarySubtitle;
    public static final int summaryTitle;
    public static final int tabLayout;
    public static final int tabsProgressBar;
    public static final int thumbnailImage;
    public static final int timeText;
    public static final int title;
    public static final int toolbar;
    public static final int topDivider;
    public static final int typingIndicator;
    public static final int value;
    /**
     * Last of the 138 fields backed by R. Declarations run in character order, with underscore
     * sorting after capitals and before lower-case letters, which is why
     * action_messageFragment_to_channelSettingsFragment follows
     * actionChannelSettingsFragmentToUserSelection.
     */
    public static final int viewPager;

    static {
        // Literal assignments come first and do not depend on R. Within each letter the base value
        // is the smallest and the 1 value the largest, as with viewIdUpperA 2131362091,
        // viewIdUpperA0 2131362548 and viewIdUpperA1 2131363162.
        viewIdUpperA = 2131362091;
        viewIdUpperA0 = 2131362548;
        viewIdUpperA1 = 2131363162;

        viewIdUpperB = 2131362139;
        viewIdUpperB0 = 2131362549;
        viewIdUpperB1 = 2131363163;

        // Neighbouring values may be one apart, as with viewIdUpperC 2131362174 and viewIdUpperD
        // 2131362175, or far apart, as with viewIdUpperO 2131362257 and viewIdUpperP 2131362403;
        // nothing in this class depends on the spacing.
        viewIdUpperC = 2131362174;
        viewIdUpperC0 = 2131362551;
        viewIdUpperC1 = 2131363188;

        viewIdUpperD = 2131362175;
        viewIdUpperD0 = 2131362571;
        viewIdUpperD1 = 2131363191;

        viewIdUpperE = 2131362191;
        viewIdUpperE0 = 2131362873;
        viewIdUpperE1 = 2131363230;

        viewIdUpperF = 2131362200;
        viewIdUpperF0 = 2131362874;
        viewIdUpperF1 = 2131363231;

        viewIdUpperG = 2131362201;
        viewIdUpperG0 = 2131362875;
        viewIdUpperG1 = 2131363232;

        viewIdUpperH = 2131362202;
        viewIdUpperH0 = 2131362876;
        viewIdUpperH1 = 2131363233;

        viewIdUpperI = 2131362230;
        viewIdUpperI0 = 2131362891;
        viewIdUpperI1 = 2131363234;

        viewIdUpperJ = 2131362231;
        viewIdUpperJ0 = 2131362892;
        viewIdUpperJ1 = 2131363236;

        viewIdUpperK = 2131362233;
        viewIdUpperK0 = 2131362893;
        viewIdUpperK1 = 2131363237;

        // viewIdUpperL1 2131363238 is the largest literal in the class and the last of the
        // one-suffixed upper values.
        viewIdUpperL = 2131362236;
        viewIdUpperL0 = 2131362894;
        viewIdUpperL1 = 2131363238;

        // There is no viewIdUpperM1, so from here to Z each letter gets two assignments.
        viewIdUpperM = 2131362250;
        viewIdUpperM0 = 2131362895;

        viewIdUpperN = 2131362251;
        viewIdUpperN0 = 2131362896;

        viewIdUpperO = 2131362257;
        viewIdUpperO0 = 2131362984;

        viewIdUpperP = 2131362403;
        viewIdUpperP0 = 2131363017;

        viewIdUpperQ = 2131362404;
        viewIdUpperQ0 = 2131363018;

        viewIdUpperR = 2131362435;
        viewIdUpperR0 = 2131363019;

        viewIdUpperS = 2131362443;
        viewIdUpperS0 = 2131363020;

        viewIdUpperT = 2131362444;
        viewIdUpperT0 = 2131363094;

        viewIdUpperU = 2131362447;
        viewIdUpperU0 = 2131363118;

        viewIdUpperV = 2131362448;
        viewIdUpperV0 = 2131363122;

        viewIdUpperW = 2131362449;
        viewIdUpperW0 = 2131363123;

        viewIdUpperX = 2131362450;
        viewIdUpperX0 = 2131363124;

        viewIdUpperY = 2131362451;
        viewIdUpperY0 = 2131363125;

        // viewIdUpperZ 2131362452 is exactly one below viewIdLowerA0 2131362453, and viewIdUpperZ0
        // 2131363126 is one below viewIdLowerA1 2131363127.
        viewIdUpperZ = 2131362452;
        viewIdUpperZ0 = 2131363126;

        // Taken by value, the series interleave as lower base, upper base, lower 0, upper 0, lower
        // 1, upper 1. Each series rises strictly and ends below the start of the next, so all 142
        // literals are distinct. viewIdLowerA 2131361847 is the smallest, and viewIdLowerZ
        // 2131362051 sits below viewIdUpperA 2131362091.
        viewIdLowerA = 2131361847;
        viewIdLowerA0 = 2131362453;
        viewIdLowerA1 = 2131363127;

        viewIdLowerB = 2131361862;
        viewIdLowerB0 = 2131362454;
        viewIdLowerB1 = 2131363128;

        viewIdLowerC = 2131361863;
        viewIdLowerC0 = 2131362455;
        viewIdLowerC1 = 2131363129;

        viewIdLowerD = 2131361886;
        viewIdLowerD0 = 2131362456;
        viewIdLowerD1 = 2131363130;

        viewIdLowerE = 2131361887;
        viewIdLowerE0 = 2131362457;
        viewIdLowerE1 = 2131363131;

        viewIdLowerF = 2131361888;
        viewIdLowerF0 = 2131362458;
        viewIdLowerF1 = 2131363132;

        viewIdLowerG = 2131361897;
        viewIdLowerG0 = 2131362459;
        viewIdLowerG1 = 2131363133;

        viewIdLowerH = 2131361898;
        viewIdLowerH0 = 2131362460;
        viewIdLowerH1 = 2131363138;

        viewIdLowerI = 2131361899;
        viewIdLowerI0 = 2131362461;
        viewIdLowerI1 = 2131363139;

        viewIdLowerJ = 2131362004;
        viewIdLowerJ0 = 2131362462;
        viewIdLowerJ1 = 2131363141;

        viewIdLowerK = 2131362005;
        viewIdLowerK0 = 2131362464;
        viewIdLowerK1 = 2131363142;

        viewIdLowerL = 2131362018;
        viewIdLowerL0 = 2131362466;
        viewIdLowerL1 = 2131363143;

        viewIdLowerM = 2131362033;
        viewIdLowerM0 = 2131362491;
        viewIdLowerM1 = 2131363144;

        viewIdLowerN = 2131362034;
        viewIdLowerN0 = 2131362502;
        viewIdLowerN1 = 2131363145;

        viewIdLowerO = 2131362035;
        viewIdLowerO0 = 2131362529;
        viewIdLowerO1 = 2131363147;

        viewIdLowerP = 2131362036;
        viewIdLowerP0 = 2131362531;
        viewIdLowerP1 = 2131363148;

        viewIdLowerQ = 2131362037;
        viewIdLowerQ0 = 2131362532;
        viewIdLowerQ1 = 2131363149;

        viewIdLowerR = 2131362039;
        viewIdLowerR0 = 2131362533;
        viewIdLowerR1 = 2131363150;

        viewIdLowerS = 2131362040;
        viewIdLowerS0 = 2131362536;
        viewIdLowerS1 = 2131363151;

        viewIdLowerT = 2131362042;
        viewIdLowerT0 = 2131362537;
        viewIdLowerT1 = 2131363152;

        viewIdLowerU = 2131362044;
        viewIdLowerU0 = 2131362539;
        viewIdLowerU1 = 2131363154;

        viewIdLowerV = 2131362045;
        viewIdLowerV0 = 2131362540;
        viewIdLowerV1 = 2131363155;

        viewIdLowerW = 2131362046;
        viewIdLowerW0 = 2131362541;
        viewIdLowerW1 = 2131363156;

        viewIdLowerX = 2131362049;
        viewIdLowerX0 = 2131362543;
        viewIdLowerX1 = 2131363158;

        viewIdLowerY = 2131362050;
        viewIdLowerY0 = 2131362544;
        viewIdLowerY1 = 2131363160;

        viewIdLowerZ = 2131362051;
        viewIdLowerZ0 = 2131362547;
        // viewIdLowerZ1 2131363161 is one below viewIdUpperA1 2131363162, which closes the chain
        // of series.
        viewIdLowerZ1 = 2131363161;

        // From here on, each field copies the R.id entry of its own name. These reads run during
        // class initialization. If initializing R fails, the first access to any ViewIds field
        // throws ExceptionInInitializerError, and later accesses throw NoClassDefFoundError.
        actionBarButton = R.id.actionBarButton;
        // The JVM runs this block once, under the class-initialization lock, so another thread
        // reading any field waits for the block to finish and then sees the assigned values.
        actionBarTitleText = R.id.actionBarTitleText;
        actionChannelSettingsFragmentToConversationListFragment = R.id.actionChannelSettingsFragmentToConversationListFragment;
        actionChannelSettingsFragmentToUserSelection = R.id.actionChannelSettingsFragmentToUserSelection;
        action_messageFragment_to_channelSettingsFragment = R.id.action_messageFragment_to_channelSettingsFragment;
        action_messageFragment_to_errorOpeningAttachmentFragment = R.id.action_messageFragment_to_errorOpeningAttachmentFragment;
        action_messageFragment_to_messageInfoFragment = R.id.action_messageFragment_to_messageInfoFragment;
        // This assignment and the next, plus open_message_fragment further down, read three
        // different R.id fields; keep them apart when renaming.
        action_openMessageFragment = R.id.action_openMessageFragment;
        action_open_message_fragment = R.id.action_open_message_fragment;
        attachButton = R.id.attachButton;
        attachImage = R.id.attachImage;
        attachmentImage = R.id.attachmentImage;
        avatar = R.id.avatar;
        avatarImage = R.id.avatarImage;
        backButton = R.id.backButton;
        bodyLayout = R.id.bodyLayout;
        bodyText = R.id.bodyText;
        bottomDivider = R.id.bottomDivider;
        bubbleTimeText = R.id.bubbleTimeText;
        cardView = R.id.cardView;
        chatContentLayout = R.id.chatContentLayout;
        chatFooterLayout = R.id.chatFooterLayout;
        closeButton = R.id.closeButton;
        contactAvatar = R.id.contactAvatar;
        contactName = R.id.contactName;
        contactSubtitle = R.id.contactSubtitle;
        contentContainer = R.id.contentContainer;
        contentLayout = R.id.contentLayout;
        conversationAvatar = R.id.conversationAvatar;
        conversationTime = R.id.conversationTime;
        countText = R.id.countText;
        dateText = R.id.dateText;
        detailIconImage = R.id.detailIconImage;
        detailSubtitleText = R.id.detailSubtitleText;
        detailText = R.id.detailText;
        detailTitleText = R.id.detailTitleText;
        divider = R.id.divider;
        editedText = R.id.editedText;
        emptyStateLayout = R.id.emptyStateLayout;
        filterButton = R.id.filterButton;
        footerText = R.id.footerText;
        frameBottom = R.id.frameBottom;
        frameTop = R.id.frameTop;
        headerActionButton = R.id.headerActionButton;
        headerSubtitleText = R.id.headerSubtitleText;
        headerTitleText = R.id.headerTitleText;
        iconImage = R.id.iconImage;
        iconOne = R.id.iconOne;
        iconThree = R.id.iconThree;
        iconTwo = R.id.iconTwo;
        inboxSubtitle = R.id.inboxSubtitle;
        inboxTitle = R.id.inboxTitle;
        includedPanel = R.id.includedPanel;
        initialsText = R.id.initialsText;
        input = R.id.input;
        inputContainer = R.id.inputContainer;
        inputLayout = R.id.inputLayout;
        labelFour = R.id.labelFour;
        labelOne = R.id.labelOne;
        labelText = R.id.labelText;
        labelThree = R.id.labelThree;
        labelTwo = R.id.labelTwo;
        leftPanel = R.id.leftPanel;
        leftText = R.id.leftText;
        list = R.id.list;
        listContainer = R.id.listContainer;
        loadingBar = R.id.loadingBar;
        logoImage = R.id.logoImage;
        message = R.id.message;
        messageInput = R.id.messageInput;
        messageList = R.id.messageList;
        messageStatus = R.id.messageStatus;
        nameText = R.id.nameText;
        no_args_action = R.id.no_args_action;
        notificationSwitch = R.id.notificationSwitch;
        onlineIndicator = R.id.onlineIndicator;
        open_message_fragment = R.id.open_message_fragment;
        open_user_selection_fragment = R.id.open_user_selection_fragment;
        participantAvatar = R.id.participantAvatar;
        photoImage = R.id.photoImage;
        pinnedIndicator = R.id.pinnedIndicator;
        placeholder = R.id.placeholder;
        popupClickTarget = R.id.popupClickTarget;
        popupDivider = R.id.popupDivider;
        popupIcon = R.id.popupIcon;
        popupTitle = R.id.popupTitle;
        primary = R.id.primary;
        primaryCard = R.id.primaryCard;
        primaryList = R.id.primaryList;
        progressBar = R.id.progressBar;
        quoteLayout = R.id.quoteLayout;
        reactionsLayout = R.id.reactionsLayout;
        recyclerList = R.id.recyclerList;
        replyLayout = R.id.replyLayout;
        replyText = R.id.replyText;
        resultList = R.id.resultList;
        retryButton = R.id.retryButton;
        rightPanel = R.id.rightPanel;
        rightText = R.id.rightText;
        rowOne = R.id.rowOne;
        rowThree = R.id.rowThree;
        rowTwo = R.id.rowTwo;
        searchContainer = R.id.searchContainer;
        searchEmptyLayout = R.id.searchEmptyLayout;
        searchFooterLayout = R.id.searchFooterLayout;
        searchLeftIcon = R.id.searchLeftIcon;
        searchPrimaryFab = R.id.searchPrimaryFab;
        searchRightIcon = R.id.searchRightIcon;
        searchSecondaryFab = R.id.searchSecondaryFab;
        searchSubtitleText = R.id.searchSubtitleText;
        searchTitleText = R.id.searchTitleText;
        searchView = R.id.searchView;
        secondary = R.id.secondary;
        secondaryCard = R.id.secondaryCard;
        secondaryList = R.id.secondaryList;
        sendButton = R.id.sendButton;
        senderName = R.id.senderName;
        sendingBar = R.id.sendingBar;
        separator = R.id.separator;
        settingIcon = R.id.settingIcon;
        statusIcon = R.id.statusIcon;
        statusProgress = R.id.statusProgress;
        statusText = R.id.statusText;
        submitButton = R.id.submitButton;
        subtitle = R.id.subtitle;
        subtitleText = R.id.subtitleText;
        summarySubtitle = R.id.summarySubtitle;
        summaryTitle = R.id.summaryTitle;
        tabLayout = R.id.tabLayout;
        tabsProgressBar = R.id.tabsProgressBar;
        thumbnailImage = R.id.thumbnailImage;
        timeText = R.id.timeText;
        title = R.id.title;
        toolbar = R.id.toolbar;
        topDivider = R.id.topDivider;
        typingIndicator = R.id.typingIndicator;
        value = R.id.value;
        // Assignments follow declaration order, which has no effect on the values, since each one
        // reads its own R field.
        viewPager = R.id.viewPager;
    }
}
