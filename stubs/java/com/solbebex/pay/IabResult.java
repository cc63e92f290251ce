// Stand-in for the Play billing helper's result: response 0 is success.
package com.solbebex.pay;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // Raw number here; the Play helper shows the code's description.
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
