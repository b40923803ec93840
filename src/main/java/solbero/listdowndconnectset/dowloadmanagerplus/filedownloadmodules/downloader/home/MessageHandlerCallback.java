package solbero.listdowndconnectset.dowloadmanagerplus.filedownloadmodules.downloader.home;

import android.os.Handler;
import android.os.Message;

/**
 * Returning false marks each message as unhandled, so the Handler falls through to its own
 * handleMessage.
 */
final class MessageHandlerCallback implements Handler.Callback {

    static final Handler.Callback instance = new MessageHandlerCallback();

    private MessageHandlerCallback() {
    }


    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
