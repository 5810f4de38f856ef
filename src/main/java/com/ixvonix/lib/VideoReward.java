/*
 * Fixed reward: always one unit of type "video".
 */
package com.ixvonix.lib;

import com.google.android.gms.ads.reward.RewardItem;

public final class VideoReward implements RewardItem
{
    @Override
    public int getAmount() {
        return 1;
    }

    @Override
    public String getType() {
        return "video";
    }

}
