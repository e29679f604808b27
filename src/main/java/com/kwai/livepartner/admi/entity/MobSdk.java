/*
 * Holds one ID string per ad network (KS, TX, TT), each null until set; TopOn has no field here,
 * while AdConstance holds TO_APP_ID and TO_APP_KAY.
 */
package com.kwai.livepartner.admi.entity;

public class MobSdk {

    public String ks_id; //快手
    public String tx_id; //腾讯
    public String tt_id; //穿山甲

    public String getKs_id() {
        return ks_id;
    }

    public String getTt_id() {
        return tt_id;
    }

    public String getTx_id() {
        return tx_id;
    }

    public void setKs_id(String ks_id) {
        this.ks_id = ks_id;
    }

    public void setTt_id(String tt_id) {
        this.tt_id = tt_id;
    }

    public void setTx_id(String tx_id) {
        this.tx_id = tx_id;
    }
}
