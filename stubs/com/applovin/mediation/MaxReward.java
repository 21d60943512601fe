// Stand-in for AppLovin MAX (com.applovin, not served here): the reward a listener is handed (no label or amount is made up).
package com.applovin.mediation;

public interface MaxReward {
}
