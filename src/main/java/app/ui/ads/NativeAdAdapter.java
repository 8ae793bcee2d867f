/*
 * Wraps another RecyclerView adapter and mixes native ad rows into its rows, mapping every list
 * position to the wrapped adapter's position before asking it for a view type or a bind. Builder
 * collects the placement ID, wrapped adapter, interval and layout, and build() passes them to the
 * private constructor, which fixes them for the adapter's lifetime. Ad rows are recognised by
 * TYPE_AD when holders are created and by AdHolder when they are bound. Binding an ad row starts a
 * com.facebook.ads request that fills the row's title once it loads.
 */
package app.ui.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.jaldarex.absworkout.R;

import java.util.Collections;
import java.util.List;

import recyclerview.wrapper.WrappingAdapter;

/**
 * Puts a native ad row after every adInterval rows of the wrapped adapter. With an interval of 3,
 * positions 3, 7, 11 and so on are ads, and position 4 is the wrapped adapter's row 3.
 */
public class NativeAdAdapter extends WrappingAdapter {

    /**
     * onCreateViewHolder sends any view type equal to this value to the ad layout, so the wrapped
     * adapter's own types must differ from it.
     */
    private static final int TYPE_AD = Integer.MAX_VALUE;

    private final String placementId;
    private final int adInterval;
    private final int adLayout;

    private NativeAdAdapter(Builder builder) {
        super(builder.adapter);
        placementId = builder.placementId;
        adInterval = builder.adInterval;
        adLayout = builder.adLayout;
    }

    /**
     * An ad ends each block of adInterval + 1 positions: at interval 3, position 3 gives 4 % 4 ==
     * 0 and is an ad, while position 4 gives 5 % 4 == 1.
     */
    private boolean isAd(int position) {
        return (position + 1) % (adInterval + 1) == 0;
    }

    /**
     * For a non-ad position, position / (adInterval + 1) counts the ads before it: at interval 3,
     * position 9 has 9 / 4 = 2 ads before it (3 and 7), so it maps to wrapped row 7.
     */
    private int wrappedPosition(int position) {
        return position - position / (adInterval + 1);
    }

    @Override
    public int getItemCount() {
        // One ad for each full run of adInterval wrapped rows: 6 rows at interval 3 give 6 + 2 = 8
        // positions with ads at 3 and 7, and 5 rows give 5 + 1 = 6 positions.
        int count = super.getItemCount();
        return count + count / adInterval;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? TYPE_AD : super.getItemViewType(wrappedPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new AdHolder(LayoutInflater.from(parent.getContext()).inflate(adLayout, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The wrapped adapter only ever receives mapped positions here, so it never sees ad rows.
        if (holder instanceof AdHolder) {
            ((AdHolder) holder).loadAd();
        } else {
            super.onBindViewHolder(holder, wrappedPosition(position), payloads);
        }
    }

    class AdHolder extends RecyclerView.ViewHolder {

        AdHolder(View view) {
            super(view);
        }

        // An ad that doesn't fill leaves the row as the layout draws it.
        void loadAd() {
            final NativeAd nativeAd = new NativeAd(itemView.getContext(), placementId);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    ((TextView) itemView.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdHeadline());
                }
            });
            nativeAd.loadAd();
        }
    }

    public static class Builder {
        private final String placementId;
        private final RecyclerView.Adapter adapter;
        private int adInterval = 3;
        private int adLayout;

        private Builder(String placementId, RecyclerView.Adapter adapter) {
            this.placementId = placementId;
            this.adapter = adapter;
        }

        public static Builder with(String placementId, RecyclerView.Adapter adapter) {
            return new Builder(placementId, adapter);
        }

        public Builder setAdInterval(int adInterval) {
            this.adInterval = adInterval;
            return this;
        }

        public Builder setAdLayout(int adLayout) {
            this.adLayout = adLayout;
            return this;
        }

        public NativeAdAdapter build() {
            return new NativeAdAdapter(this);
        }
    }
}
