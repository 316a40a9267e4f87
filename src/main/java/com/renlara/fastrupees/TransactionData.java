/*
 * Wallet bean that Firebase fills and stores through its getters and setters. The implicit
 * no-argument constructor lets getValue(TransactionData.class) build one, and coin, money and
 * scratchCard all start at 0.
 */
package com.renlara.fastrupees;

// A user's wallet, stored at FastRupee/TransactionData/<uid>
public class TransactionData {

    int coin;
    int money;
    int scratchCard;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getScratchCard() {
        return scratchCard;
    }

    public void setScratchCard(int scratchCard) {
        this.scratchCard = scratchCard;
    }
}
