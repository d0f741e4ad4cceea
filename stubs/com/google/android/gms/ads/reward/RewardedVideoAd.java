// Stand-in for Google Mobile Ads' rewarded video, which no registry here serves; only its type is named.
package com.google.android.gms.ads.reward;

/**
 * No methods here, unlike Google's, which loads and shows.
 */
public interface RewardedVideoAd {
}
