/*
 * Invoked once a rewarded video's reward has been verified, as RewardVideoAd does.
 */
package com.norvivel.app.listener;

/**
 * 激励视频奖励验证通过的回调
 */
public interface ExtraRewardListener {
    void obtainRewardSuccess();
}
