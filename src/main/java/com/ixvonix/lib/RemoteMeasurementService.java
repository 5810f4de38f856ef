/*
 * Declares a Binder interface (it extends IInterface) through which callers reach a measurement
 * service, possibly in another process. Every method declares RemoteException, so callers must
 * handle a failed or dead remote end. Eleven of the fifteen methods take a zzp argument alongside
 * their own data. Four methods return lists of zzaa or zzkg, and packageEventBytes alone returns a
 * byte array.
 */
package com.ixvonix.lib;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzkg;
import com.google.android.gms.measurement.internal.zzp;

import java.util.List;

public interface RemoteMeasurementService extends IInterface {
    void clearStoredData(zzp zzp) throws RemoteException;

    void performEvent(zzas zzas, zzp zzp) throws RemoteException;

    List<zzaa> getConditionalUserProperties(String str, String str2, String str3) throws RemoteException;

    List<zzaa> getConditionalUserPropertiesFor(String str, String str2, zzp zzp) throws RemoteException;

    List<zzkg> getFilteredUserProperties(String str, String str2, boolean z, zzp zzp) throws RemoteException;

    String getAppInstanceId(zzp zzp) throws RemoteException;

    List<zzkg> getUserProperties(String str, String str2, String str3, boolean z) throws RemoteException;

    void initializeApp(zzp zzp) throws RemoteException;

    void resetAnalyticsData(zzp zzp) throws RemoteException;

    void recordTimedEvent(long TimeStamp, String String, String String2, String String3) throws RemoteException;

    void setDefaultEventParameters(Bundle Bundle, zzp zzp) throws RemoteException;

    void setConditionalUserProperty(zzaa zzaa, zzp zzp) throws RemoteException;

    void setUserProperty(zzkg zzkg, zzp zzp) throws RemoteException;

    byte[] packageEventBytes(zzas zzas, String str) throws RemoteException;

    void uploadPendingData(zzp zzp) throws RemoteException;
}
