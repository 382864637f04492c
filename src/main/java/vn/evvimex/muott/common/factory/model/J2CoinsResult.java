/*
 * The coins service's answer, with the user's balance and its baned flag.
 */
package vn.evvimex.muott.common.factory.model;

public class J2CoinsResult {
    private int coins;
    private boolean baned;

    public int getCoins() {
        return coins;
    }

    public boolean isBaned() {
        return baned;
    }
}
