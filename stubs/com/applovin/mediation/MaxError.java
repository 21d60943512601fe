// Stand-in for AppLovin MAX (com.applovin, not served here): an error with its message.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();
}
