package status;

/**
 * The connection part of the messaging screen: the presenter reports connected and connecting
 * here (a drop goes through MessagingView.showDisconnected).
 */
public interface ConnectionStatusView {
    void showConnected();

    void showConnecting();
}
