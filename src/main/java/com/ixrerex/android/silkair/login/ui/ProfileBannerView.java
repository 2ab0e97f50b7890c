/*
 * Shows a banner that greets the user and, when someone is logged in with a profile, shows their
 * name, miles balance, loyalty number and tier over a tier-colored background. The view builds its
 * own children in init and takes its managers from the application component held by the context.
 * While attached, it listens on the default EventBus for login, logout and profile-update events,
 * and each one reruns updateBanner to recompute text, colors and visibilities from LoginManager.
 * Tapping the banner while logged out opens the auth screen, and every tap is tracked.
 */
package com.ixrerex.android.silkair.login.ui;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerex.android.silkair.AppDaggerComponent;
import com.ixrerex.android.silkair.R;
import com.ixrerex.android.silkair.SilkairApplication;
import com.ixrerex.android.silkair.analytics.ClickEventBuilder;
import com.ixrerex.android.silkair.analytics.ClickLink;
import com.ixrerex.android.silkair.analytics.GtmManager;
import com.ixrerex.android.silkair.login.LoginManager;
import com.ixrerex.android.silkair.login.profile.LoyaltyTierType;
import com.ixrerex.android.silkair.login.profile.Profile;
import com.ixrerex.android.silkair.ui.DedicatedFragmentActivity;
import com.ixrerex.android.silkair.utils.StringUtils;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;

public class ProfileBannerView extends RelativeLayout {

    /**
     * Thresholds for peakGreetingMessage, compared with the local hour from 0 to 23: up to and
     * including 11 is morning, 12 to 15 is afternoon, and 16 or later is evening.
     */
    private static final int HOUR_MORNING = 11;
    private static final int HOUR_EVENING = 16;

    private TextView loyaltyNumber;
    private TextView milesBalance;
    private View milesBalanceLabel;
    private TextView accountLogin;
    private TextView loyaltyTier;
    private TextView welcomeMessage;
    private GtmManager gtmManager;
    private LoginManager loginManager;

    public ProfileBannerView(Context context) {
        super(context);
        init();
    }

    public ProfileBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors end here. Inflating with attachToRoot true adds the layout's children
     * to this view, so rootView is this view and the lookups search its new children.
     */
    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View rootView = layoutInflater.inflate(R.layout.profile_banner_view, this, true);

        loyaltyNumber = (TextView) rootView.findViewById(R.id.loyaltyNumber);
        milesBalance = (TextView) rootView.findViewById(R.id.milesBalance);
        milesBalanceLabel = rootView.findViewById(R.id.milesBalanceLabel);
        accountLogin = (TextView) rootView.findViewById(R.id.accountLogin);
        loyaltyTier = (TextView) rootView.findViewById(R.id.loyaltyTier);
        welcomeMessage = (TextView) rootView.findViewById(R.id.welcomeMessage);

        AppDaggerComponent appDaggerComponent = SilkairApplication.appComponent(getContext());
        gtmManager = appDaggerComponent.gtmManager();
        loginManager = appDaggerComponent.loginManager();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBanner();
            }
        });

        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.banner_krisflyer);
        int layoutPadding = (int) getContext().getResources().getDimension(R.dimen.padding_small);
        setPadding(layoutPadding, 0, layoutPadding, 0);
    }

    /**
     * Refreshing before registering brings the banner in line with any login change made while it
     * was detached, since no events reach it then.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateBanner();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the register call in onAttachedToWindow, so a detached view receives no
        // further events.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginManager.UserLoggedInEvent event) {
        updateBanner();
    }

    public void onEventMainThread(LoginManager.UserProfileUpdatedEvent event) {
        updateBanner();
    }

    public void onEventMainThread(LoginManager.UserLoggedOutEvent event) {
        updateBanner();
    }

    /**
     * When the user is logged in, no link is set and nothing is opened, but the event is still
     * tracked.
     */
    private void clickBanner() {
        ClickEventBuilder eventBuilder = new ClickEventBuilder();
        if (!loginManager.isLoggedIn()) {
            eventBuilder.link(ClickLink.BANNER_CLICK_LOG_OUT);
            DedicatedFragmentActivity.start(getContext(), new AuthFragment.Builder());
        }
        gtmManager.track(eventBuilder);
    }

    /**
     * The two flags are not opposites: logged in with a null profile makes both false, so only the
     * greeting shows, with neither the account details nor the login prompt.
     */
    private void updateBanner() {
        Profile profile = loginManager.getUserProfile();
        boolean showAccountLogin = !loginManager.isLoggedIn();
        boolean showAccountDetails = loginManager.isLoggedIn() && profile != null;

        if (showAccountDetails) {
            setAccountDetails(profile);
        } else {
            // Resetting the color undoes a PPS background left by an earlier logged-in update.
            setBackgroundResource(R.color.banner_krisflyer);
            welcomeMessage.setText(peakGreetingMessage());
        }

        loyaltyNumber.setVisibility(showAccountDetails ? VISIBLE : GONE);
        loyaltyTier.setVisibility(showAccountDetails ? VISIBLE : GONE);
        milesBalance.setVisibility(showAccountDetails ? VISIBLE : GONE);
        milesBalanceLabel.setVisibility(showAccountDetails ? VISIBLE : GONE);
        accountLogin.setVisibility(showAccountLogin ? VISIBLE : GONE);
    }

    /**
     * Needs a profile whose miles info and loyalty tier are non-null. The welcome line joins the
     * welcome string, the capitalized title and the capitalized last name with single spaces.
     */
    private void setAccountDetails(Profile profile) {
        String userFirstName = StringUtils.capitalize(profile.getTitle());
        String userSurname = StringUtils.capitalize(profile.getLastName());
        String finalWelcomeMessage = String.format("%s %s %s",
                getContext().getString(R.string.krisflyer_banner_welcome_title),
                userFirstName,
                userSurname);

        welcomeMessage.setText(finalWelcomeMessage);
        // Formats with the default locale's digit grouping; for example, 12345 miles shows as
        // 12,345 in a US English locale.
        milesBalance.setText(NumberFormat.getIntegerInstance().format(profile.getMilesInfo().getMiles()));
        LoyaltyTierType loyaltyTierType = profile.getLoyaltyTier().getLoyaltyTierType();
        loyaltyNumber.setText(String.format("%s %s", profile.getLoyaltyCode(), profile.getLoyaltyNumber()));
        loyaltyTier.setText(getContext().getString(loyaltyTierType.getResourceId()));
        updateBannerBackground(loyaltyTierType);
    }

    /**
     * The three PPS tiers share one color, and every other tier falls through to the default
     * color.
     */
    private void updateBannerBackground(LoyaltyTierType loyaltyTierType) {
        switch (loyaltyTierType) {
            case PPS_QUALIFIED:
            case PPS_SOLITAIRE:
            case PPS_LIFE:
                setBackgroundResource(R.color.banner_pps);
                break;
            default:
                setBackgroundResource(R.color.banner_krisflyer);
        }
    }

    private int peakGreetingMessage() {
        // Uses the device's current time zone, so the greeting follows local clock time; an hour
        // of 11 takes the first branch (morning), and 16 takes the last (evening).
        Time now = new Time(Time.getCurrentTimezone());
        now.setToNow();

        int nowHour = now.hour;
        if (nowHour <= HOUR_MORNING) {
            return R.string.krisflyer_banner_greeting_message_morning;
        } else if (nowHour > HOUR_MORNING && nowHour < HOUR_EVENING) {
            return R.string.krisflyer_banner_greeting_message_afternoon;
        } else {
            return R.string.krisflyer_banner_greeting_message_evening;
        }
    }
}
