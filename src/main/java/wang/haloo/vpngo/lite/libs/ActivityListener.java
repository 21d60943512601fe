package wang.haloo.vpngo.lite.libs;

/**
 * Callback set extending BaseListener; every callback receives a ListenerEvent.
 */
public interface ActivityListener extends BaseListener {
    void onClick(ListenerEvent event);

    void onClose(ListenerEvent event);

    void onError(ListenerEvent event);

    void onLoad(ListenerEvent event);

    void onOpen(ListenerEvent event);

    void onReward(ListenerEvent event);
}
