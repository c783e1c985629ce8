// Stand-in for the panel framework (a host program, not served by any registry): the proxy
// through which a panel talks to the device.
package com.miranda.icontrol.service;

import java.rmi.RemoteException;

public interface DeviceProxy {

    void setParameter(String id, String command, Object value) throws RemoteException;
}
