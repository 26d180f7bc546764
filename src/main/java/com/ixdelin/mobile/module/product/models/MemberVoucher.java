/*
 * Holds one member voucher: its type, face value in fen or discount text, the manJian flag and
 * amount, use scope, name and a list of validity windows. checked is the only field that has a
 * setter, so it is the one value code can change after parsing.
 */
package com.ixdelin.mobile.module.product.models;

import java.util.List;

public class MemberVoucher {

    // 0: 现金券, 其他: 折扣券
    private int voucherType;
    // 面值, 单位: 分
    private long voucherFaceValue;
    private String discountStr;
    private boolean manJian;
    private long manJianMoney;
    // 1: 全场通用
    private int voucherUseType;
    private String voucherName;
    /**
     * A voucher may have several validity windows; this may be null when the data has none.
     */
    private List<VoucherEffectiveTime> voucherEffectiveTimes;
    private boolean checked;

    public int getVoucherType() {
        return voucherType;
    }

    public long getVoucherFaceValue() {
        return voucherFaceValue;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public boolean isManJian() {
        return manJian;
    }

    public long getManJianMoney() {
        return manJianMoney;
    }

    public int getVoucherUseType() {
        return voucherUseType;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public List<VoucherEffectiveTime> getVoucherEffectiveTimes() {
        return voucherEffectiveTimes;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only this object's flag; no other voucher is cleared.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * One validity window, given as begin and end longs whose unit is not stated here.
     */
    public static class VoucherEffectiveTime {

        private long begin;
        private long end;

        public long getBegin() {
            return begin;
        }

        public long getEnd() {
            return end;
        }
    }
}
