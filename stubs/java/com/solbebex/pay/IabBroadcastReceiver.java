// Stand-in for the Play billing helper's purchases-updated receiver: only its listener is used.
package com.solbebex.pay;

public class IabBroadcastReceiver {
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }
}
