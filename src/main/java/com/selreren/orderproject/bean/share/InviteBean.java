package com.selreren.orderproject.bean.share;

/**
 * What inviting a friend earns: the voucher amount (daiJin) and the deduction amount (diYong).
 */
public class InviteBean {
    /**
     * Both are ints, so the amounts are whole numbers only.
     */
    private int daiJin;
    private int diYong;

    public int getDaiJin() {
        return daiJin;
    }

    public int getDiYong() {
        return diYong;
    }
}
