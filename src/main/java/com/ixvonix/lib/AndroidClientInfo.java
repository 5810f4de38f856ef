/*
 * Immutable record of device and build details, from SDK level and model through locale, country,
 * mccMnc and application build. It implements the BaseClientInfo getters by returning its own
 * fields. Equality and hashing cover all twelve fields and treat null as a value of its own, and
 * toString lists every field in declaration order.
 */
package com.ixvonix.lib;

public final class AndroidClientInfo extends BaseClientInfo {

    /**
     * Boxed, so an absent SDK level can be held as null; every field here may be null, and equals
     * and hashCode allow for that.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    /**
     * Stores each value argument exactly as given, with no null checks.
     */
    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product,
            String osBuild, String manufacturer, String fingerprint, String locale, String country,
            String mccMnc, String applicationBuild, AndroidClientInfoBuilder builder) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    /**
     * Each getter returns its field directly; equals reads the other object only through these
     * getters.
     */
    @Override
    public Integer getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public String getHardware() {
        return hardware;
    }

    @Override
    public String getDevice() {
        return device;
    }

    @Override
    public String getProduct() {
        return product;
    }

    @Override
    public String getOsBuild() {
        return osBuild;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public String getFingerprint() {
        return fingerprint;
    }

    @Override
    public String getLocale() {
        return locale;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getMccMnc() {
        return mccMnc;
    }

    @Override
    public String getApplicationBuild() {
        return applicationBuild;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any BaseClientInfo is accepted, not just this class, and its values are read through the
        // getters. Another implementation reporting the same twelve values therefore compares
        // equal.
        if (!(o instanceof BaseClientInfo)) {
            return false;
        }
        BaseClientInfo that = (BaseClientInfo) o;
        // Each field is compared null-safely: null matches only null, otherwise equals decides,
        // and the chain stops at the first mismatch.
        return (sdkVersion == null ? that.getSdkVersion() == null : sdkVersion.equals(that.getSdkVersion()))
                && (model == null ? that.getModel() == null : model.equals(that.getModel()))
                && (hardware == null ? that.getHardware() == null : hardware.equals(that.getHardware()))
                && (device == null ? that.getDevice() == null : device.equals(that.getDevice()))
                && (product == null ? that.getProduct() == null : product.equals(that.getProduct()))
                && (osBuild == null ? that.getOsBuild() == null : osBuild.equals(that.getOsBuild()))
                && (manufacturer == null ? that.getManufacturer() == null
                        : manufacturer.equals(that.getManufacturer()))
                && (fingerprint == null ? that.getFingerprint() == null
                        : fingerprint.equals(that.getFingerprint()))
                && (locale == null ? that.getLocale() == null : locale.equals(that.getLocale()))
                && (country == null ? that.getCountry() == null : country.equals(that.getCountry()))
                && (mccMnc == null ? that.getMccMnc() == null : mccMnc.equals(that.getMccMnc()))
                && (applicationBuild == null ? that.getApplicationBuild() == null
                        : applicationBuild.equals(that.getApplicationBuild()));
    }

    @Override
    public int hashCode() {
        // Starts from 1000003. For each field in declaration order it XORs that field's hash (0
        // for null) and then multiplies by 1000003, letting int overflow wrap. The last field is
        // XORed without a final multiply, so reordering the fields changes every hash.
        int h = 1000003;
        h ^= sdkVersion == null ? 0 : sdkVersion.hashCode();
        h *= 1000003;
        h ^= model == null ? 0 : model.hashCode();
        h *= 1000003;
        h ^= hardware == null ? 0 : hardware.hashCode();
        h *= 1000003;
        h ^= device == null ? 0 : device.hashCode();
        h *= 1000003;
        h ^= product == null ? 0 : product.hashCode();
        h *= 1000003;
        h ^= osBuild == null ? 0 : osBuild.hashCode();
        h *= 1000003;
        h ^= manufacturer == null ? 0 : manufacturer.hashCode();
        h *= 1000003;
        h ^= fingerprint == null ? 0 : fingerprint.hashCode();
        h *= 1000003;
        h ^= locale == null ? 0 : locale.hashCode();
        h *= 1000003;
        h ^= country == null ? 0 : country.hashCode();
        h *= 1000003;
        h ^= mccMnc == null ? 0 : mccMnc.hashCode();
        h *= 1000003;
        h ^= applicationBuild == null ? 0 : applicationBuild.hashCode();
        return h;
    }

    @Override
    public String toString() {
        // Fields appended through StringBuilder show a null as the word null; StringHelper
        // finishes the text with applicationBuild and the closing brace.
        return StringHelper.appendStrings(StringHelper.newBuilder("AndroidClientInfo{sdkVersion=")
                .append(sdkVersion).append(", model=").append(model).append(", hardware=").append(hardware)
                .append(", device=").append(device).append(", product=").append(product)
                .append(", osBuild=").append(osBuild).append(", manufacturer=").append(manufacturer)
                .append(", fingerprint=").append(fingerprint).append(", locale=").append(locale)
                .append(", country=").append(country).append(", mccMnc=").append(mccMnc)
                .append(", applicationBuild="), applicationBuild, "}");
    }
}
