/*
 * A usage panel: it shows available data tokens and, when data is visible, the warning text, a
 * colored status background and the smart browsing state taken from a usage meter entity.
 * Inflation, view binding and click listeners all happen together in setUpComponent, which runs
 * only when attributes are supplied outside edit mode. The dataVisible flag is read once from the
 * attributes. It decides whether the data layout is shown, whether the info button gets a
 * listener, and whether setUsageData updates the status. The billing cycle text is refreshed
 * separately from the session's usage info.
 */
package com.peldeza.components;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.GetHelpActivity;
import com.peldeza.entities.UsageMeterInfoEntity;
import com.talleno.android.components.Button;
import com.talleno.android.components.TextView;

import java.util.Date;

import unnamed.AnalyticsLogger;
import unnamed.SessionManager;

public class RemainingDataComponent extends RelativeLayout {

    public TextView tokenBytesText;
    public Button buyTokensButton;
    public ImageView checkIcon;
    public Button infoButton;
    public ImageView checkedIcon;
    public TextView billingCycleText;
    public ImageView tokenCheckedIcon;
    public TextView tokenStatusText;
    public View smartBrowsingLayout;
    public TextView strengthText;

    public final Context context;

    /**
     * Read by getDataCycleEndDate, but no method here ever assigns it, so the getter returns null.
     */
    public Date dataCycleEndDate;

    public boolean dataVisible = true;
    public View dataLayout;

    public RemainingDataComponent(Context context) {
        super(context);
        this.context = context;
        initAttributes(null , 0);
    }

    public RemainingDataComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs , 0);
    }

    public RemainingDataComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs , defStyleAttr);
    }

    private void setUpComponent(TypedArray typedArray) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.view_data_remaining_details, null);

        bindViews(view);

        // Index 5 of the Generic styleable defaults to true. It must be read before
        // setupClickListeners, which checks it.
        dataVisible = typedArray.getBoolean(5, true);

        dataLayout = view.findViewById(R.id.dataLayout);
        dataLayout.setVisibility(dataVisible ? VISIBLE : GONE);

        // The token icon is made visible here at setup and again after every status update.
        showTokenIcon();

        setupClickListeners();

        addView(view);
    }

    public final void initAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {

        if (isInEditMode()) {
            return;
        }

        if (attrs == null) {
            return;
        }

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Generic,
                defStyleAttr, 0);

        setUpComponent(typedArray);
        typedArray.recycle();
    }

    public final void setupClickListeners() {
        // The token info icon opens the help screen with a flag asking it to scroll to a question,
        // then logs an analytics event.
        tokenCheckedIcon.setOnClickListener(v -> {
            Intent intent = new Intent(context, GetHelpActivity.class);
            intent.putExtra("ScrollToQuestion", true);
            context.startActivity(intent);
            AnalyticsLogger.getInstance().logRemainingDataAllowanceInfo(context);
        });

        // With data hidden, the info button gets no listener.
        if(!dataVisible) {
            return;
        }

        infoButton.setOnClickListener(v -> {
            openUrl(context.getString(R.string.url_info_smart_browsing));
            AnalyticsLogger.getInstance().logSmartBrowsingInfo(context);
        });
    }

    public Date getDataCycleEndDate() {
        return dataCycleEndDate;
    }

    public void setBuyTokensClickListener(OnClickListener listener){
        buyTokensButton.setOnClickListener(listener);
    }

    /**
     * A null entity leaves every view as it was. Token text is always updated, but the status
     * views change only when data is visible.
     */
    public void setUsageData(UsageMeterInfoEntity usageMeterInfo) {

        if(usageMeterInfo == null){
            return;
        }

        this.tokenBytesText.setText(usageMeterInfo.getDataTokensAvailable());

        usageMeterInfo.getAnyTimeBandwidthProgress();
        if(dataVisible)
            updateStatus(usageMeterInfo);
    }

    public final void showTokenIcon() {
        tokenCheckedIcon.setVisibility(VISIBLE);
    }

    public final void bindViews(View view) {
        tokenBytesText = view.findViewById(R.id.txtTokenBytesAvailable);
        buyTokensButton = view.findViewById(R.id.btnBuyTokens);
        checkIcon = view.findViewById(R.id.imgCheck);
        infoButton = view.findViewById(R.id.btnInfoIcon);
        checkedIcon = view.findViewById(R.id.checkedIcon);
        billingCycleText = view.findViewById(R.id.txtBillingCycle);
        tokenCheckedIcon = view.findViewById(R.id.tokenCheckedIcon);
        tokenStatusText = view.findViewById(R.id.txtTokenStatusInfo);
        smartBrowsingLayout  = view.findViewById(R.id.smartBrowsingLayout);
        strengthText = view.findViewById(R.id.txtBillingCycleStrength);

        // Both check icons start hidden, and nothing here shows them again.
        checkIcon.setVisibility(GONE);
        checkedIcon.setVisibility(GONE);
    }

    public void openUrl(String url){
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    public void updateStatus(UsageMeterInfoEntity meterInfo) {
        strengthText.setText(meterInfo.getWarningMsg1());
        tokenStatusText.setText(meterInfo.getWarningMsg2());

        // The secondary warning is hidden when smart browsing is on or the message is empty. It is
        // shown only when smart browsing is off and the message has text.
        tokenStatusText.setVisibility(meterInfo.isSmartBrowsingEnabled() ||
                TextUtils.isEmpty(meterInfo.getWarningMsg2()) ? GONE : VISIBLE);

        dataLayout.setBackgroundResource(getColorBackground(meterInfo.getColor()));
        showTokenIcon();
        smartBrowsingLayout.setVisibility(meterInfo.isSmartBrowsingEnabled() ? VISIBLE : GONE);
    }

    /**
     * Maps the entity's color name to a background. Only the exact uppercase names match, and any
     * other value gets the transparent color resource.
     */
    public final int getColorBackground(String color) {
        switch (color) {
            case "RED":
                return R.drawable.bg_light_red_filled;
            case "YELLOW":
                return R.drawable.bg_orangey_yellow_filled;
            case "GREEN":
                return R.drawable.bg_medium_green_filled;
            default:
                return R.color.color_transparent;
        }
    }

    public void updateBillingCycle() {
        // Does nothing until the session has usage info, and the text view is null when the layout
        // was never inflated.
        if(SessionManager.getInstance().getUsageMeterInfo() == null){
            return;
        }

        if(billingCycleText != null) {
            billingCycleText.setText(SessionManager.getInstance().getUsageMeterInfo()
                    .getLabledDaysRemainingInBillingCycle());
        }
    }
}
