// Stand-in for Facebook Audience Network (com.facebook.ads), not served by any registry: no ad server, so every load answers "no fill".
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
