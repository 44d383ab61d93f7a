package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks that the home modem answers its speed probe before the Wi-Fi rounds run: the listener
 * hears onTestStarted when it does and onTestFailed when it can't be reached.
 */
public class SpeedTestTask {

    public final SpeedTestListener listener;
    public final BaseServiceProvider serviceLocator;
    public final ViewContext viewContext;
    public ErrorInfo<String> request;

    public SpeedTestTask(SpeedTestListener listener, BaseServiceProvider serviceLocator, ViewContext viewContext) {
        this.listener = listener;
        this.serviceLocator = serviceLocator;
        this.viewContext = viewContext;
    }

    public void start() {
        request = ((ServiceLocator) serviceLocator).getSpeedTestService().checkDummyTest1ForSpeed(AppConfig.getModemUrl() + "cgi-bin/command.cgi?CommandStr=_COM_LAN_SPEED_DOWNLOAD_TEST_DUMMY_123?=");
        request.enqueue(new ApiCallback<String>(viewContext) {
            @Override
            public void onSuccess(String response, int code) {
                listener.onTestStarted();
            }

            @Override
            public void onFailure(String message, int code) {
                listener.onTestFailed();
            }
        });
    }

    /**
     * Cancels the probe and every round still waiting for the modem.
     */
    public void cancelRequests(List<ErrorInfo<String>> requests) {
        if (request != null) request.cancel();
        for (ErrorInfo<String> pending : new ArrayList<>(requests)) {
            pending.cancel();
        }
        requests.clear();
    }
}
