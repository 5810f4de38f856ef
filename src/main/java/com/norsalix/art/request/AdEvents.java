/*
 * Plain data holder for one ad attribution event. It has eighteen public, mutable, nullable
 * fields, each bound to a JSON key through its annotation and each starting as null. equals,
 * hashCode and toString each walk the fields in the same declaration order, treating null like any
 * other value.
 */
package com.norsalix.art.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import kotlin.jvm.internal.Intrinsics;

/**
 * Numeric fields use boxed Long and Double so that a missing or JSON-null value can be told apart
 * from zero. Nothing checks or normalises the values; whatever the mapper or a caller stores is
 * kept as is.
 */
@JsonObject
public final class AdEvents {

    /**
     * 广告事件 Id
     */
    @JsonField(name = { "ad_event_id" })
    public String adEventId = null;

    /**
     * 转化指标
     */
    @JsonField(name = { "conversion_metric" })
    public String conversionMetric = null;

    /**
     * 交互类型
     */
    @JsonField(name = { "interaction_type" })
    public String interactionType = null;

    /**
     * 活动类型
     */
    @JsonField(name = { "campaign_type" })
    public String campaignType = null;

    /**
     * 活动 Id
     */
    @JsonField(name = { "campaign_id" })
    public Long campaignId = null;

    /**
     * 活动名称
     */
    @JsonField(name = { "campaign_name" })
    public String campaignName = null;

    /**
     * 广告类型
     */
    @JsonField(name = { "ad_type" })
    public String adType = null;

    /**
     * 外部客户 Id
     */
    @JsonField(name = { "external_customer_id" })
    public Long externalCustomerId = null;

    /**
     * 位置
     */
    @JsonField(name = { "location" })
    public Long location = null;

    /**
     * 网络类型
     */
    @JsonField(name = { "network_type" })
    public String networkType = null;

    /**
     * 网络子类型
     */
    @JsonField(name = { "network_subtype" })
    public String networkSubtype = null;

    /**
     * 视频 Id
     */
    @JsonField(name = { "video_id" })
    public String videoId = null;

    /**
     * 关键词
     */
    @JsonField(name = { "keyword" })
    public String keyword = null;

    /**
     * 匹配类型
     */
    @JsonField(name = { "match_type" })
    public String matchType = null;

    /**
     * 广告放置
     */
    @JsonField(name = { "placement" })
    public String placement = null;

    /**
     * 广告组 Id
     */
    @JsonField(name = { "ad_group_id" })
    public String adGroupId = null;

    /**
     * 广告创意 Id
     */
    @JsonField(name = { "creative_id" })
    public Long creativeId = null;

    /**
     * 时间戳
     */
    @JsonField(name = { "timestamp" })
    public Double timestamp = null;

    /**
     * Two instances are equal only when all eighteen fields match pairwise, and a null equals only
     * null. The first mismatch returns false without checking the rest.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof AdEvents)) {
            return false;
        }
        // The instanceof check guarantees the cast succeeds; the class is final, so no subclass
        // can make equality asymmetric.
        AdEvents that = (AdEvents) o;
        if (!Intrinsics.areEqual(adEventId, that.adEventId)) {
            return false;
        }
        if (!Intrinsics.areEqual(conversionMetric, that.conversionMetric)) {
            return false;
        }
        if (!Intrinsics.areEqual(interactionType, that.interactionType)) {
            return false;
        }
        if (!Intrinsics.areEqual(campaignType, that.campaignType)) {
            return false;
        }
        // Long values are compared with equals, so two separately boxed 5L values compare by
        // value, not identity.
        if (!Intrinsics.areEqual(campaignId, that.campaignId)) {
            return false;
        }
        if (!Intrinsics.areEqual(campaignName, that.campaignName)) {
            return false;
        }
        if (!Intrinsics.areEqual(adType, that.adType)) {
            return false;
        }
        if (!Intrinsics.areEqual(externalCustomerId, that.externalCustomerId)) {
            return false;
        }
        if (!Intrinsics.areEqual(location, that.location)) {
            return false;
        }
        if (!Intrinsics.areEqual(networkType, that.networkType)) {
            return false;
        }
        if (!Intrinsics.areEqual(networkSubtype, that.networkSubtype)) {
            return false;
        }
        if (!Intrinsics.areEqual(videoId, that.videoId)) {
            return false;
        }
        if (!Intrinsics.areEqual(keyword, that.keyword)) {
            return false;
        }
        if (!Intrinsics.areEqual(matchType, that.matchType)) {
            return false;
        }
        if (!Intrinsics.areEqual(placement, that.placement)) {
            return false;
        }
        if (!Intrinsics.areEqual(adGroupId, that.adGroupId)) {
            return false;
        }
        if (!Intrinsics.areEqual(creativeId, that.creativeId)) {
            return false;
        }
        // Double.equals compares bit patterns, so NaN equals NaN while 0.0 does not equal -0.0.
        // hashCode follows the same rule, which keeps the two consistent.
        return Intrinsics.areEqual(timestamp, that.timestamp);
    }

    /**
     * Combines the same eighteen fields as equals, in the same order, with the usual
     * multiply-by-31 scheme, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        // A null field contributes 0, so an all-null instance hashes to 0. An instance whose only
        // non-null field is adEventId "a" hashes to 97 multiplied by 31 seventeen times, wrapping
        // on int overflow.
        int result = adEventId != null ? adEventId.hashCode() : 0;
        result = 31 * result + (this.conversionMetric != null ? this.conversionMetric.hashCode() : 0);
        result = 31 * result + (this.interactionType != null ? this.interactionType.hashCode() : 0);
        result = 31 * result + (this.campaignType != null ? this.campaignType.hashCode() : 0);
        // Long.hashCode XORs the high and low 32 bits, so campaign id 1 contributes 1, while a
        // value beyond int range still affects the result.
        result = 31 * result + (this.campaignId != null ? this.campaignId.hashCode() : 0);
        result = 31 * result + (this.campaignName != null ? this.campaignName.hashCode() : 0);
        result = 31 * result + (this.adType != null ? this.adType.hashCode() : 0);
        result = 31 * result + (this.externalCustomerId != null ? this.externalCustomerId.hashCode() : 0);
        result = 31 * result + (this.location != null ? this.location.hashCode() : 0);
        result = 31 * result + (this.networkType != null ? this.networkType.hashCode() : 0);
        result = 31 * result + (this.networkSubtype != null ? this.networkSubtype.hashCode() : 0);
        result = 31 * result + (this.videoId != null ? this.videoId.hashCode() : 0);
        result = 31 * result + (this.keyword != null ? this.keyword.hashCode() : 0);
        result = 31 * result + (this.matchType != null ? this.matchType.hashCode() : 0);
        result = 31 * result + (this.placement != null ? this.placement.hashCode() : 0);
        result = 31 * result + (this.adGroupId != null ? this.adGroupId.hashCode() : 0);
        result = 31 * result + (this.creativeId != null ? this.creativeId.hashCode() : 0);
        // Double.hashCode folds the 64-bit pattern into an int by XOR-ing its two halves.
        result = 31 * result + (this.timestamp != null ? this.timestamp.hashCode() : 0);
        return result;
    }

    /**
     * Lists every field in declaration order, which differs from the alphabetical key order the
     * mapper writes.
     */
    @Override
    public String toString() {
        // Concatenating a null reference yields the text null, so no field needs a guard here.
        return "AdEvents("
                + "adEventId=" + this.adEventId + ", "
                + "conversionMetric=" + this.conversionMetric + ", "
                + "interactionType=" + this.interactionType + ", "
                + "campaignType=" + this.campaignType + ", "
                + "campaignId=" + this.campaignId + ", "
                + "campaignName=" + this.campaignName + ", "
                + "adType=" + this.adType + ", "
                + "externalCustomerId=" + this.externalCustomerId + ", "
                + "location=" + this.location + ", "
                + "networkType=" + this.networkType + ", "
                + "networkSubtype=" + this.networkSubtype + ", "
                + "videoId=" + this.videoId + ", "
                + "keyword=" + this.keyword + ", "
                + "matchType=" + this.matchType + ", "
                + "placement=" + this.placement + ", "
                + "adGroupId=" + this.adGroupId + ", "
                + "creativeId=" + this.creativeId + ", "
                + "timestamp=" + this.timestamp
                + ')';
    }

}
