// Stand-in for the channel account/pay SDK (outside the project), not the real thing: written from
// this project's callers (GamePlatformSdk) only.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String id, String cpOrderId, String extrasParams);

    void onFailed(String id, String cpOrderId, String extrasParams);

    void onCancel(String extrasParams);
}
