/* Stand-in: datatransport-cct AndroidClientInfo, the abstract AutoValue base (not served) that the generated
   copy AndroidClientInfo implements. */
package com.ixvonix.lib;

public abstract class BaseClientInfo {
    public abstract Integer getSdkVersion();
    public abstract String getModel();
    public abstract String getHardware();
    public abstract String getDevice();
    public abstract String getProduct();
    public abstract String getOsBuild();
    public abstract String getManufacturer();
    public abstract String getFingerprint();
    public abstract String getLocale();
    public abstract String getCountry();
    public abstract String getMccMnc();
    public abstract String getApplicationBuild();
}
